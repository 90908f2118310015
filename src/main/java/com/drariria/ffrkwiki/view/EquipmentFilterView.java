/*
 * Builds the equipment list's filter panel. It inflates a layout and restores the sort direction,
 * the sort property and three type checkboxes from PreferenceHelper, and it writes each user
 * change straight back to the same keys. Callers read the state through the IFilterView methods:
 * getFilters rebuilds the type list from the stored flags, and isSortOrderAsc reports the
 * direction held in memory. Sort properties are stored as Config indices rather than view ids, so
 * getSortPropIndex and getSortPropId translate between the two. init calls onLanguageChanged last,
 * so the first draw shows the saved language.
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

public class EquipmentFilterView extends LinearLayout implements IFilterView<String> {
    public static final String TAG = "CharacterFilterView";

    private TableRadioGroup mRgSortOption;
    private Button mBtnSortOrder;
    private CheckBoxWithTextView mCcbFilterWeapon;
    private CheckBoxWithTextView mCcbFilterArmor;
    private CheckBoxWithTextView mCcbFilterAccessory;
    private TextView mTvSortBy;

    /**
     * Holds Config.SORT_ORDER_ASC or Config.SORT_ORDER_DESC. Any other stored value counts as
     * descending in updateOrder and isSortOrderAsc, and the next click turns it into ascending.
     */
    private int mCurrentSortOrder;
    /**
     * Set from the stored Config index in init, then replaced by the checked radio button id each
     * time the selection changes.
     */
    private int mCurrentSortOptionId;

    public EquipmentFilterView(Context context) {
        super(context);
        init();
    }

    public EquipmentFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EquipmentFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the inflated children to this layout so the findViewById calls below can find
        // them; a lookup made before this returns null.
        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_equipment, this, true);

        mBtnSortOrder = (Button)findViewById(R.id.btn_sort_order);
        mBtnSortOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the direction, saves it so a new instance restores it, then redraws the
                // button text and icon.
                mCurrentSortOrder = (mCurrentSortOrder == Config.SORT_ORDER_ASC ? Config.SORT_ORDER_DESC : Config.SORT_ORDER_ASC);
                PreferenceHelper.setSortOrder("equipment_sort_order", mCurrentSortOrder);
                updateOrder();
            }
        });

        mRgSortOption = (TableRadioGroup)findViewById(R.id.rg_sort_option);
        mRgSortOption.setOnCheckedChangeListener(new TableRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(TableRadioGroup group, int checkedId) {
                mCurrentSortOptionId = checkedId;
                // Saves the Config index rather than the radio id, so the stored value does not
                // depend on generated resource ids.
                PreferenceHelper.setSortPropertyIndex("equipment_sort_prop", getSortPropIndex(mCurrentSortOptionId));
            }
        });

        mTvSortBy = (TextView)findViewById(R.id.tv_sortby);
        // mBtnSortOrder and mTvSortBy must both be assigned before updateOrder runs, because it
        // writes to each of them.
        mCurrentSortOrder = PreferenceHelper.getSortOrder("equipment_sort_order", Config.SORT_ORDER_ASC); // default 1
        updateOrder();
        // A stored index with no matching case falls back to the name button through
        // getSortPropId. The group listener is already attached, so checking the restored button
        // may pass back through it and save the same index again.
        mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("equipment_sort_prop", Config.SORT_NAME);
        ((RadioButton)mRgSortOption.findViewById(getSortPropId(mCurrentSortOptionId))).setChecked(true);

        mCcbFilterWeapon = (CheckBoxWithTextView)findViewById(R.id.ccb_weapon);
        mCcbFilterArmor = (CheckBoxWithTextView)findViewById(R.id.ccb_armor);
        mCcbFilterAccessory = (CheckBoxWithTextView)findViewById(R.id.ccb_accessory);
        // The flags are restored before the listeners below are attached, so restoring them writes
        // nothing back. A key that has never been set counts as checked.
        mCcbFilterWeapon.setChecked(PreferenceHelper.getBooleanValueByKey("e_f_weapon", true));
        mCcbFilterArmor.setChecked(PreferenceHelper.getBooleanValueByKey("e_f_armor", true));
        mCcbFilterAccessory.setChecked(PreferenceHelper.getBooleanValueByKey("e_f_accessory", true));

        mCcbFilterWeapon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setBooleanValueByKey("e_f_weapon", isChecked);
            }
        });
        mCcbFilterArmor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setBooleanValueByKey("e_f_armor", isChecked);
            }
        });
        mCcbFilterAccessory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceHelper.setBooleanValueByKey("e_f_accessory", isChecked);
            }
        });


        // Labels every widget in the saved language, including the sort button text that
        // updateOrder has already set.
        onLanguageChanged(PreferenceHelper.getLanguage());
    }

    /**
     * Shows the direction on two widgets: translated text on the button, and an ascending or plain
     * sort icon to the left of the sort-by label. It takes the language from PreferenceHelper, not
     * from a parameter.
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
     * Maps a radio button id to the Config sort index that is saved. An id with no case keeps the
     * SORT_NAME default.
     */
    private int getSortPropIndex(int sortOptionId) {
        int result = Config.SORT_NAME;
        switch (sortOptionId) {
            case R.id.rb_name:
                result = Config.SORT_NAME;
                break;
            case R.id.rb_attack:
                result = Config.SORT_ATK;
                break;
            case R.id.rb_defense:
                result = Config.SORT_DEF;
                break;
            case R.id.rb_magic:
                result = Config.SORT_MAG;
                break;
            case R.id.rb_resistance:
                result = Config.SORT_RES;
                break;
            case R.id.rb_mind:
                result = Config.SORT_MND;
                break;
            case R.id.rb_acc:
                result = Config.SORT_ACC;
                break;
            case R.id.rb_eva:
                result = Config.SORT_EVA;
                break;
            case R.id.rb_spd:
                result = Config.SORT_SPD;
                break;
            case R.id.rb_rarity:
                result = Config.SORT_RARITY;
                break;

        }
        return result;
    }

    /**
     * Reverses getSortPropIndex, turning a saved index into the radio button to check and
     * defaulting to rb_name. For each of the ten options, an index round-trips through the pair
     * unchanged.
     */
    private int getSortPropId(int sortOptionIndex) {
        int result = R.id.rb_name;
        switch (sortOptionIndex) {
            case Config.SORT_NAME:
                result = R.id.rb_name;
                break;
            case Config.SORT_ATK:
                result = R.id.rb_attack;
                break;
            case Config.SORT_DEF:
                result = R.id.rb_defense;
                break;
            case Config.SORT_MAG:
                result = R.id.rb_magic;
                break;
            case Config.SORT_RES:
                result = R.id.rb_resistance;
                break;
            case Config.SORT_MND:
                result = R.id.rb_mind;
                break;
            case Config.SORT_ACC:
                result = R.id.rb_acc;
                break;
            case Config.SORT_EVA:
                result = R.id.rb_eva;
                break;
            case Config.SORT_SPD:
                result = R.id.rb_spd;
                break;
            case Config.SORT_RARITY:
                result = R.id.rb_rarity;
                break;
        }
        return result;
    }

    @Override
    public List<String> getFilters() {
        // Builds the list from the saved flags, not from the checkbox widgets; the checkbox
        // listeners keep the two in step. keys and values are paired by position, so with only
        // weapon and accessory checked the result is ["0", "2"], and with none checked it is
        // empty.
        List<String> results = new ArrayList<>();

        String[] keys = {"e_f_weapon", "e_f_armor", "e_f_accessory"};
        String[] values = {"0", "1", "2"};
        for (int i = 0; i < keys.length; ++i) {
            if (PreferenceHelper.getBooleanValueByKey(keys[i], true))
                results.add(values[i]);
        }
        return results;
    }

    @Override
    public boolean isSortOrderAsc() {
        // Reads the in-memory direction, which each click updates at the same time as the stored
        // one.
        return mCurrentSortOrder == Config.SORT_ORDER_ASC;
    }

    @Override
    public void onLanguageChanged(Lang lang) {
        // rbs and items are paired by position: each button gets the text of the item at the same
        // index. The loop runs to rbs.length, so items must be at least as long.
        int[] rbs = {
                R.id.rb_name,
                R.id.rb_rarity,
                R.id.rb_attack,
                R.id.rb_defense,
                R.id.rb_magic,
                R.id.rb_resistance,
                R.id.rb_mind,
                R.id.rb_acc,
                R.id.rb_eva,
        };
        TranslationResources res = TranslationHelper.getTranslationResources();
        TranslationItem[] items = {
                res.mName,
                res.mRarity,
                res.mAtk,
                res.mDef,
                res.mMag,
                res.mRes,
                res.mMnd,
                res.mAcc,
                res.mEva,
        };
        for (int i = 0; i < rbs.length; ++i) {
            ((RadioButton)findViewById(rbs[i])).setText(items[i].get(lang));
        }

        String sortOrder;
        // Makes the same text choice as updateOrder but uses the lang argument. The icon does not
        // depend on language, so it is left alone.
        if (mCurrentSortOrder == Config.SORT_ORDER_ASC)
            sortOrder = TranslationHelper.getTranslationResources().mAccending.get(lang);
        else
            sortOrder = TranslationHelper.getTranslationResources().mDescending.get(lang);
        mBtnSortOrder.setText(sortOrder);

        ((TextView)findViewById(R.id.tv_sortby)).setText(res.mSortBy.get(lang));
        ((TextView)findViewById(R.id.txtFilterHeader)).setText(res.mByType.get(lang));
        mCcbFilterWeapon.setCheckboxTitle(res.mWeapon.get(lang));
        mCcbFilterArmor.setCheckboxTitle(res.mArmor.get(lang));
        mCcbFilterAccessory.setCheckboxTitle(res.mAccessory.get(lang));
    }
}
