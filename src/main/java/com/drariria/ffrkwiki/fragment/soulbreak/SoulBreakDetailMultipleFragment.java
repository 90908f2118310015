package com.drariria.ffrkwiki.fragment.soulbreak;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.soulbreak.SoulBreakPagerAdapter;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.ZoomOutPageTransformer;

/**
 * Shows the soul break details in a ViewPager. User can swipe the
 * ViewPager to change from one soul break to another.
 * <p>
 *
 */
public class SoulBreakDetailMultipleFragment extends BaseFragment {

    /** The fragment argument representing the position of the first page. */
    public static final String ARG_POSITION = "position";

    /** A tag which can be used for finding this detail fragment. */
    public static final String TAG = "EquipDetailMulti";

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @param position
     *            The number position indicated which soul break we should
     *            display fisrt.
     * @return A new instance of fragment SoulBreakDetailMultipleFragment.
     */
    public static SoulBreakDetailMultipleFragment newInstance(int position) {
        // The start position travels in the arguments so doInitialUISetup can read it.
        SoulBreakDetailMultipleFragment fragment = new SoulBreakDetailMultipleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** ViewPager for enabling swipe between soul break detail views */
    private ViewPager pager;

    /** Adapter for linking the ViewPager with concrete fragment */ 
    private SoulBreakPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_view_pager;
    }
    
    @Override
    protected void doInitialUISetup(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.vp_main);
        // The adapter is given the same list the grid displays, so a position taken from a grid
        // click indexes the same soul break.
        pagerAdapter = new SoulBreakPagerAdapter(getChildFragmentManager(),
                MainActivity.mSoulBreakList);
        final int position = getArguments().getInt(ARG_POSITION);
        // Keeps one page on each side alive for smoother swiping.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(pagerAdapter);
        // Must follow setAdapter; before that the pager has no pages to select.
        pager.setCurrentItem(position);
        
        /*Set the transition animation for changing from one page to 
          the other page!*/
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, pushes the current custom language to the adapter so pages follow a
        // language chosen while hidden. This relies on doInitialUISetup having already created
        // pagerAdapter.
        if (!hidden) {
            // Set the current language for this adapter!!!
            pagerAdapter.setLanguage(MainActivity.sCustomLanguage);
        }
    }
}
