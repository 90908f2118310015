/*
 * Shows every orb in a searchable, sortable grid. onBackgroundQuery loads all orbs through OrbDao,
 * using the sort property stored in preferences and the ascending flag from the filter view.
 * onUpdateData then stores that result and either re-runs the name search or copies the whole
 * result into the list the grid adapter was built on. onOpenFilterView and onCloseFilterView each
 * take a snapshot of the stored sort settings, so checkCheckedChanged can report whether either
 * setting changed while the filter was open. Taps are passed on to the host activity through
 * Delegate.
 */
package com.drariria.ffrkwiki.fragment.orb;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.drariria.ffrkwiki.IFilterView;
import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.database.OrbDao;
import com.drariria.ffrkwiki.controller.orb.OrbGridAdapter;
import com.drariria.ffrkwiki.fragment.BaseItemGridFragment;
import com.drariria.ffrkwiki.model.Orb;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.DbHelper;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.drariria.ffrkwiki.view.OrbFilterView;

import java.util.List;

/**
 * Grid of all orbs. MainActivity.mOrbQueryResult holds the full query result and MainActivity.mOrbList
 * holds the search-filtered subset that the adapter shows.
 */
public class AllOrbsFragment extends BaseItemGridFragment{
    /**
     * Host activity, set in onAttach and cleared in onDetach; onItemClick skips the callback while
     * it is null.
     */
    private Delegate mDelegate;
    /**
     * Sort order and property read from preferences when the filter view closes, compared in
     * checkCheckedChanged with mSortOrder and mSortOptionId, which are read when it opens.
     */
    private int mCurrentSortOrder;
    private int mCurrentSortOptionId;
    private int mSortOrder;
    private int mSortOptionId;

    /**
     * Callback the host activity must implement; the position indexes MainActivity.mOrbList, the
     * filtered list the grid shows.
     */
    public interface Delegate {
        void onOrbItemClicked(AllOrbsFragment fragment, int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Make sure our host activity implements the callback API
        if(activity instanceof Delegate) {
            mDelegate = (Delegate) activity;
        } else {
            // Fails at attach time, so a host without the callback is caught before any click
            // happens.
            throw new ClassCastException("Activity must implement AllOrbsFragment.Delegate");
        }
    }

    @Override
    public void onDetach() {
        mDelegate = null;
        super.onDetach();
    }

    @Override
    protected int getSearchHintResourceId() {
        return R.string.orb_search_hint;
    }

    @Override
    protected List onBackgroundQuery() {
        // Reads the "orb_sort_prop" index, defaulting to Config.SORT_NAME, and maps it to a sort
        // property through DbHelper.
        String sortProp = DbHelper.getSortPropFromIndex(PreferenceHelper.getSortPropertyIndex("orb_sort_prop", Config.SORT_NAME));
        boolean byAsc = mFilterView.isSortOrderAsc();

        List<Orb> items = OrbDao.getAllOrbs(sortProp, byAsc);
        return items;
    }

    @Override
    protected void onUpdateData(List data) {
        MainActivity.mOrbQueryResult = data;
        // With a search term present, the new result is filtered again so the grid keeps showing
        // only matches. mOrbList is cleared and refilled in place rather than replaced, because
        // the adapter holds that same list instance.
        if (!TextUtils.isEmpty(mCurrentSearchText)) {
            onSearch();
        } else {
            MainActivity.mOrbList.clear();
            MainActivity.mOrbList.addAll(data);
        }
    }

    @Override
    protected void onSearch() {
        // Case-insensitive substring match on the name that keeps the query order; for example
        // "fir" matches "Major Fire Orb". It reads mOrbQueryResult, so onUpdateData must have
        // stored a result first.
        MainActivity.mOrbList.clear();
        for (int i = 0, s = MainActivity.mOrbQueryResult.size(); i < s; i++) {
            Orb o = MainActivity.mOrbQueryResult.get(i);
            if (o.getName().toLowerCase().contains(mCurrentSearchText.toLowerCase())) {
                MainActivity.mOrbList.add(o);
            }
        }
    }

    @Override
    protected BaseAdapter onCreateGridAdapter() {
        return new OrbGridAdapter(getActivity(), MainActivity.mOrbList);
    }

    @Override
    protected IFilterView onCreateFilterView() {
        return new OrbFilterView(getActivity());
    }

    @Override
    protected void onOpenFilterView() {
        // Snapshot of the stored sort settings at the moment the filter opens.
        mSortOrder = PreferenceHelper.getSortOrder("orb_sort_order", Config.SORT_ORDER_ASC);
        mSortOptionId = PreferenceHelper.getSortPropertyIndex("orb_sort_prop", Config.SORT_NAME);
    }

    @Override
    protected void onCloseFilterView() {
        mCurrentSortOrder = PreferenceHelper.getSortOrder("orb_sort_order", Config.SORT_ORDER_ASC);
        mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("orb_sort_prop", Config.SORT_NAME);
    }

    @Override
    protected boolean checkCheckedChanged() {
        // Returns true when the order or the property differs between the two snapshots, for
        // example ascending when the filter opened and descending when it closed.
        if (mCurrentSortOrder == mSortOrder && mCurrentSortOptionId == mSortOptionId) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected String getTitle() {
        return TranslationHelper.getTranslationResources().mOrb.get(PreferenceHelper.getLanguage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("BaseFragment", "Position: " + position);
        if(null != mDelegate) mDelegate.onOrbItemClicked(AllOrbsFragment.this, position);
    }
}
