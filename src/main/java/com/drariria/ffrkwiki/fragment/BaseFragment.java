package com.drariria.ffrkwiki.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a single root view for the fragment's whole life, so the layout is inflated and set up
 * once even when onDestroyView and onCreateView run again.
 */
public abstract class BaseFragment extends Fragment {
    public final static String TAG = "BaseFragment";
    /**
     * When fragment recreate the view (onDestroyView -> onCreateView), there is no need to
     * initialize its view again. This variable is to known it.
     */
    private boolean hasInitializedRootView;
    private View mRootView;
    protected boolean isViewDestroyed;

    protected abstract int getLayoutId();

    protected abstract void doInitialUISetup(View rootView);

    protected View getRootView() {
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once in onCreate; subclasses turn the menu on by overriding hasOptionMenu.
        setHasOptionsMenu(hasOptionMenu());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout. Later calls reuse the cached view, which must leave
        // its old parent first, because adding a view that already has a parent throws.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            // detach the cached root view from its previous parent before reusing it
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        // Cleared here and set in onDestroyView, so subclasses can skip UI work while no view is
        // attached.
        isViewDestroyed = false;
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // doInitialUISetup runs only on the first onViewCreated. Later recreations keep whatever
        // that setup produced.
        if (!hasInitializedRootView) {
            hasInitializedRootView = true;
            doInitialUISetup(mRootView);
        }
    }

    protected ActionBar getActionBar() {
        // Requires the host to be an AppCompatActivity with a support action bar. Otherwise the
        // cast fails or the title calls below hit null.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    protected String getTitle() {
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setDisplayShowTitleEnabled(true);
        getActionBar().setTitle(getTitle());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Restores the title when a hidden fragment is shown again, because show and hide do not
        // rerun onActivityCreated.
        if (!hidden) {
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().setTitle(getTitle());
        }
    }

    /**
     * The root fragment in a tab
     *
     * @return check if fragment is root fragment
     */
    public boolean isRootFragment() {
        return false;
    }

    /**
     * @return true if this fragment contain any menu items to show
     */
    public boolean hasOptionMenu() {
        return false;
    }

    /**
     * Handle onBackPress event
     *
     * @return true if onBackPress has been handled
     */
    public boolean onBackPressed() {
        return false;
    }

    public String getTagName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onDestroyView() {
        isViewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // unload runs before super.onDetach, so overrides can still reach getActivity().
        unload();
        super.onDetach();
    }

    /**
     * releasing resources of the fragment when it is detached
     */
    public void unload() {

    }
}
