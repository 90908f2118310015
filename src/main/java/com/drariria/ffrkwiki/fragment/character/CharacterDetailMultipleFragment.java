/*
 * Hosts a swipeable pager of character detail pages over MainActivity.mCharactersList and opens at
 * the position given to newInstance. One neighbour page on each side is kept alive, and page
 * changes animate with ZoomOutPageTransformer. Each time the fragment is shown again, it pushes
 * MainActivity.sCustomLanguage into the adapter so the pages follow a language chosen while it was
 * hidden.
 */
package com.drariria.ffrkwiki.fragment.character;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.activity.MainActivity;
import com.drariria.ffrkwiki.controller.character.CharacterPagerAdapter;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.util.ZoomOutPageTransformer;

public class CharacterDetailMultipleFragment extends BaseFragment {

    private ViewPager pager;
    private CharacterPagerAdapter pagerAdapter;

    public static final String ARG_POSITION = "position";
    public static final String TAG = "CharacterDetailMultipleFragment";


    public static CharacterDetailMultipleFragment newInstance(int position)
    {
        CharacterDetailMultipleFragment characterDetailMultipleFragment = new CharacterDetailMultipleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        characterDetailMultipleFragment.setArguments(bundle);
        return characterDetailMultipleFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_character_detail_multiple;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.vp_characters);
        pagerAdapter = new CharacterPagerAdapter(getChildFragmentManager(), MainActivity.mCharactersList);
        // ViewPager clamps setCurrentItem to the adapter's range, so an out-of-range position
        // lands on the first or last page.
        int position = getArguments().getInt(ARG_POSITION);
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);
        // Passing true reverses the drawing order of the pages during the transform.
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when the fragment is shown or hidden; pagerAdapter exists only after
        // doInitialUISetup has run.
        if(!hidden)
        {
            pagerAdapter.setLanguage(MainActivity.sCustomLanguage);
        }
    }
}
