/*
 * Builds the soul break list's filter panel. It restores the sort direction, the sort property
 * (name or soul gauge) and three target checkboxes from PreferenceHelper, and writes each change
 * back under soul-break keys. getFilters turns the stored target flags into the integer codes 0, 1
 * and 2, and isSortOrderAsc reports the in-memory direction. The checkboxes exist only as locals
 * in init, so onLanguageChanged finds them again by id. init does not call onLanguageChanged, so
 * the radio, header and checkbox labels keep their layout text until a caller invokes it.
 */
package com.drariria.ffrkwiki.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drariria.ffrkwiki.IFilterView;
import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.drariria.ffrkwiki.util.translation.TranslationItem;
import com.drariria.ffrkwiki.util.translation.TranslationResources;
import com.shamanland.fonticon.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

public class SoulBreakFilterView extends LinearLayout implements IFilterView<Integer> {
    public static final String TAG = "CharacterFilterView";

    private Button mBtnSortOrder;
    private TextView mTvSortBy;

    /**
     * Holds Config.SORT_ORDER_ASC or Config.SORT_ORDER_DESC. Anything other than ascending is
     * treated as descending.
     */
    private int mCurrentSortOrder;
    private int mCurrentSortOptionId;

    public SoulBreakFilterView(Context context) {
        super(context);
        init();
    }

    public SoulBreakFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SoulBreakFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Must precede every lookup below, which searches the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_soul_break, this, true);

        mBtnSortOrder = (Button)findViewById(R.id.btn_sort_order);
        mBtnSortOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the direction, saves it under the soul-break key, then redraws the button
                // and icon.
                mCurrentSortOrder = (mCurrentSortOrder == Config.SORT_ORDER_ASC ? Config.SORT_ORDER_DESC : Config.SORT_ORDER_ASC);
                PreferenceHelper.setSortOrder("soul_break_sort_order", mCurrentSortOrder);
                updateOrder();
            }
        });

        // Kept as a local, because only the listener and the restore step below use it.
        TableRadioGroup rgSortOption = (TableRadioGroup)findViewById(R.id.rg_sort_option);
        rgSortOption.setOnCheckedChangeListener(new TableRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(TableRadioGroup group, int checkedId) {
                mCurrentSortOptionId = checkedId;
                // Saves the Config index. An unknown id saves SORT_NAME.
                PreferenceHelper.setSortPropertyIndex("soul_break_sort_prop", getSortPropIndex(mCurrentSortOptionId));
            }
        });

        mTvSortBy = (TextView)findViewById(R.id.tv_sortby);
        // Both mBtnSortOrder and mTvSortBy are assigned by now, which updateOrder requires.
        mCurrentSortOrder = PreferenceHelper.getSortOrder("soul_break_sort_order", Config.SORT_ORDER_ASC); // default 1
        updateOrder();
        // Any stored index other than SORT_GAUGE selects rb_name. The listener is already
        // attached, so checking the button may save the same index again.
        mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("soul_break_sort_prop", Config.SORT_NAME);
        ((RadioButton)rgSortOption.findViewById(getSortPropId(mCurrentSortOptionId))).setChecked(true);

        // Held only as locals; the listeners below capture their keys, not these references.
        CheckBoxWithTextView ccbFilterSelf = (CheckBoxWithTextView)findViewById(R.id.ccb_self);
        CheckBoxWithTextView ccbFilterSingle = (CheckBoxWithTextView)findViewById(R.id.ccb_single);
        CheckBoxWithTextView ccbFilterAllEnemies = (CheckBoxWithTextView)findViewById(R.id.ccb_all);
        // Restored before the listeners are attached, so restoring writes nothing back. An unset
        // key counts as checked.
        ccbFilterSelf.setChecked(PreferenceHelper.getBooleanValueByKey("sb_f_self", true));
        ccbFilterSingle.setChecked(PreferenceHelper.getBooleanValueByKey("sb_f_single", true));
        ccbFilterAllEnemies.setChecked(PreferenceHelper.getBooleanValueByKey("sb_f_all", true));

        ccbFilterSelf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setBooleanValueByKey("sb_f_self", isChecked);
            }
        });

        ccbFilterSingle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setBooleanValueByKey("sb_f_single", isChecked);
            }
        });

        ccbFilterAllEnemies.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setBooleanValueByKey("sb_f_all", isChecked);
            }
        });
    }

    /**
     * Draws the direction as translated button text plus an ascending or plain sort icon to the
     * left of the sort-by label, in the language saved in PreferenceHelper.
     */
    private void updateOrder() {
        if (mCurrentSortOrder == Config.SORT_ORDER_ASC) {
            mBtnSortOrder.setText(TranslationHelper.getTranslationResources().mAccending.get(PreferenceHelper.getLanguage()));
            Drawable sortIcon = FontIconDrawable.inflate(getContext(), R.xml.ic_sort_asc);
            mTvSortBy.setCompoundDrawables(sortIcon, null, null, null);

        } else {
            mBtnSortOrder.setText(TranslationHelper.getTranslationResources().mDescending.get(PreferenceHelper.getLanguage()));
            Drawable sortIcon = FontIconDrawable.inflate(getContext(), R.xml.ic_sort);
            mTvSortBy.setCompoundDrawables(sortIcon, null, null, null);
        }
    }

    /**
     * Only two options exist; any id other than rb_gauge maps to SORT_NAME.
     */
    private int getSortPropIndex(int sortOptionId) {
        int result = Config.SORT_NAME;
        switch (sortOptionId) {
            case R.id.rb_name:
                result = Config.SORT_NAME;
                break;
            case R.id.rb_gauge:
                result = Config.SORT_GAUGE;
                break;

        }
        return result;
    }

    /**
     * Reverses getSortPropIndex: SORT_GAUGE selects rb_gauge, and every other index selects
     * rb_name.
     */
    private int getSortPropId(int sortOptionIndex) {
        int result = R.id.rb_name;
        switch (sortOptionIndex) {
            case Config.SORT_NAME:
                result = R.id.rb_name;
                break;
            case Config.SORT_GAUGE:
                result = R.id.rb_gauge;
                break;
        }
        return result;
    }

    @Override
    public List<Integer> getFilters() {
        // Reads the stored flags and pairs keys with values by position. With self and all enemies
        // checked the result is [0, 2], and with none checked it is empty. Unset keys default to
        // true, so before any change all three codes are returned.
        List<Integer> results = new ArrayList<>();

        String[] keys = {"sb_f_self", "sb_f_single", "sb_f_all"};
        int[] values = {0, 1, 2};
        for (int i = 0; i < keys.length; ++i) {
            if (PreferenceHelper.getBooleanValueByKey(keys[i], true))
                results.add(values[i]);
        }
        return results;
    }

    @Override
    public boolean isSortOrderAsc() {
        return mCurrentSortOrder == Config.SORT_ORDER_ASC;
    }

    @Override
    public void onLanguageChanged(Lang lang) {
        // Parallel arrays paired by index; each radio button takes the text of the item at the
        // same position.
        int[] rbs = {
                R.id.rb_name,
                R.id.rb_gauge,
        };
        TranslationResources res = TranslationHelper.getTranslationResources();
        TranslationItem[] items = {
                res.mName,
                res.mSoulGauge,
        };
        for (int i = 0; i < rbs.length; ++i) {
            ((RadioButton)findViewById(rbs[i])).setText(items[i].get(lang));
        }

        String sortOrder;
        // Sets only the button text; the icon from updateOrder is left as it is.
        if (mCurrentSortOrder == Config.SORT_ORDER_ASC)
            sortOrder = TranslationHelper.getTranslationResources().mAccending.get(lang);
        else
            sortOrder = TranslationHelper.getTranslationResources().mDescending.get(lang);
        mBtnSortOrder.setText(sortOrder);

        ((TextView)findViewById(R.id.txtFilterHeader)).setText(res.mByTarget.get(lang));
        ((CheckBoxWithTextView)findViewById(R.id.ccb_self)).setCheckboxTitle(res.mSelf.get(lang));
        ((CheckBoxWithTextView)findViewById(R.id.ccb_single)).setCheckboxTitle(res.mSingle.get(lang));
        ((CheckBoxWithTextView)findViewById(R.id.ccb_all)).setCheckboxTitle(res.mAllEnemies.get(lang));
    }
}
