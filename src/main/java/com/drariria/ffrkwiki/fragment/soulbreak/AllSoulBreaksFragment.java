package com.drariria.ffrkwiki.fragment.soulbreak;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.drariria.ffrkwiki.IFilterView;
import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.database.SoulBreakDao;
import com.drariria.ffrkwiki.controller.soulbreak.SoulBreakGridAdapter;
import com.drariria.ffrkwiki.fragment.BaseItemGridFragment;
import com.drariria.ffrkwiki.model.SoulBreak;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.DbHelper;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.drariria.ffrkwiki.view.SoulBreakFilterView;

import java.util.List;

/**
 * AllSoulBreaksFragment lists all soul breaks in a grid. In order to make
 * sure this fragment can work effectively, a Delegate Interface must be
 * implemented in the Activity that connect with this fragment.
 * <p>
 * In addition, this Fragment provide the filter and search function. Thus,
 * users can efficiently get any soul break they need.
 * <p>
 *
 */
public class AllSoulBreaksFragment extends BaseItemGridFragment<Integer> {

    /**
     * Delegate interface.
     * <p>
     * We should seperate different modules of each fragment to ensure the
     * reusability of each fragment. Also, the communication between different
     * fragments should be build up in the Activity. Thus, we should define the
     * delegate interface method in order to simplify this task.
     * <p>
     */
    public interface Delegate {

        /**
         * Triger this method when a soul break item in the soul break grid view
         * is clicked.
         * 
         * @param currPos
         *            The current position of clicked soul break in the
         *            soul break list.
         */
        void onSoulBreakItemClicked(AllSoulBreaksFragment fragment, int currPos);
    }

    /**
     * Preference snapshot taken when the filter view opens; the mCurrent fields below hold the one
     * taken when it closes, and checkCheckedChanged compares the two sets.
     */
    private int mSortOrder;
    private int mSortOptionId;
    private boolean mFilterSelf;
    private boolean mFilterSingle;
    private boolean mFilterAllEnemies;

    private int mCurrentSortOrder;
    private int mCurrentSortOptionId;
    private boolean mCurrentFilterSelf;
    private boolean mCurrentFilterSingle;
    private boolean mCurrentFilterAllEnemies;
    
    private Delegate mDelegate;

    @Override
    protected int getSearchHintResourceId() {
        return R.string.soul_break_search_hint;
    }

    /**
     * The sort property comes from the stored preference index (default 1), while the filters and
     * ascending flag come from the filter view as it stands now.
     */
    @Override
    protected List onBackgroundQuery() {
        String sortProp = DbHelper.getSortPropFromIndex(
                PreferenceHelper.getSortPropertyIndex("soul_break_sort_prop", Config.SORT_NAME));
        List<Integer> filters = mFilterView.getFilters();
        boolean isAsc = mFilterView.isSortOrderAsc();
        return SoulBreakDao.getAllSoulBreaks(filters, sortProp, isAsc);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onUpdateData(List data) {
        // mSoulBreakQueryResult keeps the full query result; mSoulBreakList is the instance the grid
        // adapter was given, so it is cleared and refilled rather than replaced.
        MainActivity.mSoulBreakQueryResult = data;
        // With search text present the new result is narrowed by it instead of shown whole.
        if (!TextUtils.isEmpty(mCurrentSearchText)) {
            onSearch();
        } else {
            // refresh the main soul break list
            MainActivity.mSoulBreakList.clear();
            MainActivity.mSoulBreakList.addAll(data);
        }
    }

    @Override
    protected void onSearch() {
        // Always rebuilt from the full list, so changing the search text needs no new query. The
        // match is a substring test of the lowercased text in the lowercased name, and empty search
        // text matches every entry.
        MainActivity.mSoulBreakList.clear();
        int size = MainActivity.mSoulBreakQueryResult.size();
        for (int i = 0; i < size; i++) {
            SoulBreak sb = MainActivity.mSoulBreakQueryResult.get(i);
            if (sb.getName().toLowerCase().contains(mCurrentSearchText.toLowerCase())) {
                MainActivity.mSoulBreakList.add(sb);
            }
        }
    }

    @Override
    protected BaseAdapter onCreateGridAdapter() {
        return new SoulBreakGridAdapter(getActivity(), MainActivity.mSoulBreakList);
    }

    @Override
    protected IFilterView<Integer> onCreateFilterView() {
        return new SoulBreakFilterView(getActivity());
    }

    /**
     * Snapshot of sort and filter preferences before the user edits them, with the same keys and
     * defaults as onCloseFilterView.
     */
    @Override
    protected void onOpenFilterView() {
        mSortOrder = PreferenceHelper.getSortOrder("soul_break_sort_order", Config.SORT_ORDER_ASC);
        mSortOptionId = PreferenceHelper.getSortPropertyIndex("soul_break_sort_prop", Config.SORT_NAME);
        mFilterSelf = PreferenceHelper.getBooleanValueByKey("sb_f_self", true);
        mFilterSingle = PreferenceHelper.getBooleanValueByKey("sb_f_single", true);
        mFilterAllEnemies = PreferenceHelper.getBooleanValueByKey("sb_f_all", true);
    }

    /**
     * Snapshot after editing, compared against the one taken in onOpenFilterView.
     */
    @Override
    protected void onCloseFilterView() {
        mCurrentSortOrder = PreferenceHelper.getSortOrder("soul_break_sort_order", Config.SORT_ORDER_ASC);
        mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("soul_break_sort_prop", Config.SORT_NAME);
        mCurrentFilterSelf = PreferenceHelper.getBooleanValueByKey("sb_f_self", true);
        mCurrentFilterSingle = PreferenceHelper.getBooleanValueByKey("sb_f_single", true);
        mCurrentFilterAllEnemies = PreferenceHelper.getBooleanValueByKey("sb_f_all", true);
    }

    /**
     * True when any sort or filter setting differs between open and close, for example sort order
     * going from 1 to 0; a setting toggled and toggled back reads as unchanged.
     */
    @Override
    protected boolean checkCheckedChanged() {
        return (mCurrentSortOrder != mSortOrder || mCurrentSortOptionId != mSortOptionId
                || mCurrentFilterSelf != mFilterSelf || mCurrentFilterSingle != mFilterSingle || mCurrentFilterAllEnemies != mFilterAllEnemies);
    }

    @Override
    protected String getTitle() {
        return TranslationHelper.getTranslationResources().mSoulBreak.get(
                (PreferenceHelper.getLanguage()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time so item clicks can always reach the activity through the delegate.
        if (!(activity instanceof Delegate)) {
            throw new ClassCastException(
                    "Activity must implement AllEquipmentsFragment.Delegate");
        }

        mDelegate = (Delegate) activity;
    }

    @Override
    public void onDetach() {
        // Cleared on detach; the null check in onItemClick then drops clicks arriving afterwards.
        mDelegate = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.v("BaseFragment", "Position: " + position);

        if (mDelegate != null) {
            mDelegate.onSoulBreakItemClicked(this, position);
        }
    }
}
