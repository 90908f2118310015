/*
 * Supplies the three tabs of a character's detail screen: stats, equipment and animation, in that
 * order, each built for one character and a chosen language. getItem creates a tab's fragment on
 * first request and caches it in a map keyed by tab, so later requests for the same position
 * return the same instance. getCount fixes the pager at three pages, and the title array is
 * indexed by the same positions. removeAll empties the cache, so the next request for any position
 * builds a fresh fragment.
 */
package com.drariria.ffrkwiki.controller.character;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.drariria.ffrkwiki.FFRKApplication;
import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.fragment.BaseFragment;
import com.drariria.ffrkwiki.fragment.character.detailpage.CharacterAnimationSubFragment;
import com.drariria.ffrkwiki.fragment.character.detailpage.CharacterEquipmentSubFragment;
import com.drariria.ffrkwiki.fragment.character.detailpage.CharacterStatSubFragment;
import com.drariria.ffrkwiki.model.Character;

import java.util.HashMap;

public class CharDetailSubPagesAdapter extends FragmentPagerAdapter {
    //region Static Fields
    private static final String TAG = "CharDetailSubVPAdapter";

    /**
     * Resolved once, when the class loads, through the application singleton, so that instance
     * must already exist; index i is the title of the page getItem returns for position i.
     */
    private static final String[] PAGE_TITLES = {
            FFRKApplication.getInstance().getString(R.string.char_detail_subpage_1_title),
            FFRKApplication.getInstance().getString(R.string.char_detail_subpage_2_title),
            FFRKApplication.getInstance().getString(R.string.char_detail_subpage_3_title)
    };

    private static final String FRGM_DETAIL = "detail";
    private static final String FRGM_EQUIP = "equip";
    private static final String FRGM_ANIMATION = "animation";
    //endregion

    //region Member Fields
    private Character mCharacter;
    private String mCustomLanguage;
    /**
     * Caches one fragment per tab key; entries stay until removeAll clears them.
     */
    private HashMap<String, BaseFragment> mSubFragmentsHash = new HashMap<String, BaseFragment>();
    //endregion

    //region Constructors
    public CharDetailSubPagesAdapter(FragmentManager fm, Character character, String language) {
        super(fm);

        mCharacter = character;
        mCustomLanguage = language;
    }
    //endregion

    //region Pager Adapter Handling
    @Override
    public Fragment getItem(int position) {
        // Positions other than 0, 1 and 2 match no case and leave this null.
        BaseFragment dest = null;

        // Each case looks up its tab's cached fragment first and only builds and stores a new one
        // when the lookup returns null, so a second call for position 1 reuses the equipment
        // fragment made by the first.
        switch (position) {
            case 0:
                dest = mSubFragmentsHash.get(FRGM_DETAIL);
                if (dest == null) {
                    dest = CharacterStatSubFragment.newInstance(mCharacter, mCustomLanguage);
                    mSubFragmentsHash.put(FRGM_DETAIL, dest);
                }
                break;
            case 1:
                dest = mSubFragmentsHash.get(FRGM_EQUIP);
                if (dest == null) {
                    dest = CharacterEquipmentSubFragment.newInstance(mCharacter, mCustomLanguage);
                    mSubFragmentsHash.put(FRGM_EQUIP, dest);
                }
                break;
            case 2:
                dest = mSubFragmentsHash.get(FRGM_ANIMATION);
                if (dest == null) {
                    dest = CharacterAnimationSubFragment.newInstance(mCharacter, mCustomLanguage);
                    mSubFragmentsHash.put(FRGM_ANIMATION, dest);
                }
                break;
            default:
                break;
        }

        return dest;
    }

    @Override
    public int getCount() {
        // Must agree with the three cases in getItem and the three entries in PAGE_TITLES.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PAGE_TITLES[position];
    }
    //endregion

    public void removeAll() {
        // Drops only this adapter's references; fragments already handed out are not touched.
        mSubFragmentsHash.clear();
    }
}
