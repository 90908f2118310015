/*
 * Builds one SoulBreakDetailFragment page per soul break in the list, passing its id and the
 * current custom language. setLanguage only affects pages created after the call, since getItem
 * reads the language when a page is made.
 */
package com.drariria.ffrkwiki.controller.soulbreak;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drariria.ffrkwiki.fragment.soulbreak.SoulBreakDetailFragment;
import com.drariria.ffrkwiki.model.SoulBreak;

import java.util.List;

public class SoulBreakPagerAdapter extends FragmentStatePagerAdapter {
  List<SoulBreak> mSoulBreaks;
  private String mCustomLanguage;

  public SoulBreakPagerAdapter(FragmentManager fm, List<SoulBreak> soulBreaks) {
    super(fm);
    mSoulBreaks = soulBreaks;
  }

  @Override
  public Fragment getItem(int position) {
    return SoulBreakDetailFragment.newInstance(mSoulBreaks.get(position).getId(), mCustomLanguage);
  }

  @Override
  public int getCount() {
    return mSoulBreaks.size();
  }

  public void setLanguage(String language) {
    mCustomLanguage = language;
  }
}
