/*
 * Shows the details of one equipment item in mPreferedLanguage, which comes from the "lang"
 * argument or else the language preference. newInstance stores the id in the arguments, and
 * onCreate reads it back. doInitialUISetup loads the equipment and builds the info, stats and soul
 * break sections. refreshLayout reloads the equipment and relabels the existing views in place
 * instead of rebuilding the stats table. Soul break and character names become links that call
 * back the host activity through Delegate.
 */
package com.drariria.ffrkwiki.fragment.equipment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.database.CharacterDao;
import com.drariria.ffrkwiki.controller.database.EquipmentDao;
import com.drariria.ffrkwiki.controller.database.SoulBreakDao;
import com.drariria.ffrkwiki.fragment.BaseItemDetailFragment;
import com.drariria.ffrkwiki.model.Equipment;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Constant;
import com.drariria.ffrkwiki.util.GoogleAnalyticsManager;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Util;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;

public class EquipmentDetailFragment extends BaseItemDetailFragment {

	private String mEquipmentId;
	/**
	 * Loaded from EquipmentDao before any bind or rebind method runs; every section reads it.
	 */
	private Equipment mEquipment;

	public interface Delegate {
		void onCharacterRefered(String characterId, String language);
		void onSoulBreakRefered(String soulBreakId, String language);
	}

	private Delegate mDelegate;

	/**
	 * With no language given, onCreate falls back to the language preference.
	 */
	public static EquipmentDetailFragment newInstance(String equipmentId) {
		return newInstance(equipmentId, null);
	}

	public static EquipmentDetailFragment newInstance(String equipmentId, String customLang) {
		// The analytics detail event is sent when the fragment is created, not when it is shown.
		GoogleAnalyticsManager.sendViewDetailEvent("Equipment", equipmentId);
		EquipmentDetailFragment cdf = new EquipmentDetailFragment();
		Bundle args = new Bundle();
		args.putString("item_id", equipmentId);
		// The key is stored only for a non-null language, so onCreate's null check sees a missing
		// key and uses the preference.
		if(customLang != null)
			args.putString("lang", customLang);
		Log.v("BaseFragment", "ID: " + equipmentId);
		cdf.setArguments(args);
		return cdf;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof Delegate) {
			mDelegate = (Delegate) activity;
		} else {
			throw new ClassCastException("Activity must implement AllCharacterFragment.Delegate");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the Bundle set by newInstance; getArguments() is null for an instance built any
		// other way.
		mEquipmentId = getArguments().getString("item_id");
		String language = getArguments().getString("lang");
		if(language == null) {
			language = PreferenceHelper.getLanguage().getName();
			Log.e("BaseFragment", "Lang: " + language);
		}
		// Turns the language name, from the argument or the preference, back into a Lang value.
		mPreferedLanguage = Lang.valueByName(language);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_equipment_detail;
	}

	@Override
	protected void doInitialUISetup(View rootView) {
		mEquipment = EquipmentDao.getTranslatedEquipmentWithId(mEquipmentId, mPreferedLanguage);
		// Info Section
		bindInfo(rootView);
		// Stats Section
		bindStats(rootView);
		// Soul Break Section
		bindSoulBreak(rootView);
	}

	@Override
	protected void refreshLayout(View rootView) {
		super.refreshLayout(rootView);
		// Reloads the equipment so that its name, type and effect texts follow the current
		// mPreferedLanguage.
		mEquipment = EquipmentDao.getTranslatedEquipmentWithId(mEquipmentId, mPreferedLanguage);
		// Info Section
		rebindInfo(rootView);
		// Stats Section
		rebindStats(rootView);
		// Soul Break Section
		rebindSoulBreak(rootView);
	}

	private void bindInfo(View rootView) {
		((TextView) rootView.findViewById(R.id.tv_h_rarity)).setText(
				TranslationHelper.getTranslationResources().mRarity.get(mPreferedLanguage));
		((TextView) rootView.findViewById(R.id.tv_h_type)).setText(
				TranslationHelper.getTranslationResources().mType.get(mPreferedLanguage));

		((TextView) rootView.findViewById(R.id.tv_name)).setText(mEquipment.getName());
		// ServiceManager loads the icon by equipment id straight into the ImageView.
		ServiceManager.getEquipmentIcon(mEquipmentId, (ImageView) rootView.findViewById(R.id.iv_equip_icon));
		int rarity = mEquipment.getRarity();
		// Rarity is 1-based, so rarity 3 uses RARITY_RES_IDS[2]. Zero or a negative value shows a
		// transparent image instead.
		if(rarity > 0) {
			((ImageView) rootView.findViewById(R.id.iv_rarity)).setImageResource(Constant.RARITY_RES_IDS[mEquipment.getRarity() - 1]);
		} else {
			((ImageView) rootView.findViewById(R.id.iv_rarity)).setImageResource(android.R.color.transparent);
		}
		// Types 0, 1 and 2 map to the three category labels; any other type leaves the type text
		// empty.
		String typeStr = String.valueOf(mEquipment.getType());
		String typeValue = "";
		if("0".equals(typeStr)) {
			typeValue = TranslationHelper.getTranslationResources().mEquipmentCat0.get(mPreferedLanguage);
		} else if("1".equals(typeStr)) {
			typeValue = TranslationHelper.getTranslationResources().mEquipmentCat1.get(mPreferedLanguage);
		} else if("2".equals(typeStr)) {
			typeValue = TranslationHelper.getTranslationResources().mEquipmentCat2.get(mPreferedLanguage);
		}
		((TextView) rootView.findViewById(R.id.tv_type)).setText(typeValue);
		((TextView) rootView.findViewById(R.id.tv_detail_type)).setText(mEquipment.getDetailType());
	}

	private void bindStats(View rootView) {
		((TextView) getRootView().findViewById(R.id.tv_h_stats)).setText(
				TranslationHelper.getTranslationResources().mStats.get(mPreferedLanguage));
		TableLayout tbStats = (TableLayout) rootView.findViewById(R.id.tb_stats);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Seven stat rows with three columns each: the translated label, the minimum value and the
		// maximum value.
		String data[][] = new String[7][3];
		// Col header
		data[0][0] = TranslationHelper.getTranslationResources().mAtk.get(mPreferedLanguage);
		data[0][1] = String.valueOf(mEquipment.getAttackMin());
		data[0][2] = String.valueOf(mEquipment.getAttackMax());
		data[1][0] = TranslationHelper.getTranslationResources().mDef.get(mPreferedLanguage);
		data[1][1] = String.valueOf(mEquipment.getDefenseMin());
		data[1][2] = String.valueOf(mEquipment.getDefenseMax());
		data[2][0] = TranslationHelper.getTranslationResources().mMag.get(mPreferedLanguage);
		data[2][1] = String.valueOf(mEquipment.getMagicMin());
		data[2][2] = String.valueOf(mEquipment.getMagicMax());
		data[3][0] = TranslationHelper.getTranslationResources().mRes.get(mPreferedLanguage);
		data[3][1] = String.valueOf(mEquipment.getResistanceMin());
		data[3][2] = String.valueOf(mEquipment.getResistanceMax());
		data[4][0] = TranslationHelper.getTranslationResources().mMnd.get(mPreferedLanguage);
		data[4][1] = String.valueOf(mEquipment.getMindMin());
		data[4][2] = String.valueOf(mEquipment.getMindMax());
		data[5][0] = TranslationHelper.getTranslationResources().mAcc.get(mPreferedLanguage);
		data[5][1] = String.valueOf(mEquipment.getAccuracyMin());
		data[5][2] = String.valueOf(mEquipment.getAccuracyMax());
		data[6][0] = TranslationHelper.getTranslationResources().mEva.get(mPreferedLanguage);
		data[6][1] = String.valueOf(mEquipment.getEvasionMin());
		data[6][2] = String.valueOf(mEquipment.getEvasionMax());

		// One inflated row per stat is appended to tb_stats. rebindStats later looks these rows up
		// at child index i + 1, so it relies on exactly one child coming before them in the table.
		for(int i = 0; i < data.length; i++) {
			View row = inflater.inflate(R.layout.view_equipment_tb_stats_row, tbStats, false);
			TableStatsRowHolder holder = new TableStatsRowHolder(row);
			holder.tvColHeader.setText(data[i][0]);
			holder.tvValue1.setText(data[i][1]);
			holder.tvValue2.setText(data[i][2]);
			tbStats.addView(row);
		}

		((TextView) getRootView().findViewById(R.id.tv_bonus_effect_title)).setText(
				TranslationHelper.getTranslationResources().mBonusEffect.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_bonus_effect)).setText(
				Util.normalizeString(mEquipment.getBonusEffect()));
	}

	private void bindSoulBreak(View rootView) {
		((TextView) getRootView().findViewById(R.id.tv_h_soulbreak)).setText(
				TranslationHelper.getTranslationResources().mSoulBreak.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_sb_text)).setText(
				TranslationHelper.getTranslationResources().mSoulBreak.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_sg_text)).setText(
				TranslationHelper.getTranslationResources().mSoulGauge.get(mPreferedLanguage));

		TextView tvCharacter = (TextView) rootView.findViewById(R.id.tv_character);
		TextView tvSb = (TextView) rootView.findViewById(R.id.tv_sb);
		TextView tvRole = (TextView) rootView.findViewById(R.id.tv_role);
		TextView tvDesc = (TextView) rootView.findViewById(R.id.tv_description);
		ImageView ivIcon = (ImageView) rootView.findViewById(R.id.iv_sb_icon);

		// These default to "None" and are replaced only when a soul break is found. Because
		// bindSoulBreak also runs on refresh, these defaults reset values left from the previous
		// language.
		tvCharacter.setText(TranslationHelper.getTranslationResources().mNone.get(mPreferedLanguage));
		tvDesc.setText(TranslationHelper.getTranslationResources().mNone.get(mPreferedLanguage));
		tvSb.setText(TranslationHelper.getTranslationResources().mNone.get(mPreferedLanguage));

		ProgressBar pbGauge = (ProgressBar) rootView.findViewById(R.id.pb_gauge);

		// With no soul break, the gauge bar and its container are hidden and the gauge text reads
		// "None".
		if(mEquipment.getSoulBreakId() == null) {
			pbGauge.setVisibility(View.GONE);
			rootView.findViewById(R.id.view_pb).setVisibility(View.GONE);
			((TextView) rootView.findViewById(R.id.tv_def_gauge)).setText(
					TranslationHelper.getTranslationResources().mNone.get(mPreferedLanguage));
		} else {
			// The code reads the requested columns by position: 0 is the id, 1 the name, 2 the
			// soul gauge, 3 the effect and 4 the character id.
			String[] sbData = SoulBreakDao.getSoulBreakDataWithId(mEquipment.getSoulBreakId(), mPreferedLanguage, "id", "name", "soul_gauge", "effect", "character_id");
			// With no row found, the "None" texts set above stay in place.
			if(sbData != null) {
				ServiceManager.getSoulBreakIcon(sbData[0], ivIcon);
				tvSb.setText(Util.getLinkText(Util.normalizeString(sbData[1])));
				tvSb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mDelegate.onSoulBreakRefered(mEquipment.getSoulBreakId(), mPreferedLanguage.getName());
					}
				});
				if(sbData[4] != null) {
					bindCharacter(rootView, sbData[4]);
				}
				tvDesc.setText(Util.normalizeString(sbData[3]));
				// Progress is 3 minus the gauge value, so a gauge of " 2 " trims to 2 and shows
				// progress 1. A value that is not a number throws NumberFormatException.
				pbGauge.setProgress(3 - Integer.valueOf(sbData[2].trim()));
			}
		}
	}

	private void bindCharacter(View rootView, final String characterID) {
		// Only the name column is requested, so characterData[0] is the character's name in
		// mPreferedLanguage.
		String[] characterData = CharacterDao.getCharacterDataWithId(characterID, mPreferedLanguage, "name");
		TextView tvCharacter = (TextView) rootView.findViewById(R.id.tv_character);
		tvCharacter.setText(Util.getLinkText(characterData[0]));
		tvCharacter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDelegate.onCharacterRefered(characterID, mPreferedLanguage.getName());
			}
		});
	}

	/**
	 * Relabels the text of the info section; the icon and rarity image stay as bindInfo set them.
	 */
	private void rebindInfo(View rootView) {
		((TextView) rootView.findViewById(R.id.tv_h_rarity)).setText(
				TranslationHelper.getTranslationResources().mRarity.get(mPreferedLanguage));
		((TextView) rootView.findViewById(R.id.tv_h_type)).setText(
				TranslationHelper.getTranslationResources().mType.get(mPreferedLanguage));

		((TextView) rootView.findViewById(R.id.tv_name)).setText(mEquipment.getName());
		String typeStr = String.valueOf(mEquipment.getType());
		String typeValue = "";
		if("0".equals(typeStr)) {
			typeValue = TranslationHelper.getTranslationResources().mEquipmentCat0.get(mPreferedLanguage);
		} else if("1".equals(typeStr)) {
			typeValue = TranslationHelper.getTranslationResources().mEquipmentCat1.get(mPreferedLanguage);
		} else if("2".equals(typeStr)) {
			typeValue = TranslationHelper.getTranslationResources().mEquipmentCat2.get(mPreferedLanguage);
		}
		((TextView) rootView.findViewById(R.id.tv_type)).setText(typeValue);
		((TextView) rootView.findViewById(R.id.tv_detail_type)).setText(mEquipment.getDetailType());
	}

	/**
	 * Updates only the row labels and the bonus effect; the numeric min and max cells keep the
	 * values written by bindStats.
	 */
	private void rebindStats(View rootView) {
		((TextView) getRootView().findViewById(R.id.tv_h_stats)).setText(
				TranslationHelper.getTranslationResources().mStats.get(mPreferedLanguage));
		String header[] = new String[7];
		header[0] = TranslationHelper.getTranslationResources().mAtk.get(mPreferedLanguage);
		header[1] = TranslationHelper.getTranslationResources().mDef.get(mPreferedLanguage);
		header[2] = TranslationHelper.getTranslationResources().mMag.get(mPreferedLanguage);
		header[3] = TranslationHelper.getTranslationResources().mRes.get(mPreferedLanguage);
		header[4] = TranslationHelper.getTranslationResources().mMnd.get(mPreferedLanguage);
		header[5] = TranslationHelper.getTranslationResources().mAcc.get(mPreferedLanguage);
		header[6] = TranslationHelper.getTranslationResources().mEva.get(mPreferedLanguage);
		TableLayout tbStats = (TableLayout) rootView.findViewById(R.id.tb_stats);
		for(int i = 0; i < header.length; i++) {
			// Index i + 1 skips the child that comes before the rows bindStats appended.
			TextView tv = (TextView) tbStats.getChildAt(i + 1).findViewById(R.id.tv_row_header);
			tv.setText(header[i]);
		}

		((TextView) getRootView().findViewById(R.id.tv_bonus_effect_title)).setText(
				TranslationHelper.getTranslationResources().mBonusEffect.get(mPreferedLanguage));
		((TextView) getRootView().findViewById(R.id.tv_bonus_effect)).setText(
				Util.normalizeString(mEquipment.getBonusEffect()));
	}

	/**
	 * The soul break section is rebuilt completely: its texts are reset and its click listeners
	 * are registered again.
	 */
	private void rebindSoulBreak(View rootView) {
		bindSoulBreak(rootView);
	}

	/**
	 * Holds the label, minimum and maximum cells of one inflated stats row.
	 */
	private class TableStatsRowHolder {
		public TextView tvColHeader, tvValue1, tvValue2;

		public TableStatsRowHolder(View root) {
			tvColHeader = (TextView) root.findViewById(R.id.tv_row_header);
			tvValue1 = (TextView) root.findViewById(R.id.tv_1st_value);
			tvValue2 = (TextView) root.findViewById(R.id.tv_2nd_value);
		}
	}
}
