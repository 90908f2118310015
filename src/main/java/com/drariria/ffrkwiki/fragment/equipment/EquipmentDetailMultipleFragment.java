/*
 * Shows equipment details in a swipeable pager that opens at the grid position passed to
 * newInstance. The adapter is built over MainActivity.mEquipmentsList, the same list the grid
 * shows, so pager positions match grid positions. When the fragment is shown again, the adapter
 * gets MainActivity.sCustomLanguage.
 */
package com.drariria.ffrkwiki.fragment.equipment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.equipment.EquipmentPagerAdapter;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.ZoomOutPageTransformer;

public class EquipmentDetailMultipleFragment extends BaseFragment {

	public static final String TAG = "EquipDetailMulti";

	public static final String ARG_POSITION = "position";

	private ViewPager pager;
	private EquipmentPagerAdapter pagerAdapter;

	public static EquipmentDetailMultipleFragment newInstance(int position) {
		EquipmentDetailMultipleFragment fragment = new EquipmentDetailMultipleFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_POSITION, position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_fragment_view_pager;
	}

	@Override
	protected void doInitialUISetup(View rootView) {
		pager = (ViewPager) rootView.findViewById(R.id.vp_main);
		pagerAdapter = new EquipmentPagerAdapter(getChildFragmentManager(), MainActivity.mEquipmentsList);
		int position = getArguments().getInt(ARG_POSITION);
		// Keeps one page on each side of the current one alive.
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(pagerAdapter);
		// Set after the adapter, so the position refers to that adapter's pages.
		pager.setCurrentItem(position);
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Relies on doInitialUISetup having already created pagerAdapter.
		if(!hidden) {
			pagerAdapter.setLanguage(MainActivity.sCustomLanguage);
		}
	}
}
