/*
 * Pages through the details of each orb in MainActivity.mOrbList, starting at the position that
 * was tapped. OrbPagerAdapter builds the pages. When a page comes fully to rest, the fragment
 * sends a load request for that position, which OrbDetailFragment's receiver uses to bind its
 * dungeon lists, and turns the progress indicator on. Each time the fragment becomes visible
 * again, the adapter is given the current custom language.
 */
package com.drariria.ffrkwiki.fragment.orb;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.orb.OrbPagerAdapter;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.Util;
import com.drariria.ffrkwiki.util.ZoomOutPageTransformer;

public class OrbDetailMultipleFragment extends BaseFragment{
    private ViewPager pager;
    private OrbPagerAdapter pagerAdapter;
    public static final String TAG = "OrbDetailMulti";
    /**
     * Argument key for the starting page index into mOrbList.
     */
    public static final String ARG_POSITION = "position";

    public static OrbDetailMultipleFragment newInstance(int position) {
        OrbDetailMultipleFragment ordf = new OrbDetailMultipleFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(ARG_POSITION, position);

        ordf.setArguments(arguments);

        return ordf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_fragment_view_pager;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        // Initialize a new instance of OrbPagerAdapter class
        pager = (ViewPager) rootView.findViewById(R.id.vp_main);
        // Shares the filtered list with the grid, so the tapped grid position equals the page
        // index.
        pagerAdapter = new OrbPagerAdapter(getChildFragmentManager(), MainActivity.mOrbList);
        final int position = getArguments().getInt(ARG_POSITION);
        // Keeps one page on each side alive, so neighbouring pages already exist before they are
        // swiped to.
        pager.setOffscreenPageLimit(1);
        // Set the pagerAdapter for view pager
        pager.setAdapter(pagerAdapter);
        // Set after the adapter so the stored index refers to a real page.
        pager.setCurrentItem(position);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last page a load was requested for; starting at -1 means the first settled page
            // always sends a request.
            int mPreviousPosition = -1;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e(TAG, "onPageScrolled position: " + position + " positionOffset: " + positionOffset + " positionOffsetPixels: " + positionOffsetPixels);
                // Zero offset and zero pixels mean a page sits exactly in place. For example,
                // after setCurrentItem(5) the first settled call for 5 sends the load, and later
                // settled calls for 5 are skipped until another page settles.
                if (positionOffset == 0 && positionOffsetPixels == 0) {
                    if (position == mPreviousPosition) return; // skip if this page was already notified
                    Util.requestLoadDataOnPage(getActivity(), "orb_detail", position);
                    Util.requestShowProgress(getActivity(), true);
                    mPreviousPosition = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected position: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Applies MainActivity.sCustomLanguage to the pages each time this fragment is shown
            // again.
            pagerAdapter.setLanguage(MainActivity.sCustomLanguage);
        }
    }
}
