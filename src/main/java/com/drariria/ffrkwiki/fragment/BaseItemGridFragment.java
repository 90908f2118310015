/*
 * Base for searchable grid screens with a sort and filter panel that slides down over the grid.
 * Subclasses supply the adapter, the filter view, a background query and a search step. On every
 * resume, and whenever the panel closes with changed checks, a QueryTask runs the query off the
 * main thread. It then either applies the search, when search text is present, or hands the result
 * to onUpdateData, and notifies the adapter. Typing in the search view calls onSearch directly and
 * redraws without a new query.
 */
package com.drariria.ffrkwiki.fragment;

import android.os.AsyncTask;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.drariria.ffrkwiki.IFilterView;
import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Util;
import com.shamanland.fonticon.FontIconDrawable;

import java.util.List;

/**
 * T is the item type of the filter view made by onCreateFilterView.
 */
public abstract class BaseItemGridFragment<T> extends BaseFragment implements
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {
    protected SearchView mSearchView;
    protected IFilterView<T> mFilterView;
    protected BaseAdapter mGridAdapter;
    protected GridView mGridView;
    /**
     * Kept across menu rebuilds: a non-empty value reopens the search item with this text, and it
     * decides whether QueryTask ends in onSearch or onUpdateData.
     */
    protected String mCurrentSearchText;
    private MenuItem mMenuSearch;
    private MenuItem mMenuFilter;
    private View mSortViewContainer;
    private View mSortViewBg;
    /**
     * True from menu creation until the search item collapses or a query change is accepted, so
     * the empty query a fresh menu reports can be ignored.
     */
    private boolean isOptionMenuJustCreated;

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_grid_items;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        // init sort view
        mSortViewContainer = rootView.findViewById(R.id.fl_sort);
        mSortViewBg = rootView.findViewById(R.id.fl_bg);
        mSortViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortView();
            }
        });

        mGridView = (GridView) rootView.findViewById(R.id.gv_items);
        // The adapter is made here, once per fragment, because BaseFragment runs doInitialUISetup
        // only for the first view; later views reuse the cached root and this adapter.
        mGridAdapter = onCreateGridAdapter();
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);
        mFilterView = onCreateFilterView();
        // The filter view fills the sort container; when onCreateFilterView returns null the
        // container gets no child.
        if (mFilterView != null) {
            ((ViewGroup) mSortViewContainer).addView((View) mFilterView, new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(BaseFragment.TAG, " ON RESUME");
        // update key filter property whenever the fragment resume
        onFilterChanged();
        // update language
        mFilterView.onLanguageChanged(PreferenceHelper.getLanguage());
    }

    @Override
    public boolean hasOptionMenu() {
        return true;
    }

    /**
     * @return true if current fragment is the root element, otherwise return false
     */
    @Override
    public boolean isRootFragment() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.common_menu_search_filter, menu);
        // Set before the search view is set up, so an empty query change fired while it is
        // configured is ignored by onQueryTextChange.
        isOptionMenuJustCreated = true;
        mMenuSearch = menu.findItem(R.id.action_search);
        mMenuFilter = menu.findItem(R.id.action_sort_filter);
        mSearchView = (SearchView) MenuItemCompat.getActionView(mMenuSearch);

        // set menu icons
        mMenuFilter.setIcon(FontIconDrawable.inflate(getActivity(), R.xml.ic_ellipsis));
        mMenuSearch.setIcon(FontIconDrawable.inflate(getActivity(), R.xml.ic_search));

        if (mSearchView != null) {
            mSearchView.setQueryHint(getString(getSearchHintResourceId()));
            // Without an id the menu hands no text or expansion of this view on to the next list.
            mSearchView.setId(View.NO_ID);
            mSearchView.setIconifiedByDefault(true);
            mSearchView.setIconified(true);
            mSearchView.setOnQueryTextListener(this);
        }

        // While search is expanded the filter item is hidden; collapsing shows it again and ends
        // the just-created state, and returning true lets each expand or collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(mMenuSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                mMenuFilter.setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                mMenuFilter.setVisible(true);
                isOptionMenuJustCreated = false;
                return true;
            }
        });

        if (!TextUtils.isEmpty(mCurrentSearchText)) {
            MenuItemCompat.expandActionView(mMenuSearch);
            // Passing false restores the text without submitting it.
            mSearchView.setQuery(mCurrentSearchText, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both of this class's own items report true; choosing search hides an open panel at once,
        // without the animation or the filter-change check that toggleSortView would run.
        boolean rsVal = true;
        switch (item.getItemId()) {
            case R.id.action_sort_filter:
                toggleSortView();
                break;
            case R.id.action_search:
                if (mSortViewContainer.getVisibility() == View.VISIBLE) {
                    mSortViewContainer.setVisibility(View.GONE);
                    mSortViewBg.setVisibility(View.GONE);
                }
                break;
            default:
                rsVal = super.onOptionsItemSelected(item);
        }
        return rsVal;
    }

    /**
     * Opens the panel when it is GONE and closes it otherwise. Opening makes both views visible
     * before the slide-in starts. Closing leaves them visible for the slide-out and hides both in
     * the listener once the container's animation ends, then reruns the query if
     * checkCheckedChanged reports a change.
     */
    private void toggleSortView() {
        Animation showAnim, showBgAnim;
        Animation.AnimationListener hidingAnimationListener = null;
        int menuIcon = R.xml.ic_ellipsis;
        // Sliding Animation
        if (mSortViewContainer.getVisibility() == View.GONE) {
            showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
            showBgAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
            mSortViewContainer.setVisibility(View.VISIBLE);
            mSortViewBg.setVisibility(View.VISIBLE);
            // The filter menu icon shows the active ellipsis while the panel is open and the plain
            // one after closing.
            menuIcon = R.xml.ic_ellipsis_actived;
            onOpenFilterView();
        } else {
            showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top);
            showBgAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);
            hidingAnimationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSortViewContainer.setVisibility(View.GONE);
                    mSortViewBg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            onCloseFilterView();
            // refresh when close the filter if changes occured
            if (checkCheckedChanged()) {
                onFilterChanged();
            }
        }
        if (hidingAnimationListener != null) {
            showAnim.setAnimationListener(hidingAnimationListener);
        }

        mSortViewBg.startAnimation(showBgAnim);
        mSortViewContainer.startAnimation(showAnim);
        // mMenuFilter is null until the options menu has been created.
        if (mMenuFilter != null) {
            mMenuFilter.setIcon(FontIconDrawable.inflate(getActivity(), menuIcon));
        }
    }

    /**
     * invoke when property filter has been changed
     */
    private void onFilterChanged() {
        // Each call starts a new QueryTask; AsyncTask.execute runs them one after another on a
        // shared background thread.
        new QueryTask().execute();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // ignore the empty query delivered right after the menu has been created
        if (isOptionMenuJustCreated && TextUtils.isEmpty(s)) {
            return false;
        }

        isOptionMenuJustCreated = false;

        // Changes arriving after onDestroyView are dropped, leaving mCurrentSearchText at its last
        // value. The stored text comes from the SearchView itself, then onSearch filters and the
        // adapter redraws; no new background query runs.
        if (!isViewDestroyed) {
            isOptionMenuJustCreated = false;
            Log.e(BaseFragment.TAG, "onSearchTextChanged: " + s);
            Log.e(BaseFragment.TAG, "OLD mCurrentSearchText: " + mCurrentSearchText);
            if (mSearchView != null) {
                mCurrentSearchText = mSearchView.getQuery().toString();
            }
            Log.e(BaseFragment.TAG, "NEW mCurrentSearchText: " + mCurrentSearchText);
            onSearch();
            mGridAdapter.notifyDataSetChanged();
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        boolean rsVal = true;
        // Back first collapses an open search, then closes an open panel with its filter-change
        // check, and only otherwise falls through to the default, which reports false.
        if (mSearchView != null && !mSearchView.isIconified()) {
            mSearchView.setIconified(true);
            MenuItemCompat.collapseActionView(mMenuSearch);
        } else if (mSortViewContainer.getVisibility() == View.VISIBLE) {
            toggleSortView();
        } else {
            rsVal = super.onBackPressed();
        }
        return rsVal;
    }

    protected abstract void onCloseFilterView();

    protected abstract void onOpenFilterView();

    /**
     * @return resource id to set hint for search view
     */
    protected abstract int getSearchHintResourceId();

    /**
     * invoke when click search text
     */
    protected abstract void onSearch();

    /**
     * return result of filtering process in background
     *
     * @return query result
     */
    protected abstract List onBackgroundQuery();

    /**
     * Update the data result if there's no text search by the result returned from {@link #onBackgroundQuery()}
     *
     * @param resultQuery query result returned from query task
     */
    protected abstract void onUpdateData(List resultQuery);

    /**
     * create filter view
     *
     * @return corresponding IFilterView
     */
    protected abstract IFilterView<T> onCreateFilterView();

    /**
     * create grid adapter
     *
     * @return corresponding grid adapter
     */
    protected abstract BaseAdapter onCreateGridAdapter();

    /**
     * Called when closing the filter view.
     *
     * @return true if the checked state of the filter has changed
     */
    protected abstract boolean checkCheckedChanged();

    /**
     * onPreExecute and onPostExecute run on the main thread and turn the progress indicator on and
     * off; only onBackgroundQuery runs in the background, so it must not touch views.
     */
    public class QueryTask extends AsyncTask<Void, Void, Void> {

        List result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Util.requestShowProgress(getActivity(), true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            result = onBackgroundQuery();
            return null;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.v(BaseFragment.TAG, "On query completed");
            // With search text present the query result is not passed to onUpdateData; onSearch is
            // applied instead.
            if (!TextUtils.isEmpty(mCurrentSearchText)) {
                onSearch();
            } else {
                onUpdateData(result);
            }
            mGridAdapter.notifyDataSetChanged();
            Util.requestShowProgress(getActivity(), false);
        }
    }
}
