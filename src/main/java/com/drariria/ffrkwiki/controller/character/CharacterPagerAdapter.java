/*
 * Pages through a list of characters with one CharacterDetailFragment per position, built from
 * that character's id and the language last set. FragmentStatePagerAdapter owns the fragments it
 * creates and can destroy and later recreate them, calling getItem again. setLanguage only affects
 * fragments created after the call, since existing fragments already received the earlier value.
 */
package com.drariria.ffrkwiki.controller.character;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drariria.ffrkwiki.fragment.character.CharacterDetailFragment;
import com.drariria.ffrkwiki.model.Character;

import java.util.ArrayList;
import java.util.List;

public class CharacterPagerAdapter extends FragmentStatePagerAdapter {
    //region  Member Fields
    private List<Character> mCharacters = new ArrayList<Character>();

    /**
     * Null until setLanguage is called, so pages created before that receive a null language.
     */
    private String mCustomLanguage;
    //endregion

    //region Constructors
    public CharacterPagerAdapter(FragmentManager fm, List<Character> characters) {
        super(fm);

        mCharacters = characters;
    }
    //endregion

    //region Pager Handling
    @Override
    public Fragment getItem(int position) {
        return CharacterDetailFragment.newInstance(
                mCharacters.get(position).getId(), mCustomLanguage);
    }

    @Override
    public int getCount() {
        return mCharacters.size();
    }

    public void setLanguage(String language) {
        mCustomLanguage = language;
    }
    //endregion
}
