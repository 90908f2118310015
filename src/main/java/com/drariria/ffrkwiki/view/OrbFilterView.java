/*
 * Builds the orb list's sort panel. It restores the sort direction and sort property from
 * PreferenceHelper under orb-specific keys and writes each user change back. It uses a plain
 * RadioGroup with four options (name, rarity, price and type), and getSortPropIndex and
 * getSortPropId translate these to and from Config indices. init calls onLanguageChanged last to
 * label the buttons in the saved language.
 */
package com.drariria.ffrkwiki.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.util.List;

public class OrbFilterView extends LinearLayout implements IFilterView<Integer> {
    public static final String TAG = "CharacterFilterView";

    private Button mBtnSortOrder;
    private TextView mTvSortBy;

    /**
     * Holds Config.SORT_ORDER_ASC or Config.SORT_ORDER_DESC. Any value other than ascending is
     * drawn as descending.
     */
    private int mCurrentSortOrder;
    private int mCurrentSortOptionId;

    public OrbFilterView(Context context) {
        super(context);
        init();
    }

    public OrbFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrbFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Must run before the lookups below, which search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_orb, this, true);

        mBtnSortOrder = (Button)findViewById(R.id.btn_sort_order);
        mBtnSortOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips and saves the direction, then redraws the button and icon. Any stored
                // value other than ascending flips to ascending.
                mCurrentSortOrder = (mCurrentSortOrder == Config.SORT_ORDER_ASC ? Config.SORT_ORDER_DESC : Config.SORT_ORDER_ASC);
                PreferenceHelper.setSortOrder("orb_sort_order", mCurrentSortOrder);
                updateOrder();
            }
        });

        RadioGroup rgSortOption = (RadioGroup)findViewById(R.id.rg_sort_option);
        rgSortOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mCurrentSortOptionId = checkedId;
                // Saves the Config index, not the view id. The keys differ from the equipment
                // view's, so each list keeps its own sort.
                PreferenceHelper.setSortPropertyIndex("orb_sort_prop", getSortPropIndex(mCurrentSortOptionId));
            }
        });

        mTvSortBy = (TextView)findViewById(R.id.tv_sortby);
        mCurrentSortOrder = PreferenceHelper.getSortOrder("orb_sort_order", Config.SORT_ORDER_ASC); // default 1
        // Needs mBtnSortOrder and mTvSortBy to be assigned first, because updateOrder writes to
        // both.
        updateOrder();
        // The standard RadioGroup already has its listener set, so checking the restored button
        // fires that listener, which saves the same index again. An index outside the four cases
        // selects rb_name.
        mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("orb_sort_prop", Config.SORT_NAME);
        ((RadioButton)rgSortOption.findViewById(getSortPropId(mCurrentSortOptionId))).setChecked(true);

        onLanguageChanged(PreferenceHelper.getLanguage());
    }

    /**
     * Sets the translated direction text on the button and the matching icon to the left of the
     * sort-by label, using the language saved in PreferenceHelper.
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
     * An id outside the four cases maps to SORT_NAME.
     */
    private int getSortPropIndex(int sortOptionId) {
        int result = Config.SORT_NAME;
        switch (sortOptionId) {
            case R.id.rb_name:
                result = Config.SORT_NAME;
                break;
            case R.id.rb_rarity:
                result = Config.SORT_RARITY;
                break;
            case R.id.rb_price:
                result = Config.SORT_PRICE;
                break;
            case R.id.rb_type:
                result = Config.SORT_TYPE;
                break;
        }
        return result;
    }

    /**
     * Reverses getSortPropIndex. For example, a saved SORT_PRICE selects rb_price, while SORT_ATK,
     * which has no case here, selects rb_name.
     */
    private int getSortPropId(int sortOptionIndex) {
        int result = R.id.rb_name;
        switch (sortOptionIndex) {
            case Config.SORT_NAME:
                result = R.id.rb_name;
                break;
            case Config.SORT_RARITY:
                result = R.id.rb_rarity;
                break;

            case Config.SORT_PRICE:
                result = R.id.rb_price;
                break;

            case Config.SORT_TYPE:
                result = R.id.rb_type;
                break;
        }
        return result;
    }

    @Override
    public List<Integer> getFilters() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isSortOrderAsc() {
        return mCurrentSortOrder == Config.SORT_ORDER_ASC;
    }

    @Override
    public void onLanguageChanged(Lang lang) {
        // Parallel arrays paired by index. The loop length comes from rbs, so items must match it.
        int[] rbs = {
                R.id.rb_name,
                R.id.rb_rarity,
                R.id.rb_price,
                R.id.rb_type,
        };
        TranslationResources res = TranslationHelper.getTranslationResources();
        TranslationItem[] items = {
                res.mName,
                res.mRarity,
                res.mPrice,
                res.mType,
        };
        for (int i = 0; i < rbs.length; ++i) {
            ((RadioButton)findViewById(rbs[i])).setText(items[i].get(lang));
        }

        String sortOrder;
        // Sets only the text; the direction icon drawn by updateOrder stays as it is.
        if (mCurrentSortOrder == Config.SORT_ORDER_ASC)
            sortOrder = TranslationHelper.getTranslationResources().mAccending.get(lang);
        else
            sortOrder = TranslationHelper.getTranslationResources().mDescending.get(lang);
        mBtnSortOrder.setText(sortOrder);

        ((TextView)findViewById(R.id.tv_sortby)).setText(res.mSortBy.get(lang));
    }
}
