/*
 * Holds the fixed description of one checkbox in a filter view: the preference key it is stored
 * under, the drawable for its button, its icon and title resource IDs, and its default checked
 * state. Every value is set once in the constructor and is only read afterwards.
 */
package com.drariria.ffrkwiki.model.filter;

import android.graphics.drawable.Drawable;

public class FilterViewCheckboxItem {
    private Drawable mCheckboxButton;
    private int mIconResId;
    private int mTitleResId;
    private String mPrefKey;
    private boolean mDefaultValue;

    public FilterViewCheckboxItem(String key, Drawable button,
                                  int iconResId, int titleResId,
                                  boolean defaultValue) {
        mPrefKey = key;
        mCheckboxButton = button;
        mIconResId = iconResId;
        mTitleResId = titleResId;
        mDefaultValue = defaultValue;
    }

    public Drawable getButtonDrawable() {
        return mCheckboxButton;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public String getPreferenceKey() {
        return mPrefKey;
    }

    public boolean getDefaultValue() {
        return mDefaultValue;
    }
}
