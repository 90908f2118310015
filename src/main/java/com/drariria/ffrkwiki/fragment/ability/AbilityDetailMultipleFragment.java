/*
 * Pages through ability details, starting at the position this fragment was created with. The
 * adapter is handed MainActivity.mAbilityList, the list the ability grid fills with its current
 * search results, so a grid position maps to the same page here. When the fragment is shown again
 * after being hidden, it passes MainActivity.sCustomLanguage to the adapter.
 */
package com.drariria.ffrkwiki.fragment.ability;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.ability.AbilityPagerAdapter;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.ZoomOutPageTransformer;

public class AbilityDetailMultipleFragment extends BaseFragment {
	private ViewPager pager;
	private AbilityPagerAdapter pagerAdapter;

	public static final String TAG = "AbilityDetailMulti";
	public static final String ARG_POSITION = "position";

	public static AbilityDetailMultipleFragment newInstance(int position) {
		AbilityDetailMultipleFragment fragment = new AbilityDetailMultipleFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	public AbilityDetailMultipleFragment() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_fragment_view_pager;
	}

	@Override
	protected void doInitialUISetup(View rootView) {
		pager = (ViewPager) rootView.findViewById(R.id.vp_main);
		pagerAdapter = new AbilityPagerAdapter(getChildFragmentManager(),
				MainActivity.mAbilityList);
		int position = getArguments().getInt(ARG_POSITION);
		// Keeps one page on each side of the current page alive.
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The language is pushed only when the fragment becomes visible again; hiding leaves the
		// adapter unchanged.
		if (!hidden) {
			pagerAdapter.setLanguage(MainActivity.sCustomLanguage);
		}
	}
}
