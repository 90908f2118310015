/*
 * Lets the user sort the character list by name, by total or by one of nine stats in either
 * direction, and choose which of fourteen series checkboxes are enabled. init inflates the layout
 * and wires the sort order button, the sort radio group and a checkbox grid. It then restores the
 * saved direction and sort field and applies labels in the preference language. Sort changes and
 * grid clicks are written to preferences at once, and getFilters later reads the checkbox choices
 * back from preferences rather than from the views. Labels come from TranslationHelper, so its
 * load must have succeeded before construction.
 */
package com.drariria.ffrkwiki.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.filter.FilterViewAdapter;
import com.drariria.ffrkwiki.model.filter.FilterViewCheckboxItem;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.Lang;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;
import com.drariria.ffrkwiki.util.translation.TranslationItem;
import com.drariria.ffrkwiki.util.translation.TranslationResources;
import com.shamanland.fonticon.FontIconDrawable;

import java.util.ArrayList;
import java.util.List;

public class CharacterFilterView extends LinearLayout
{
    public static final String TAG = "CharacterFilterView";
    /**
     * Shared by every instance: each init clears and refills it, and the grid adapter built in
     * init reads this same list.
     */
    public static List<FilterViewCheckboxItem> sCheckboxItems = new ArrayList<FilterViewCheckboxItem>();

    private Button mBtnSortOrder;
    private TableRadioGroup mRgSortOption;
    private int mCurrentSortOptionId;
    private int mCurrentSortOrder;

    private TextView mTvSortBy;
    private GridView mGvFilterOption;

    public CharacterFilterView(Context context)
    {
        super(context);
        init();
    }

    public CharacterFilterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CharacterFilterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // The layout's children are added to this view, so the findViewById calls that follow can
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_character, this, true);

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
                // Stored under "character_sort_order", which init reads back with ascending as the
                // default.
                PreferenceHelper.setSortOrder("character_sort_order", mCurrentSortOrder);

                updateOrder();
            }
        });

        //
        // Init sort option radio group.
        //
        mRgSortOption = (TableRadioGroup) findViewById(R.id.rg_sort_option);
        // Persists the Config index for the checked id, not the id itself; getSortPropId turns it
        // back into a button on the next init.
        mRgSortOption.setOnCheckedChangeListener(new TableRadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(TableRadioGroup group, int checkedId)
            {
                // Holds the raw view id of the checked button, not a Config index.
                mCurrentSortOptionId = checkedId;
                PreferenceHelper.setSortPropertyIndex("character_sort_prop",
                        getSortPropIndex(mCurrentSortOptionId));
            }
        });

        // This is the same view that updateOrder gives its sort icon.
        mTvSortBy = (TextView) findViewById(R.id.tv_sortby);

        //
        // Creating checkbox list for filter options.
        //
        prepareListCheckbox();

        //
        // Init filter option gridview.
        //
        mGvFilterOption = (GridView) this.findViewById(R.id.gv_ckb);
        // The clear button's listener captures this same adapter instance.
        final FilterViewAdapter adapter = new FilterViewAdapter(this.getContext(), sCheckboxItems);
        mGvFilterOption.setAdapter(adapter);
        mGvFilterOption.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Every time user click on the item update preference to keep
                // track.
                CheckBox checkbox = (CheckBox) view.findViewById(R.id.ckb);
                // Flips the row's checkbox, then saves its new state under the key of the item at
                // the same position, which is the key getFilters reads.
                checkbox.setChecked(!checkbox.isChecked());
                PreferenceHelper.setBooleanValueByKey(sCheckboxItems.get(position).getPreferenceKey(),
                        checkbox.isChecked());
            }
        });

        Button btnClear = (Button) this.findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                adapter.clearChecks();
            }
        });

        //
        // Set default value for assending desending button.
        //
        mCurrentSortOrder = PreferenceHelper.getSortOrder("character_sort_order", Config.SORT_ORDER_ASC);
        // Needs mBtnSortOrder and mTvSortBy already assigned, because updateOrder writes to both.
        updateOrder();

        //
        // Set defaut value for sort radio group.
        //
        mCurrentSortOptionId = PreferenceHelper.getSortPropertyIndex("character_sort_prop", Config.SORT_NAME);
        ((RadioButton) mRgSortOption.findViewById(getSortPropId(mCurrentSortOptionId))).setChecked(true);

        // Sets every label text; the sort order button text is written again here, after
        // updateOrder.
        onLanguageChanged();
    }

    /**
     * Update assending/desending state.
     */
    private void updateOrder()
    {
        // Ascending pairs the mAccending label with the ic_sort_asc icon; any other value pairs
        // mDescending with ic_sort. The text is in the language read from preferences.
        if (mCurrentSortOrder == Config.SORT_ORDER_ASC)
        {
            mBtnSortOrder.setText(TranslationHelper.getTranslationResources().mAccending.get(PreferenceHelper
                    .getLanguage()));

            Drawable sortIcon = FontIconDrawable.inflate(this.getContext(), R.xml.ic_sort_asc);
            mTvSortBy.setCompoundDrawables(sortIcon, null, null, null);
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
     * Init checkbox items. Each checkbox item is equivalent to one filter
     * option.
     */
    private void prepareListCheckbox()
    {
        // Clearing first keeps the list at exactly fourteen items, however many times a view is
        // constructed.
        sCheckboxItems.clear();
        // Each item's first argument is the preference key for its checkbox; these keys must
        // equal, in order, the key array in getFilters.
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff0", null, R.drawable.ic_ff_0,
                R.string.filter_ff0, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff1", null, R.drawable.ic_ff_1,
                R.string.filter_ff1, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff2", null, R.drawable.ic_ff_2,
                R.string.filter_ff2, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff3", null, R.drawable.ic_ff_3,
                R.string.filter_ff3, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff4", null, R.drawable.ic_ff_4,
                R.string.filter_ff4, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff5", null, R.drawable.ic_ff_5,
                R.string.filter_ff5, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff6", null, R.drawable.ic_ff_6,
                R.string.filter_ff6, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff7", null, R.drawable.ic_ff_7,
                R.string.filter_ff7, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff8", null, R.drawable.ic_ff_8,
                R.string.filter_ff8, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff9", null, R.drawable.ic_ff_9,
                R.string.filter_ff9, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff10", null, R.drawable.ic_ff_10,
                R.string.filter_ff10, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff11", null, R.drawable.ic_ff_11,
                R.string.filter_ff11, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff12", null, R.drawable.ic_ff_12,
                R.string.filter_ff12, true));
        sCheckboxItems.add(new FilterViewCheckboxItem("c_f_ff13", null, R.drawable.ic_ff_13,
                R.string.filter_ff13, true));
    }

    /**
     * Maps a checked radio id to the Config index that gets stored. Each of the ten stat buttons
     * has a case, and rb_name or any unknown id gives SORT_NAME. Example: rb_mind becomes
     * SORT_MND, which getSortPropId turns back into rb_mind.
     */
    private int getSortPropIndex(int sortOptionId)
    {
        int sortOptionIndex;

        switch (sortOptionId)
        {
            case R.id.rb_total:
            {
                sortOptionIndex = Config.SORT_TOTAL;
                break;
            }
            case R.id.rb_hp:
            {
                sortOptionIndex = Config.SORT_HP;
                break;
            }
            case R.id.rb_attack:
            {
                sortOptionIndex = Config.SORT_ATK;
                break;
            }
            case R.id.rb_defense:
            {
                sortOptionIndex = Config.SORT_DEF;
                break;
            }
            case R.id.rb_magic:
            {
                sortOptionIndex = Config.SORT_MAG;
                break;
            }
            case R.id.rb_resistance:
            {
                sortOptionIndex = Config.SORT_RES;
                break;
            }
            case R.id.rb_mind:
            {
                sortOptionIndex = Config.SORT_MND;
                break;
            }
            case R.id.rb_acc:
            {
                sortOptionIndex = Config.SORT_ACC;
                break;
            }
            case R.id.rb_eva:
            {
                sortOptionIndex = Config.SORT_EVA;
                break;
            }
            case R.id.rb_spd:
            {
                sortOptionIndex = Config.SORT_SPD;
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
     * Inverse of getSortPropIndex, used when restoring. A new sort button needs a case in both
     * switches, or it round-trips to rb_name.
     */
    private int getSortPropId(int sortOptionIndex)
    {
        int id;

        switch (sortOptionIndex)
        {
            case Config.SORT_TOTAL:
            {
                id = R.id.rb_total;
                break;
            }
            case Config.SORT_HP:
            {
                id = R.id.rb_hp;
                break;
            }
            case Config.SORT_ATK:
            {
                id = R.id.rb_attack;
                break;
            }
            case Config.SORT_DEF:
            {
                id = R.id.rb_defense;
                break;
            }
            case Config.SORT_MAG:
            {
                id = R.id.rb_magic;
                break;
            }
            case Config.SORT_RES:
            {
                id = R.id.rb_resistance;
                break;
            }
            case Config.SORT_MND:
            {
                id = R.id.rb_mind;
                break;
            }
            case Config.SORT_ACC:
            {
                id = R.id.rb_acc;
                break;
            }
            case Config.SORT_EVA:
            {
                id = R.id.rb_eva;
                break;
            }
            case Config.SORT_SPD:
            {
                id = R.id.rb_spd;
                break;
            }
            default:
            {
                id = R.id.rb_name;
            }
        }

        return id;
    }

    /**
     * Returns, in order, the positions 0 to 13 whose preference key is true, and treats keys never
     * written as enabled. Example: with only c_f_ff3 and c_f_ff7 saved as false, the result is 0,
     * 1, 2, 4, 5, 6 and 8 through 13, twelve values; with nothing saved, all fourteen are
     * returned.
     */
    public List<Integer> getFilters()
    {
        List<Integer> results = new ArrayList<Integer>();

        String[] key = { "c_f_ff0", "c_f_ff1", "c_f_ff2", "c_f_ff3", "c_f_ff4", "c_f_ff5", "c_f_ff6", "c_f_ff7",
                "c_f_ff8", "c_f_ff9", "c_f_ff10", "c_f_ff11", "c_f_ff12", "c_f_ff13" };

        // Each value equals its key's index, so key i yields the integer i.
        int[] values = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };

        for (int i = 0; i < key.length; i++)
        {
            // Reads the same keys the grid click listener writes, so toggling a box changes the
            // next call's result with no other step.
            boolean enabled = PreferenceHelper.getBooleanValueByKey(key[i], true);
            if (enabled)
            {
                results.add(Integer.valueOf(values[i]));
            }
        }

        return results;
    }

    /**
     * Any value other than SORT_ORDER_ASC counts as descending.
     */
    public boolean isSortOrderAsc()
    {
        return (mCurrentSortOrder == Config.SORT_ORDER_ASC);
    }

    /**
     * Reads the language from preferences itself instead of taking it as an argument.
     */
    public void onLanguageChanged()
    {
        Lang lang = PreferenceHelper.getLanguage();

        // rbs and items are parallel arrays: entry i of one labels entry i of the other. Both need
        // the same length and order, eleven entries each, starting with rb_name and mName.
        int[] rbs = { R.id.rb_name, R.id.rb_total, R.id.rb_hp, R.id.rb_attack, R.id.rb_defense, R.id.rb_magic,
                R.id.rb_resistance, R.id.rb_mind, R.id.rb_acc, R.id.rb_eva, R.id.rb_spd };

        // Fetched once for the array below; the later sort order lookups call TranslationHelper
        // again and get the same object.
        TranslationResources translationResources = TranslationHelper.getTranslationResources();

        TranslationItem[] items = { translationResources.mName, translationResources.mTotal, translationResources.mHp,
                translationResources.mAtk, translationResources.mDef, translationResources.mMag,
                translationResources.mRes, translationResources.mMnd, translationResources.mAcc,
                translationResources.mEva, translationResources.mSpd };

        for (int i = 0; i < rbs.length; i++)
        {
            RadioButton rb = (RadioButton) findViewById(rbs[i]);
            rb.setText(items[i].get(lang));
        }

        String sortOrder;
        if (mCurrentSortOrder == Config.SORT_ORDER_ASC)
        {
            sortOrder = TranslationHelper.getTranslationResources().mAccending.get(lang);
        }
        else
        {
            sortOrder = TranslationHelper.getTranslationResources().mDescending.get(lang);
        }
        // Unlike updateOrder, this leaves the icon untouched.
        mBtnSortOrder.setText(sortOrder);

        TextView tvSortBy = (TextView) findViewById(R.id.tv_sortby);
        // Same view as mTvSortBy; only its text changes here, and its icon stays as updateOrder
        // set it.
        tvSortBy.setText(translationResources.mSortBy.get(lang));

        // The checkbox grid header is labelled with the "by series" text.
        TextView tvFilterHeader = (TextView) findViewById(R.id.txtFilterHeader);
        tvFilterHeader.setText(translationResources.mBySeries.get(lang));
    }
}
