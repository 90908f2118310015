/*
 * Shows the grid of all equipment and keeps it in step with the stored sort and filter settings
 * and the search text. onBackgroundQuery builds the database query from the saved sort property
 * and the filter view's filters and sort order. onUpdateData stores the result in
 * MainActivity.mEquipmentsQueryResult and fills MainActivity.mEquipmentsList, which the grid
 * adapter reads. onOpenFilterView and onCloseFilterView take snapshots of the settings so that
 * checkCheckedChanged can tell whether they changed. Item clicks go to the host activity through
 * Delegate.
 */
package com.drariria.ffrkwiki.fragment.equipment;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.drariria.ffrkwiki.IFilterView;
import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.database.EquipmentDao;
import com.drariria.ffrkwiki.controller.equipment.EquipmentGridAdapter;
import com.drariria.ffrkwiki.fragment.BaseItemGridFragment;
import com.drariria.ffrkwiki.model.Equipment;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.DbHelper;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.drariria.ffrkwiki.view.EquipmentFilterView;

import java.util.List;

/**
 * Grid of all equipment. MainActivity.mEquipmentsQueryResult holds the full query result and
 * MainActivity.mEquipmentsList holds the rows shown, narrowed by the search text.
 */
public class AllEquipmentsFragment extends BaseItemGridFragment<String> {

	/**
	 * Settings read when the filter view opens; checkCheckedChanged compares them with the
	 * mCurrent values read on close.
	 */
	private int mSortOrderId, mSortOptionId;
	private int mCurrentSortOrderId, mCurrentSortOptionId;
	private boolean mFilterWeapon, mFilterArmor, mFilterAccessory;
	private boolean mCurrentFilterWeapon, mCurrentFilterArmor, mCurrentFilterAccessory;

	public interface Delegate {
		void onEquipmentItemClicked(AllEquipmentsFragment f, int position);
	}

	/**
	 * Set in onAttach and cleared in onDetach, so onItemClick checks it for null before calling
	 * it.
	 */
	private Delegate mDelegate;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement Delegate fails at attach time with
		// ClassCastException.
		if (activity instanceof Delegate) {
			mDelegate = (Delegate) activity;
		} else {
			throw new ClassCastException("Activity must implement AllEquipmentsFragment.Delegate");
		}
	}

	@Override
	public void onDetach() {
		mDelegate = null;
		super.onDetach();
	}

	@Override
	protected int getSearchHintResourceId() {
		return R.string.equipment_search_hint;
	}

	@Override
	protected List onBackgroundQuery() {
		// The sort property comes from preferences and defaults to Config.SORT_NAME, while the
		// filters and the ascending flag come from the filter view.
		String sortProp = DbHelper.getSortPropFromIndex(
				PreferenceHelper.getSortPropertyIndex("equipment_sort_prop", Config.SORT_NAME));
		List<String> filters = mFilterView.getFilters();
		boolean isAsc = mFilterView.isSortOrderAsc();
		return EquipmentDao.getAllEquipments(filters, sortProp, isAsc);
	}

	@Override
	protected void onUpdateData(List data) {
		MainActivity.mEquipmentsQueryResult = data;
		// With search text set, onSearch rebuilds the shown list from the new result. Otherwise
		// every row is shown, for example all 120 rows of a 120-row result.
		if(!TextUtils.isEmpty(mCurrentSearchText)) {
			onSearch();
		} else {
			MainActivity.mEquipmentsList.clear();
			MainActivity.mEquipmentsList.addAll(data);
		}
	}

	@Override
	protected void onSearch() {
		// Clearing first stops rows from earlier searches from building up; the list object itself
		// is kept and only its contents change.
		MainActivity.mEquipmentsList.clear();
		int size = MainActivity.mEquipmentsQueryResult.size();
		for(int i = 0; i < size; i++) {
			Equipment e = MainActivity.mEquipmentsQueryResult.get(i);
			// Both the name and the search text are lowercased, so the match ignores case.
			if(e.getName().toLowerCase().contains(mCurrentSearchText.toLowerCase())) {
				MainActivity.mEquipmentsList.add(e);
			}
		}
		Log.v("BaseFragment", "On Search: " + mCurrentSearchText + " new size: " + MainActivity.mEquipmentsList.size());
	}

	@Override
	protected BaseAdapter onCreateGridAdapter() {
		// The adapter receives MainActivity.mEquipmentsList itself, the same object that
		// onUpdateData and onSearch fill in place.
		return new EquipmentGridAdapter(getActivity(), MainActivity.mEquipmentsList);
	}

	@Override
	protected IFilterView<String> onCreateFilterView() {
		return new EquipmentFilterView(getActivity());
	}

	@Override
	protected void onOpenFilterView() {
		mSortOrderId = PreferenceHelper.getSortOrder("equipment_sort_order", Config.SORT_ORDER_ASC);
		mSortOptionId = PreferenceHelper.getSortPropertyIndex("equipment_sort_prop", Config.SORT_NAME);
		mFilterWeapon = PreferenceHelper.getBooleanValueByKey("e_f_weapon", true);
		mFilterArmor = PreferenceHelper.getBooleanValueByKey("e_f_armor", true);
		mFilterAccessory = PreferenceHelper.getBooleanValueByKey("e_f_accessory", true);
	}

	@Override
	protected void onCloseFilterView() {
		mCurrentSortOrderId = PreferenceHelper.getSortOrder("equipment_sort_order", Config.SORT_ORDER_ASC);
		mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("equipment_sort_prop", Config.SORT_NAME);
		// A missing key reads true, as in onOpenFilterView and the filter view.
		mCurrentFilterWeapon = PreferenceHelper.getBooleanValueByKey("e_f_weapon", true);
		mCurrentFilterArmor = PreferenceHelper.getBooleanValueByKey("e_f_armor", true);
		mCurrentFilterAccessory = PreferenceHelper.getBooleanValueByKey("e_f_accessory", true);
	}

	@Override
	protected boolean checkCheckedChanged() {
		// True if any of the five settings differs, for example when the weapon filter went from
		// true at open to false at close.
		return mCurrentSortOrderId != mSortOrderId || mCurrentSortOptionId != mSortOptionId
				|| mCurrentFilterWeapon != mFilterWeapon
				|| mCurrentFilterArmor != mFilterArmor
				|| mCurrentFilterAccessory != mFilterAccessory;
	}

	@Override
	protected String getTitle() {
		return TranslationHelper.getTranslationResources().mEquipment.get(PreferenceHelper.getLanguage());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.v("BaseFragment", "Position: " + position);
		if (mDelegate != null) {
			mDelegate.onEquipmentItemClicked(this, position);
		}
	}
}
