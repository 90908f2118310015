/*
 * Supplies one orb detail fragment per orb for a pager, passing the orb's id, an optional language
 * and the page position.
 */
package com.drariria.ffrkwiki.controller.orb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drariria.ffrkwiki.fragment.orb.OrbDetailFragment;
import com.drariria.ffrkwiki.model.Orb;

import java.util.List;

public class OrbPagerAdapter extends FragmentStatePagerAdapter {

    private List<Orb> mOrbs;
    private String mCustomLanguage;

    public OrbPagerAdapter(FragmentManager fm, List<Orb> orbs) {
        super(fm);
        mOrbs = orbs;
    }

    @Override
    public Fragment getItem(int position) {
        // A page gets the language in effect when it is first built; setLanguage does not rebuild
        // pages the state adapter already holds.
        return OrbDetailFragment.newInstance(mOrbs.get(position).getId(), mCustomLanguage,
                position);
    }

    @Override
    public int getCount() {
        return mOrbs.size();
    }

    public void setLanguage(String customLang) {
        mCustomLanguage = customLang;
    }
}
