/*
 * Gives a ViewPager one AbilityDetailFragment per ability, built from the ability's id and an
 * optional language code.
 */
package com.drariria.ffrkwiki.controller.ability;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drariria.ffrkwiki.fragment.ability.AbilityDetailFragment;
import com.drariria.ffrkwiki.model.Ability;

import java.util.List;

public class AbilityPagerAdapter extends FragmentStatePagerAdapter {

    private List<Ability> mAbilities;
    /**
     * Stays null until setLanguage is called, and is passed as it stands to each new fragment.
     */
    private String mCustomLanguage;

    public AbilityPagerAdapter(FragmentManager fm, List<Ability> abilities) {
        super(fm);
        mAbilities = abilities;
    }

    @Override
    public Fragment getItem(int i) {
        return AbilityDetailFragment.newInstance(
                mAbilities.get(i).getId(),
                mCustomLanguage);
    }

    @Override
    public int getCount() {
        return mAbilities.size();
    }

    /**
     * Only fragments created after this call get the new language. Pages the pager already built
     * keep the value they were created with.
     */
    public void setLanguage(String language) {
        mCustomLanguage = language;
    }
}
