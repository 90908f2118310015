/*
 * Lets the user choose how the ability list is sorted: by name or by rarity, ascending or
 * descending. init inflates the layout and wires the sort order button and the radio group, so
 * each change is written to preferences under "ability_sort_order" and "ability_sort_prop". It
 * then restores both saved values and applies the current language to its labels. All text comes
 * from TranslationHelper, so its load must have succeeded before this view is built. Callers read
 * the direction through isSortOrderAsc.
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
import android.widget.TextView;

import com.drariria.ffrkwiki.IFilterView;
import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.shamanland.fonticon.FontIconDrawable;

import java.util.List;

public class AbilityFilterView extends LinearLayout implements IFilterView<Integer>
{
    public static final String TAG = "CharacterFilterView";

    private Button mBtnSortOrder;
    private int mCurrentSortOptionId;
    private int mCurrentSortOrder;
    private TextView mTvSortBy;

    public AbilityFilterView(Context context)
    {
        super(context);
        init();
    }

    public AbilityFilterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AbilityFilterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // Inflating with attachToRoot true makes this LinearLayout the parent, so the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_ability, this, true);

        //
        // Init Assending/Desending Button
        //
        mBtnSortOrder = (Button) this.findViewById(R.id.btn_sort_order);
        mBtnSortOrder.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 1 = ascending, 2 = descending
                mCurrentSortOrder = (mCurrentSortOrder == Config.SORT_ORDER_ASC ? Config.SORT_ORDER_DESC : Config.SORT_ORDER_ASC);
                // Saved before redrawing, so the next construction restores the same direction in
                // init.
                PreferenceHelper.setSortOrder("ability_sort_order", mCurrentSortOrder);
                updateOrder();
            }
        });

        //
        // Init sort option radio group.
        //
        final TableRadioGroup rgSortOption = (TableRadioGroup) findViewById(R.id.rg_sort_option);
        rgSortOption.setOnCheckedChangeListener(new TableRadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(TableRadioGroup group, int checkedId)
            {
                // Holds the checked button's view id; only its converted Config index is
                // persisted.
                mCurrentSortOptionId = checkedId;
                PreferenceHelper.setSortPropertyIndex("ability_sort_prop",
                        getSortPropIndex(mCurrentSortOptionId));
            }
        });

        // Must be assigned before the first updateOrder call below, which sets this view's icon.
        mTvSortBy = (TextView) this.findViewById(R.id.tv_sortby);

        //
        // Set default value for assending desending button.
        //
        mCurrentSortOrder = PreferenceHelper.getSortOrder("ability_sort_order", Config.SORT_ORDER_ASC);
        // Shows the label and icon for the restored direction; with no saved value the default is
        // ascending.
        updateOrder();

        //
        // Set defaut value for sort radio group.
        //
        mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("ability_sort_prop", Config.SORT_NAME);
        ((RadioButton) rgSortOption.findViewById(getSortPropId(mCurrentSortOptionId))).setChecked(true);

        // Applies labels for the stored language; this also rewrites the sort order button text
        // that updateOrder has just set.
        onLanguageChanged(PreferenceHelper.getLanguage());
    }

    /**
     * Update assending/desending state.
     */
    private void updateOrder()
    {
        // Ascending shows the ic_sort_asc icon and the mAccending label; any other value shows the
        // ic_sort icon and mDescending. Each label is in the language read from preferences.
        if (mCurrentSortOrder == Config.SORT_ORDER_ASC)
        {
            Drawable sortIcon = FontIconDrawable.inflate(this.getContext(), R.xml.ic_sort_asc);
            mTvSortBy.setCompoundDrawables(sortIcon, null, null, null);

            mBtnSortOrder.setText(TranslationHelper.getTranslationResources().mAccending.get(PreferenceHelper
                    .getLanguage()));
        }
        else
        {
            mBtnSortOrder.setText(TranslationHelper.getTranslationResources().mDescending.get(PreferenceHelper
                    .getLanguage()));

            Drawable sortIcon = FontIconDrawable.inflate(this.getContext(), R.xml.ic_sort);
            mTvSortBy.setCompoundDrawables(sortIcon, null, null, null);
        }
    }

    /**
     * Converts a radio button id to the Config sort index that gets stored. Only rb_rarity gives
     * SORT_RARITY; every other id, rb_name included, gives SORT_NAME.
     */
    private int getSortPropIndex(int sortOptionId)
    {
        int sortOptionIndex;

        switch (sortOptionId)
        {
            case R.id.rb_rarity:
            {
                sortOptionIndex = Config.SORT_RARITY;
                break;
            }
            default:
            {
                sortOptionIndex = Config.SORT_NAME;
            }
        }

        return sortOptionIndex;
    }

    /**
     * Inverse of getSortPropIndex, used to restore the checked button. SORT_RARITY selects
     * rb_rarity, and any other stored index falls back to rb_name.
     */
    private int getSortPropId(int sortOptionIndex)
    {
        int id;

        switch (sortOptionIndex)
        {
            case Config.SORT_RARITY:
            {
                id = R.id.rb_rarity;
                break;
            }
            default:
            {
                id = R.id.rb_name;
            }
        }

        return id;
    }

    @Override
    public List<Integer> getFilters()
    {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean isSortOrderAsc()
    {
        // Any value other than SORT_ORDER_ASC, including one read from preferences, counts as
        // descending.
        return (mCurrentSortOrder == Config.SORT_ORDER_ASC);
    }

    @Override
    public void onLanguageChanged(Lang lang)
    {
        // Uses the given lang rather than the preference language that updateOrder reads.
        TextView tvSortBy = (TextView) findViewById(R.id.tv_sortby);
        tvSortBy.setText(TranslationHelper.getTranslationResources().mSortBy.get(lang));

        String sortOrder;
        if (mCurrentSortOrder == Config.SORT_ORDER_ASC)
        {
            sortOrder = TranslationHelper.getTranslationResources().mAccending.get(lang);
        }
        else
        {
            sortOrder = TranslationHelper.getTranslationResources().mDescending.get(lang);
        }
        mBtnSortOrder.setText(sortOrder);

        RadioButton rbName = (RadioButton) findViewById(R.id.rb_name);
        rbName.setText(TranslationHelper.getTranslationResources().mName.get(lang));

        RadioButton rbRarity = (RadioButton) findViewById(R.id.rb_rarity);
        rbRarity.setText(TranslationHelper.getTranslationResources().mRarity.get(lang));
    }
}
