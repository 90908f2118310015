/*
 * Shows one ability's details in a chosen language: its info fields, the orbs and cost needed to
 * create it, and the honing orbs and cost for levels Lv2 to Lv5, which the user picks through four
 * tabs. Initial setup and refresh both follow the same path: reload the ability, parse its honing
 * string into per-level HoningData, then bind the info, the creation orbs and the honing orbs, in
 * that order. The orb rows are built once, from the creation list, in both the creation and honing
 * containers. The honing step only rewrites quantity and cost text on those rows, so it has to run
 * after the creation step. Clicking any orb row hands the orb id to the hosting activity through
 * Delegate.
 */
package com.drariria.ffrkwiki.fragment.ability;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.database.AbilityDao;
import com.drariria.ffrkwiki.controller.database.OrbDao;
import com.drariria.ffrkwiki.fragment.BaseItemDetailFragment;
import com.drariria.ffrkwiki.model.Ability;
import com.drariria.ffrkwiki.network.ImageLoader;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Constant;
import com.drariria.ffrkwiki.util.GoogleAnalyticsManager;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;

import java.util.ArrayList;
import java.util.List;

public class AbilityDetailFragment extends BaseItemDetailFragment {
	/**
	 * Four tab headers; index 0 to 3 stands for Lv2 to Lv5.
	 */
	private LinearLayout[] mTabHeaders;
	private String mAbilityId;
	private Ability mAbility;
	private AbilityDetailFragment.Delegate mDelegate;
	/**
	 * Index into both mTabHeaders and mHoningData. It starts at 0, so the Lv2 tab is selected
	 * first.
	 */
	private int mCurrentSelectedTab;
	/**
	 * One entry per honing level, in the order the levels appear in the '|' separated honing
	 * string.
	 */
	private List<HoningData> mHoningData;

	public AbilityDetailFragment() {
		mTabHeaders = new LinearLayout[4];
		mHoningData = new ArrayList<HoningData>();
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 *
	 * @return A new instance of fragment AbilityDetailFragment.
	 */
	public static AbilityDetailFragment newInstance(String id) {
		return newInstance(id, null);
	}

	/**
	 * The analytics event is sent when the instance is built, not when it is shown. The "lang" key
	 * is only stored when a language is given, so that onCreate can fall back to the preference
	 * language.
	 */
	public static AbilityDetailFragment newInstance(String id, String lang) {
		GoogleAnalyticsManager.sendViewDetailEvent("Ability", id);
		AbilityDetailFragment fragment = new AbilityDetailFragment();
		Bundle args = new Bundle();
		args.putString("item_id", id);
		if (lang != null) {
			args.putString("lang", lang);
		}
		Log.v("BaseFragment", "ID: " + id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAbilityId = getArguments().getString("item_id");
		String langName = getArguments().getString("lang");
		// With no language argument, the language stored in preferences is used.
		if (langName == null) {
			langName = PreferenceHelper.getLanguage().getName();
			Log.e("BaseFragment", "Lang: " + langName);
		}
		mPreferedLanguage = Lang.valueByName(langName);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement Delegate, because orb clicks are forwarded to it; any other host
		// makes attaching throw ClassCastException.
		if (activity instanceof AbilityDetailFragment.Delegate) {
			mDelegate = (AbilityDetailFragment.Delegate) activity;
		} else {
			throw new ClassCastException("Activity must implement AllCharacterFragment.Delegate");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_ability_detail;
	}

	@Override
	protected void doInitialUISetup(View rootView) {
		// Order matters here: parseHoningData fills mHoningData and bindCreationOrbs creates the
		// honing rows, and bindHoningOrbs needs both.
		mAbility = AbilityDao.getTranslatedAbilityWithId(mAbilityId, mPreferedLanguage);
		setupHoningTabView(rootView);
		parseHoningData();
		bindInfo(rootView);
		bindCreationOrbs(rootView);
		bindHoningOrbs(rootView);
	}

	private void bindInfo(View rootView) {
		((TextView) getRootView().findViewById(R.id.tv_h_rarity)).setText(TranslationHelper.getTranslationResources().mRarity.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_h_type)).setText(TranslationHelper.getTranslationResources().mSchool.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_h_rank)).setText(TranslationHelper.getTranslationResources().mRank.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_h_target)).setText(TranslationHelper.getTranslationResources().mTarget.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_h_use)).setText(TranslationHelper.getTranslationResources().mUse.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_h_effect)).setText(TranslationHelper.getTranslationResources().mEffect.get(mPreferedLanguage));

		((TextView) rootView.findViewById(R.id.tv_type)).setText(mAbility.getType());
		((TextView) rootView.findViewById(R.id.tv_rank)).setText("1/" + mAbility.getMaxRank());
		((TextView) rootView.findViewById(R.id.tv_use)).setText(mAbility.getUseMin() + "/" + mAbility.getUseMax());
		((TextView) rootView.findViewById(R.id.tv_description)).setText(mAbility.getDescription());
		((TextView) rootView.findViewById(R.id.tv_name)).setText(mAbility.getName());

		// The icon is fetched by the ability id argument rather than from the loaded Ability.
		ServiceManager.getAbilityIcon(mAbilityId, (ImageView) rootView
				.findViewById(R.id.iv_icon));
		int target = mAbility.getTarget();
		String strTarget = "";
		// Only targets 0, 1 and 2 have labels; any other value leaves the target text empty.
		if (target == 0) {
			strTarget = TranslationHelper.getTranslationResources().mTarget0.get(mPreferedLanguage);
		} else if (1 == target) {
			strTarget = TranslationHelper.getTranslationResources().mTarget1.get(mPreferedLanguage);
		} else if (2 == target) {
			strTarget = TranslationHelper.getTranslationResources().mTarget2.get(mPreferedLanguage);
		}
		((TextView) rootView.findViewById(R.id.tv_target)).setText(strTarget);

		int rarity = mAbility.getRarity();
		// Rarity is 1-based against RARITY_RES_IDS, so rarity 3 uses index 2. A rarity of 0 or
		// less shows a transparent image in both rarity views.
		if (rarity > 0) {
			((ImageView) rootView.findViewById(R.id.iv_rarity))
					.setImageResource(Constant.RARITY_RES_IDS[rarity - 1]);
			((ImageView) rootView.findViewById(R.id.iv_rarity_1))
					.setImageResource(Constant.RARITY_RES_IDS[rarity - 1]);
		} else {
			((ImageView) rootView.findViewById(R.id.iv_rarity))
					.setImageResource(android.R.color.transparent);
			((ImageView) rootView.findViewById(R.id.iv_rarity_1))
					.setImageResource(android.R.color.transparent);
		}

		rootView.findViewById(R.id.iv_icon).setBackgroundResource(getBackgroundResource(rarity));
	}

	/**
	 * Maps rarities 1 to 5 to their own icon frames; every other value, including 0, gets the
	 * plain ic_ab_bg frame.
	 */
	private int getBackgroundResource(int level) {
		int ids = 0;
		switch (level) {
			case 1:
				ids = R.drawable.ic_ab1;
				break;
			case 2:
				ids = R.drawable.ic_ab2;
				break;
			case 3:
				ids = R.drawable.ic_ab3;
				break;
			case 4:
				ids = R.drawable.ic_ab4;
				break;
			case 5:
				ids = R.drawable.ic_ab5;
				break;
			default:
				ids = R.drawable.ic_ab_bg;
				break;
		}
		return ids;
	}

	/**
	 * Expects "cost:orbId,qty;orbId,qty;…". For example, "30:a,2;b,5" shows the cost "30" and
	 * builds rows for a and b in each container, with creation quantities "x 2" and "x 5".
	 */
	private void bindCreationOrbs(View rootView) {
		((TextView) getRootView().findViewById(R.id.tv_h_creation)).setText(TranslationHelper.getTranslationResources().mCreationOrbs.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_creation_cost_header)).setText(TranslationHelper.getTranslationResources().mCost.get(mPreferedLanguage));

		LinearLayout creationOrbContainer = (LinearLayout) rootView.findViewById(R.id.ll_creation_orb_container);
		LinearLayout honingOrbContainer = (LinearLayout) rootView.findViewById(R.id.ll_honing_orb_container);
		// Both containers are emptied first, so a refresh rebuilds the rows instead of appending
		// to them.
		creationOrbContainer.removeAllViews();
		honingOrbContainer.removeAllViews();
		String orbsInfoString = mAbility.getCreationOrbList();
		// The string must contain ':'. Without it, indexOf gives -1 and substring(0, -1) throws.
		int index = orbsInfoString.indexOf(':');
		String cost = orbsInfoString.substring(0, index);
		((TextView) rootView.findViewById(R.id.tv_creation_cost))
				.setText(cost);
		orbsInfoString = orbsInfoString.substring(index + 1);
		String[] orbsInfoSet = orbsInfoString.split(";");
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		String[] orbsInfo, orbData;
		String quantity;
		String orbId;
		for (int i = 0; i < orbsInfoSet.length; i++) {
			orbsInfo = orbsInfoSet[i].split(",");
			orbId = orbsInfo[0];
			quantity = orbsInfo[1];
			// orbData[0] is shown as the name, and orbData[1] is the id passed to the delegate.
			// The icon is requested with the id taken from the ability's own string.
			orbData = OrbDao.getOrbDataWithId(orbId, mPreferedLanguage, "name", "id");
			View convertView = inflater.inflate(R.layout.view_ability_detail_orb_item, creationOrbContainer, false);
			final ItemViewHolder creationViewHolder = new ItemViewHolder(convertView);
			final String orbCreationId = orbData[1];
			creationViewHolder.tvName.setText(orbData[0]);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDelegate.onOrbRefered(orbCreationId, mPreferedLanguage);
				}
			});
			creationOrbContainer.addView(convertView);
			// The creation container is passed only as the parent for layout params (attach is
			// false); the row is then added to the honing container.
			convertView = inflater.inflate(R.layout.view_ability_detail_orb_item, creationOrbContainer, false);
			// The honing row's quantity stays empty here; bindHoningOrbs fills it by position for
			// the selected level.
			final ItemViewHolder honingViewHolder = new ItemViewHolder(convertView);
			honingViewHolder.tvName.setText(orbData[0]);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDelegate.onOrbRefered(orbCreationId, mPreferedLanguage);
				}
			});
			honingOrbContainer.addView(convertView);

			// A single icon request per orb sets the bitmap on both its creation row and its
			// honing row.
			ServiceManager.getOrbIcon(orbId, new ImageLoader.OnLoadImageFinish() {
				@Override
				public void onFinish(Bitmap result) {
					creationViewHolder.ivIcon.setImageBitmap(result);
					honingViewHolder.ivIcon.setImageBitmap(result);
				}
			});
			creationViewHolder.tvQuantity.setText("x " + quantity);
		}
	}

	/**
	 * If the selected tab has no parsed level, for example Lv4 when the honing string lists only
	 * two levels, nothing is updated. The rows then keep their current quantity text, which is
	 * empty right after a rebuild.
	 */
	private void bindHoningOrbs(View rootView) {
		((TextView) getRootView().findViewById(R.id.tv_h_honing)).setText(TranslationHelper.getTranslationResources().mHoningOrbs.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_honing_cost_header)).setText(TranslationHelper.getTranslationResources().mCost.get(mPreferedLanguage));

		if (mCurrentSelectedTab < mHoningData.size()) {
			HoningData honingData = mHoningData.get(mCurrentSelectedTab);
			LinearLayout honingOrbContainer = (LinearLayout) rootView.findViewById(R.id.ll_honing_orb_container);
			TextView tvQuantity;
			// Row i takes quantity[i], so each level must list its orbs in the same order as the
			// creation list, with at least as many entries as there are rows.
			for (int i = 0; i < honingOrbContainer.getChildCount(); i++) {
				tvQuantity = (TextView) honingOrbContainer.getChildAt(i).findViewById(R.id.tv_orb_quantity);
				tvQuantity.setText("x " + honingData.quantity[i]);
			}
			((TextView) rootView.findViewById(R.id.tv_honing_cost)).setText(honingData.totalCost);
		}
	}

	/**
	 * Orb ids are dropped and only their position is kept. For example, "5:a,1;b,2|8:a,2;b,4"
	 * gives ("5", ["1","2"]) for Lv2 and ("8", ["2","4"]) for Lv3. The list is cleared first, so a
	 * refresh does not append to it.
	 */
	private void parseHoningData() {
		mHoningData.clear();
		String orbsInfoString = mAbility.getHoningOrbList();
		String[] levelHoningSet = orbsInfoString.split("\\|");
		for (int i = 0; i < levelHoningSet.length; i++) {
			orbsInfoString = levelHoningSet[i];
			int index = orbsInfoString.indexOf(':');
			String totalCost = orbsInfoString.substring(0, index);
			orbsInfoString = orbsInfoString.substring(index + 1);
			String[] orbsInfoSet = orbsInfoString.split(";");
			String[] orbsQuantity = new String[orbsInfoSet.length];
			for (int j = 0; j < orbsInfoSet.length; j++) {
				String orbQuantity = orbsInfoSet[j].split(",")[1];
				orbsQuantity[j] = orbQuantity;
			}
			mHoningData.add(new HoningData(totalCost, orbsQuantity));
		}
	}

	/**
	 * Labels the tabs "Lv" + (i + 2) and marks only the tab at mCurrentSelectedTab as selected.
	 */
	private void setupHoningTabView(View rootView) {
		mTabHeaders[0] = (LinearLayout) rootView.findViewById(R.id.ll_tab_lv2);
		mTabHeaders[1] = (LinearLayout) rootView.findViewById(R.id.ll_tab_lv3);
		mTabHeaders[2] = (LinearLayout) rootView.findViewById(R.id.ll_tab_lv4);
		mTabHeaders[3] = (LinearLayout) rootView.findViewById(R.id.ll_tab_lv5);
		for (int i = 0; i < mTabHeaders.length; i++) {
			mTabHeaders[i].setOnClickListener(onTabHeaderClick);
			((TextView) mTabHeaders[i].findViewById(R.id.tv_tab_title)).setText("Lv" + (i + 2));
			if (i == mCurrentSelectedTab) {
				mTabHeaders[i].findViewById(R.id.tv_tab_title).setSelected(true);
				mTabHeaders[i].findViewById(R.id.v_indicator).setSelected(true);
			} else {
				mTabHeaders[i].findViewById(R.id.tv_tab_title).setSelected(false);
				mTabHeaders[i].findViewById(R.id.v_indicator).setSelected(false);
			}
		}
	}

	/**
	 * The clicked header is matched by view id, and every tab's selected state is reset. Honing
	 * data is rebound only when the index actually changes, so tapping the current tab again only
	 * resets the selection state.
	 */
	private View.OnClickListener onTabHeaderClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < mTabHeaders.length; i++) {
				if (mTabHeaders[i].getId() == v.getId()) {
					mTabHeaders[i].findViewById(R.id.tv_tab_title).setSelected(true);
					mTabHeaders[i].findViewById(R.id.v_indicator).setSelected(true);
					if (mCurrentSelectedTab != i) {
						mCurrentSelectedTab = i;
						onHoningTabSelectionChange();
					}
				} else {
					mTabHeaders[i].findViewById(R.id.tv_tab_title).setSelected(false);
					mTabHeaders[i].findViewById(R.id.v_indicator).setSelected(false);
				}
			}
		}
	};

	private void onHoningTabSelectionChange() {
		bindHoningOrbs(getRootView());
	}

	/**
	 * The ability is reloaded in the current mPreferedLanguage. The tab setup is not run again, so
	 * the selected tab is kept and the rebuilt honing rows get that tab's quantities.
	 */
	@Override
	protected void refreshLayout(View rootView) {
		super.refreshLayout(rootView);
		mAbility = AbilityDao.getTranslatedAbilityWithId(mAbilityId, mPreferedLanguage);
		parseHoningData();
		bindInfo(rootView);
		bindCreationOrbs(rootView);
		bindHoningOrbs(rootView);
	}

	/**
	 * One honing level: its cost text and the orb quantities in creation-list order.
	 */
	private class HoningData {
		String totalCost;
		String[] quantity;

		HoningData(String totalCost, String[] quantity) {
			this.totalCost = totalCost;
			this.quantity = quantity;
		}
	}

	/**
	 * Holds the icon, name and quantity views of one inflated orb row.
	 */
	private class ItemViewHolder {
		public ImageView ivIcon;

		public TextView tvName;
		public TextView tvQuantity;

		public ItemViewHolder(View item) {
			ivIcon = (ImageView) item.findViewById(R.id.iv_orb_icon);
			tvName = (TextView) item.findViewById(R.id.tv_orb_name);
			tvQuantity = (TextView) item.findViewById(R.id.tv_orb_quantity);
		}
	}

	/**
	 * Implemented by the host activity; it receives the orb id and this fragment's language when
	 * an orb row is clicked.
	 */
	public interface Delegate {
		void onOrbRefered(String refId, Lang prefLanguage);
	}
}
