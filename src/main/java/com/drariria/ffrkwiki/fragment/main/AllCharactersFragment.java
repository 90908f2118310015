/*
 * Shows the character list, with a text search in the action bar and a slide-down sort and filter
 * panel. Each query runs in a QueryTask and reads the sort and filter settings from preferences
 * and the filter view. The full sorted result goes into MainActivity.mCharactersQueryResult, and
 * the displayed MainActivity.mCharactersList is refilled from it, either whole or narrowed by
 * onSearch. The adapter holds that same displayed list, so every change is made in place and
 * followed by notifyDataSetChanged. Opening the panel takes a snapshot of the settings, and
 * closing it compares against that snapshot to decide whether to query again.
 */
package com.drariria.ffrkwiki.fragment.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.character.BaseCharacterAdapter;
import com.drariria.ffrkwiki.controller.character.CharacterListAdapter;
import com.drariria.ffrkwiki.controller.database.CharacterDao;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.model.filter.FilterViewCheckboxItem;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.DbHelper;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Util;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.drariria.ffrkwiki.view.CharacterFilterView;
import com.shamanland.fonticon.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

public class AllCharactersFragment extends BaseFragment implements
        SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "AllCharacterFragment";

    /**
     * The adapter below wraps MainActivity.mCharactersList itself, so that list object must never
     * be replaced; it is only cleared and refilled.
     */
    private ListView mLvCharacter;
    private BaseCharacterAdapter mListAdapter;

    /**
     * The container is the panel's click-to-close area, the content is the filter view that
     * slides, and the background is the overlay that fades.
     */
    private View mSortViewContainer;
    private View mSortViewContent;
    private View mSortViewBG;

    private MenuItem mMenuSearch;
    private MenuItem mMenuFilter;

    private Delegate mDelegate;

    /**
     * Kept across menu recreation so the search can be restored when the options menu is built
     * again.
     */
    private String mCurrentSearchText;
    private SearchView mSearchView;
    /**
     * Set when the menu is inflated and cleared by collapsing the search or by the first non-empty
     * text change. While it is set, empty text changes are dropped.
     */
    private boolean isOptionMenuJustCreated;

    /**
     * Only the newest task is kept here; onFilterChanged cancels the previous one before replacing
     * it.
     */
    private QueryTask queryTask;

    private CharacterFilterView mFilterView;

    /**
     * Snapshot of the sort order, sort property and checked filter keys, taken when the panel
     * opens and compared when it closes.
     */
    private int mCurrentSortOrder;
    private int mCurrentSortOptionId;
    private List<String> mCheckedItems;

    public AllCharactersFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_characters;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        mSortViewContainer = rootView.findViewById(R.id.fl_sort);
        mSortViewContent = mSortViewContainer.findViewById(R.id.fv_filter);
        mSortViewBG = rootView.findViewById(R.id.fl_bg);
        mSortViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSortView();
            }
        });
        mLvCharacter = (ListView) rootView.findViewById(R.id.lv_characters);
        // The adapter shares the activity's static list rather than a copy, so QueryTask and
        // onSearch can update it directly.
        mListAdapter = new CharacterListAdapter(getActivity(), MainActivity.mCharactersList);
        mLvCharacter.setAdapter(mListAdapter);
        mLvCharacter.setOnItemClickListener(this);

        mFilterView = (CharacterFilterView) rootView.findViewById(R.id.fv_filter);
    }

    @Override
    public boolean isRootFragment() {
        return true;
    }

    @Override
    public boolean hasOptionMenu() {
        return true;
    }

    @Override
    protected String getTitle() {
        return TranslationHelper.getTranslationResources().mCharacter.get(PreferenceHelper.getLanguage());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new query runs on every resume, so settings changed elsewhere show up when the
        // fragment returns.
        onFilterChanged();
        mFilterView.onLanguageChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing at attach time means mDelegate is never a wrong type later; it is only null
        // after detach.
        if (!(activity instanceof Delegate))
            throw new ClassCastException("Activity must implement AllCharacterFragment.Delegate");

        mDelegate = (Delegate) activity;
    }

    @Override
    public void onDetach() {
        mDelegate = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.e(TAG, "onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        isOptionMenuJustCreated = true;

        mMenuSearch = menu.findItem(R.id.action_search);
        mMenuFilter = menu.findItem(R.id.action_sort_filter);
        mSearchView = (SearchView) MenuItemCompat.getActionView(mMenuSearch);

        mMenuFilter.setIcon(FontIconDrawable.inflate(getActivity(), R.xml.ic_ellipsis));
        mMenuSearch.setIcon(FontIconDrawable.inflate(getActivity(), R.xml.ic_search));

        MenuItemCompat.setOnActionExpandListener(mMenuSearch, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                mMenuFilter.setVisible(false); // hide filter menu
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                mMenuFilter.setVisible(true); // show filter menu
                isOptionMenuJustCreated = false; // search closed
                return true;
            }
        });

        if (mSearchView != null) {
            mSearchView.setQueryHint(getString(R.string.character_search_hint));
            // Without an id the menu hands no text or expansion of this view on to the next list.
            mSearchView.setId(View.NO_ID);
            mSearchView.setOnQueryTextListener(this);
            mSearchView.setIconifiedByDefault(true);
        }

        // When the menu is rebuilt with a search in progress, the action view is expanded and the
        // saved text is put back without submitting it.
        if (!TextUtils.isEmpty(mCurrentSearchText)) {
            MenuItemCompat.expandActionView(mMenuSearch);
            mSearchView.setQuery(mCurrentSearchText, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_search:
                // Opening the search hides the sort panel at once, with no animation and no new
                // query.
                if (mSortViewContainer.getVisibility() == View.VISIBLE) {
                    mSortViewContainer.setVisibility(View.GONE);
                    mSortViewBG.setVisibility(View.GONE);
                }
                break;

            case R.id.action_sort_filter:
                toggleSortView();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void toggleSortView() {
        int res = R.xml.ic_ellipsis;
        Animation slidingAnim;
        Animation fadingAnim;
        Animation.AnimationListener listener = null;

        // Opening branch: show both views, use the active icon, and take a snapshot of the current
        // preferences.
        if (mSortViewContainer.getVisibility() == View.GONE) {
            slidingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
            fadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in);
            mSortViewContainer.setVisibility(View.VISIBLE);
            mSortViewBG.setVisibility(View.VISIBLE);
            res = R.xml.ic_ellipsis_actived;

            mCurrentSortOrder = PreferenceHelper.getSortOrder("character_sort_order", 0);
            mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("character_sort_prop", 0);
            mCheckedItems = new ArrayList<>();
            for (FilterViewCheckboxItem item : CharacterFilterView.sCheckboxItems){
                // A key with no stored value counts as checked because of the default true.
                if (PreferenceHelper.getBooleanValueByKey(item.getPreferenceKey(), true)) {
                    mCheckedItems.add(item.getPreferenceKey());
                }
            }

        } else {
            // Closing branch: the views stay visible until the slide-out animation ends, then the
            // listener hides them.
            slidingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top);
            fadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out);

            listener = new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {
                    mSortViewContainer.setVisibility(View.GONE);
                    mSortViewBG.setVisibility(View.GONE);
                }
                @Override public void onAnimationRepeat(Animation animation) {}
            };

            int currentSortOrder = PreferenceHelper.getSortOrder("character_sort_order", 0);
            int currentSortOptionId = PreferenceHelper.getSortPropertyIndex("character_sort_prop", 0);
            // This list is built in the same order over sCheckboxItems as the snapshot, so equals
            // compares it item by item. For example, unchecking one rarity leaves that key out,
            // equals returns false, and a query runs.
            List<String> checkedItems = new ArrayList<>();
            for (FilterViewCheckboxItem item : CharacterFilterView.sCheckboxItems){
                if (PreferenceHelper.getBooleanValueByKey(item.getPreferenceKey(), true)) {
                    checkedItems.add(item.getPreferenceKey());
                }
            }

            // Fire a new query if the sort settings or the checked items changed
            if (currentSortOrder != mCurrentSortOrder || currentSortOptionId != mCurrentSortOptionId
                    || !checkedItems.equals(mCheckedItems)){
                onFilterChanged();
            }
        }

        if (listener != null) {
            slidingAnim.setAnimationListener(listener);
        }
        // The background fades while the content slides; only the slide carries the hide listener.
        mSortViewBG.startAnimation(fadingAnim);
        mSortViewContent.startAnimation(slidingAnim);

        if (mMenuFilter != null) {
            mMenuFilter.setIcon(FontIconDrawable.inflate(getActivity(), res));
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Ignore the empty query change that arrives right after the menu is created.
        if (TextUtils.isEmpty(newText) && isOptionMenuJustCreated) return false;

        isOptionMenuJustCreated = false;
        // isViewDestroyed comes from BaseFragment and stops list updates once the view is gone.
        if (isViewDestroyed) return false;

        isOptionMenuJustCreated = false;

        // The text is read back from the view instead of newText, then the list is filtered again
        // from the cached query result without a database call.
        mCurrentSearchText = mSearchView.getQuery().toString();
        onSearch();
        mListAdapter.notifyDataSetChanged();

        return false; // whether the query has been handled by the listener
    }

    private void onFilterChanged() {
        if (queryTask != null) {
            // Cancelling with true allows the running task's thread to be interrupted. An
            // AsyncTask can be executed only once, so a fresh instance is made each time.
            queryTask.cancel(true);
        }
        queryTask = new QueryTask();
        queryTask.execute();
    }

    private class QueryTask extends AsyncTask<Void, Void, Void> {
        List<com.drariria.ffrkwiki.model.Character> results;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work and shows the progress indicator
            // that onPostExecute or onCancelled hides.
            Util.requestShowProgress(getActivity(), true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The sort property comes from preferences with Config.SORT_NAME as the default, while
            // the rarities and the order come from the filter view's current state.
            String sortBy = DbHelper.getSortPropFromIndex(PreferenceHelper.getSortPropertyIndex("character_sort_prop", Config.SORT_NAME));
            List<Integer> rarities = mFilterView.getFilters();
            boolean isAsc = mFilterView.isSortOrderAsc();
            results = CharacterDao.getCharacters(rarities, sortBy, isAsc);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // For a cancelled task AsyncTask calls onCancelled instead of this method, so the
            // lists are never overwritten by a stale result.
            super.onPostExecute(aVoid);

            // assign to global list
            MainActivity.mCharactersQueryResult = results;

            // search
            if (!TextUtils.isEmpty(mCurrentSearchText)) {
                onSearch();
            }
            // no search
            else {
                // With no search text the displayed list becomes a copy of every result, in query
                // order.
                MainActivity.mCharactersList.clear();
                MainActivity.mCharactersList.addAll(results);
            }
            mListAdapter.notifyDataSetChanged();
            Util.requestShowProgress(getActivity(), false);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Progress is hidden on the cancel path too, so a cancelled query does not leave the
            // indicator showing, unless a newer query has taken over and shows it.
            if (queryTask == this) {
                Util.requestShowProgress(getActivity(), false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the displayed list, which is the filtered subset while a search is
        // active.
        Log.e(TAG, "Position: " + position);
        if (mDelegate != null) {
            mDelegate.onCharacterItemClicked(this, position);
        }
    }

    /**
     * Rebuilds the displayed list as the case-insensitive matches of the name as shown (entities
     * decoded) taken from mCharactersQueryResult, keeping its sort order. Items with a null name never match, and an empty
     * query keeps every item with a name.
     */
    private void onSearch() {
        // The list is cleared and refilled in place, because the adapter holds this same object.
        MainActivity.mCharactersList.clear();

        // case-insensitive match against the sorted dataset
        String query = mCurrentSearchText.toLowerCase();
        // For example, the text "Cl" becomes "cl" and matches a name such as "Cloud". The loop
        // keeps the order of the query result, so the search does not change the sort.
        for(int i = 0, size = MainActivity.mCharactersQueryResult.size(); i < size; i++) {
            com.drariria.ffrkwiki.model.Character item = MainActivity.mCharactersQueryResult.get(i);
            if (item.getName() != null && Util.normalizeString(item.getName()).toLowerCase().contains(query))
                MainActivity.mCharactersList.add(item);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the open search first, then the sort panel, and only then falls through to
        // BaseFragment. The result is true when the press was handled here.
        boolean result = true;

        if (mSearchView != null && !mSearchView.isIconified()) {
            mSearchView.setIconified(true);
            MenuItemCompat.collapseActionView(mMenuSearch);
            mMenuFilter.setVisible(true);
        } else if (mSortViewContainer.getVisibility() == View.VISIBLE) {
            // Closing the panel through the back key goes through the same comparison and can
            // start a new query.
            toggleSortView();
        } else {
            result = super.onBackPressed();
        }

        return result;
    }

    /**
     * The attached activity must implement this interface or onAttach throws. The fragment uses it
     * to report which list row was tapped.
     */
    public interface Delegate {
        /**
         * Triggered when a character item is clicked.
         *
         * @param fragment the calling fragment (this)
         * @param position the clicked list position
         */
        void onCharacterItemClicked(AllCharactersFragment fragment, int position);
    }
}
