/*
 * Lists all abilities in a searchable grid and reports taps to the host activity. A background
 * query loads every ability, sorted by the stored sort property in the order the filter view
 * reports. The full result goes into MainActivity.mAbilityQueryResult, and
 * MainActivity.mAbilityList, which the grid adapter shares, is refilled with either all of it or
 * only the search matches. The sort preferences are read both when the filter view opens and when
 * it closes, so checkCheckedChanged can tell whether they differ.
 */
package com.drariria.ffrkwiki.fragment.ability;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.drariria.ffrkwiki.IFilterView;
import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.ability.AbilityGridAdapter;
import com.drariria.ffrkwiki.controller.database.AbilityDao;
import com.drariria.ffrkwiki.fragment.BaseItemGridFragment;
import com.drariria.ffrkwiki.model.Ability;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.DbHelper;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.drariria.ffrkwiki.view.AbilityFilterView;

import java.util.List;

public class AllAbilityFragment extends BaseItemGridFragment {
	private Delegate mDelegate;
	// filter
	private int mSortOrder, mCurrentSortOrder;
	private int mSortOptionId, mCurrentSortOptionId;

	public AllAbilityFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement Delegate; any other host makes attaching throw
		// ClassCastException.
		if (activity instanceof Delegate) {
			mDelegate = (Delegate) activity;
		} else {
			throw new ClassCastException(
					"Activity must implement AllEquipmentsFragment.Delegate");
		}
	}

	@Override
	public void onDetach() {
		// Cleared on detach. onItemClick checks for null, so taps that arrive after detach are
		// ignored.
		mDelegate = null;
		super.onDetach();
	}

	@Override
	protected int getSearchHintResourceId() {
		return R.string.ability_search_hint;
	}

	@Override
	protected List onBackgroundQuery() {
		// The sort property comes from preferences, defaulting to SORT_NAME, while the ascending
		// flag comes from the filter view.
		int index = PreferenceHelper.getSortPropertyIndex("ability_sort_prop", Config.SORT_NAME);
		String sortProp = DbHelper.getSortPropFromIndex(index);
		boolean isAsc = mFilterView.isSortOrderAsc();
		return AbilityDao.getAllAbilities(sortProp, isAsc);
	}

	@Override
	protected void onUpdateData(List data) {
		// mAbilityQueryResult holds the full query result. mAbilityList is the shown subset and is
		// refilled in place, since the grid adapter holds that same list.
		MainActivity.mAbilityQueryResult = data;
		if (!TextUtils.isEmpty(mCurrentSearchText)) {
			// With a search active, the new result is filtered again, so the grid keeps showing
			// only the matches.
			onSearch();
		} else {
			MainActivity.mAbilityList.clear();
			MainActivity.mAbilityList.addAll(MainActivity.mAbilityQueryResult);
		}
	}

	@Override
	protected void onSearch() {
		MainActivity.mAbilityList.clear();
		Ability ability;
		int size = MainActivity.mAbilityQueryResult.size();
		// Names and the search text are lowercased before matching. Null names never match.
		for (int i = 0; i < size; i++) {
			ability = MainActivity.mAbilityQueryResult.get(i);
			if (ability.getName() != null) {
				if (ability.getName().toLowerCase().contains(mCurrentSearchText.toLowerCase())) {
					MainActivity.mAbilityList.add(ability);
				}
			}
		}
	}

	@Override
	protected BaseAdapter onCreateGridAdapter() {
		return new AbilityGridAdapter(getActivity(), MainActivity.mAbilityList);
	}

	@Override
	protected IFilterView onCreateFilterView() {
		return new AbilityFilterView(getActivity());
	}

	@Override
	protected void onOpenFilterView() {
		// Snapshot of the sort settings when the filter opens, used later by checkCheckedChanged.
		mSortOrder = PreferenceHelper.getSortOrder("ability_sort_order", Config.SORT_ORDER_ASC);
		mSortOptionId = PreferenceHelper.getSortPropertyIndex("ability_sort_prop", Config.SORT_NAME);
	}

	@Override
	protected void onCloseFilterView() {
		// Sort settings read again when the filter closes, to compare with the snapshot taken on
		// open.
		mCurrentSortOrder = PreferenceHelper.getSortOrder("ability_sort_order", Config.SORT_ORDER_ASC);
		mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("ability_sort_prop", Config.SORT_NAME);
	}

	@Override
	protected boolean checkCheckedChanged() {
		// True when either the order or the property differs between open and close. For example,
		// opening with ascending order and closing with descending gives true.
		return !(mCurrentSortOrder == mSortOrder && mCurrentSortOptionId == mSortOptionId);
	}

	@Override
	protected String getTitle() {
		// The title uses the app-wide preference language.
		return TranslationHelper.getTranslationResources().mAbility.get(PreferenceHelper.getLanguage());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mDelegate != null) {
			// The position indexes MainActivity.mAbilityList, the filtered list the grid shows,
			// not the full query result.
			mDelegate.onAbilityItemClicked(this, position);
		}
	}

	public interface Delegate {
		void onAbilityItemClicked(AllAbilityFragment gridFragment, int position);
	}
}
