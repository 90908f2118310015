/*
 * Supplies one detail fragment per equipment for a pager, built from the item's id and an optional
 * language given through setLanguage.
 */
package com.drariria.ffrkwiki.controller.equipment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drariria.ffrkwiki.fragment.equipment.EquipmentDetailFragment;
import com.drariria.ffrkwiki.model.Equipment;

import java.util.ArrayList;
import java.util.List;

public class EquipmentPagerAdapter extends FragmentStatePagerAdapter {

    List<Equipment> mEquipments = new ArrayList<>();
    private String mCustomLanguage;

    public EquipmentPagerAdapter(FragmentManager fm, List<Equipment> equipments) {
        super(fm);
        mEquipments = equipments;
    }

    @Override
    public Fragment getItem(int position) {
        // The language is read when a page is built, so a setLanguage call only reaches pages
        // created afterwards; pages the state adapter keeps are not rebuilt.
        return EquipmentDetailFragment.newInstance(mEquipments.get(position).getId(), mCustomLanguage);
    }

    @Override
    public int getCount() {
        return mEquipments.size();
    }

    public void setLanguage(String customLang) {
        mCustomLanguage = customLang;
    }
}
