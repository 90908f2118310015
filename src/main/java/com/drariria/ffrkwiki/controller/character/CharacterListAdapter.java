/*
 * Fills a list row per character with name, role, world icon, portrait, total, HP, one
 * sort-dependent stat with its localized title, and the soul break icons. The constructor and
 * notifyDataSetChanged both reload the sort index and the localized titles from preferences, so
 * the current language and sort choice only reach the rows after one of them runs. getView reuses
 * recycled rows through a view holder and resizes the row's soul break equip strip to the number
 * of entries in the character's list, adding image views or hiding surplus ones. The icon size for
 * added views is a static value shared by all instances and set from a dimension resource in the
 * constructor.
 */
package com.drariria.ffrkwiki.controller.character;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.model.Character;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Config;
import com.drariria.ffrkwiki.util.Constant;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Util;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;

import java.util.List;

public class CharacterListAdapter extends BaseCharacterAdapter {
    //region Static Fields
    private static final String TAG = CharacterListAdapter.class.getSimpleName();

    /**
     * Side length in pixels of each soul break equip icon added by addSBELImageView; static, so
     * the last constructed adapter sets it for all.
     */
    private static int iw = 0;
    //endregion

    //region Member Fields
    String mTotalTitle, mHpTitle;
    /**
     * Localized label for the sort-dependent value; set by retrieveAddedValueTitle and used for
     * every row.
     */
    String mAddedValueTitle;
    /**
     * Read from the "character_sort_prop" preference in the constructor and in
     * notifyDataSetChanged; getAddedInfo and retrieveAddedValueTitle both switch on it.
     */
    private int mSortPropIndex = Config.SORT_NAME;
    //endregion

    //region Constructors
    public CharacterListAdapter(Context context, List<Character> characters) {
        super(context, characters);

        Log.d(TAG, "iw: " + ((int) (context.getResources().getDimension(R.dimen.list_character_row_sb_width) /
                context.getResources().getDisplayMetrics().density)));
        // Converts the dimension from pixels to dp and back to pixels through Util.dpToPixel; the
        // int cast drops any fractional dp, so at density 2 a 96-pixel dimension becomes 48 dp
        // before conversion back.
        iw = Util.dpToPixel(context,
                (int) (context.getResources().getDimension(R.dimen.list_character_row_sb_width) /
                        context.getResources().getDisplayMetrics().density));

        // Both titles come from the translation tables for the language currently stored in
        // preferences.
        mTotalTitle = TranslationHelper.getTranslationResources().mTotal.get(PreferenceHelper.getLanguage());
        mHpTitle = TranslationHelper.getTranslationResources().mHp.get(PreferenceHelper.getLanguage());
        mSortPropIndex = PreferenceHelper.getSortPropertyIndex("character_sort_prop", Config.SORT_NAME);
        // Must run after the sort index above is read, since it picks the title from that index.
        retrieveAddedValueTitle();
    }
    //endregion

    //region Adapter Handling

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        ItemViewHolder holder;
        if (root == null) {
            root = mInflater.inflate(R.layout.view_character_list_item, parent, false);
            holder = new ItemViewHolder(root);
            root.setTag(holder);
        } else {
            holder = (ItemViewHolder) root.getTag();
        }

        Character character = mCharacters.get(position);

        // Set texts
        holder.tvName.setText(Util.normalizeString(character.getName()));
        // Only index 1 of the returned pair is filled and used; index 0 stays null.
        String[] addedInfo = getAddedInfo(character);
        holder.tvAddedInfoTitle.setText(mAddedValueTitle);
        holder.tvAddedInfoValue.setText(addedInfo[1]);
        holder.tvTotalTitle.setText(mTotalTitle);
        holder.tvTotalValue.setText(String.valueOf(character.getTotal()));
        holder.tvRole.setText(Util.normalizeString(character.getRole()));

        // Set icons
        holder.ivWorld.setImageResource(Constant.WORLD_RES_IDS[character.getWorld()]);
        holder.ivIcon.setImageResource(android.R.color.transparent);
        // HP views are looked up by id and may be absent from the inflated layout; only when
        // present are both title and value set.
        if (holder.tvHpValue != null) {
            holder.tvHpTitle.setText(mHpTitle);
            holder.tvHpValue.setText(String.valueOf(character.getHpMax()));
        }

        // SB and SBEL
        holder.ivSbl.setImageResource(android.R.color.transparent);
        ServiceManager.getSoulBreakIcon(character.getSoulBreakList(), holder.ivSbl);
        // Resizes and refills this row's strip, which may still hold views from the character it
        // showed before.
        parseSoulBreakEquipList(character, holder.llSbel);


        ServiceManager.getCharacterIcon(character.getId(), holder.ivIcon);
        return root;
    }

    @Override
    public void notifyDataSetChanged() {
        mSortPropIndex = PreferenceHelper.getSortPropertyIndex(
                "character_sort_prop", Config.SORT_NAME);
        mTotalTitle = TranslationHelper.getTranslationResources().mTotal.get(PreferenceHelper.getLanguage());
        mHpTitle = TranslationHelper.getTranslationResources().mHp.get(PreferenceHelper.getLanguage());
        retrieveAddedValueTitle();
        super.notifyDataSetChanged();
    }
    //endregion

    //region Private Method
    private void parseSoulBreakEquipList(Character character, LinearLayout viewParent) {
        // The list is a semicolon-separated string whose tokens each hold a soul break id after
        // their first comma.
        String sbel = character.getSoulBreakEquipList();
        if (!TextUtils.isEmpty(sbel)) {
            String[] tokens = sbel.split(";");

            int childCount = viewParent.getChildCount();
            // Positive means the strip needs more image views, negative means some existing views
            // are surplus; for 2 tokens and 4 children this is -2.
            int needChild = tokens.length - childCount;
            int i;

            for (i = 0; i < needChild; i++) {
                addSBELImageView(viewParent);
            }

            // Hides surplus views from the end: with 4 children and -2 needed, children 3 and 2
            // become GONE, so they take no space.
            for (i = 0; i < -needChild; i++) {
                viewParent.getChildAt(childCount - i - 1).setVisibility(View.GONE);
            }

            String sbId;
            ImageView iv;
            for (i = 0; i < tokens.length; i++) {
                // the soul break id follows the first comma of each token
                sbId = tokens[i].substring(tokens[i].indexOf(',') + 1);
                iv = (ImageView) viewParent.getChildAt(i);
                // Views for tokens are made visible again, since an earlier row may have hidden
                // them.
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(android.R.color.transparent);
                ServiceManager.getSoulBreakIcon(sbId, iv);
            }
        } else {
            // With no list, every view is made INVISIBLE rather than GONE, so the strip keeps its
            // width and the row layout stays aligned.
            for (int i = 0; i < viewParent.getChildCount(); i++) {
                viewParent.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void addSBELImageView(LinearLayout parent) {
        ImageView iv = new ImageView(parent.getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setBackgroundResource(R.drawable.ic_sb_bg);
        // Each new view is a square of iw pixels inserted at index 0; order does not matter
        // because every visible child is reassigned an icon afterwards.
        parent.addView(iv, 0, new LinearLayout.LayoutParams(iw, iw));
    }

    private String[] getAddedInfo(Character character) {
        String[] addedInfo = new String[2];

        // Sort-by-name, sort-by-total, sort-by-attack and any unknown index all show maximum
        // attack; every other sort shows the stat it sorts by.
        switch (mSortPropIndex) {
            case Config.SORT_NAME:
            default:
                addedInfo[1] = String.valueOf(character.getAttackMax());
                break;
            case Config.SORT_TOTAL:
            case Config.SORT_ATK:
                addedInfo[1] = String.valueOf(character.getAttackMax());
                break;
            case Config.SORT_HP:
                addedInfo[1] = String.valueOf(character.getHpMax());
                break;
            case Config.SORT_DEF:
                addedInfo[1] = String.valueOf(character.getDefenseMax());
                break;
            case Config.SORT_MAG:
                addedInfo[1] = String.valueOf(character.getMagicMax());
                break;
            case Config.SORT_RES:
                addedInfo[1] = String.valueOf(character.getResistanceMax());
                break;
            case Config.SORT_MND:
                addedInfo[1] = String.valueOf(character.getMindMax());
                break;
            case Config.SORT_ACC:
                addedInfo[1] = String.valueOf(character.getAccuracyMax());
                break;
            case Config.SORT_EVA:
                addedInfo[1] = String.valueOf(character.getEvasionMax());
                break;
            case Config.SORT_SPD:
                addedInfo[1] = String.valueOf(character.getSpeedMax());
                break;

        }
        return addedInfo;
    }

    /**
     * Picks the label for the value getAddedInfo shows, using the same mapping, so the two
     * switches must be changed together to keep label and value matching.
     */
    private void retrieveAddedValueTitle() {
        switch (mSortPropIndex) {
            case Config.SORT_NAME:
            default:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mAtk.get(PreferenceHelper.getLanguage());
                break;
            case Config.SORT_TOTAL:
            case Config.SORT_ATK:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mAtk.get(PreferenceHelper.getLanguage());
                break;
            case Config.SORT_HP:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mHp.get(PreferenceHelper.getLanguage());
                break;
            case Config.SORT_DEF:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mDef.get(PreferenceHelper.getLanguage());
                break;
            case Config.SORT_MAG:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mMag.get(PreferenceHelper.getLanguage());
                break;
            case Config.SORT_RES:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mRes.get(PreferenceHelper.getLanguage());
                break;
            case Config.SORT_MND:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mMnd.get(PreferenceHelper.getLanguage());
                break;
            case Config.SORT_ACC:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mAcc.get(PreferenceHelper.getLanguage());
                break;
            case Config.SORT_EVA:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mEva.get(PreferenceHelper.getLanguage());
                break;
            case Config.SORT_SPD:
                mAddedValueTitle = TranslationHelper.getTranslationResources().
                        mSpd.get(PreferenceHelper.getLanguage());
                break;

        }
    }
    //endregion

    //region ViewHolder
    private class ItemViewHolder {
        //region Member Fields
        ImageView ivIcon, ivWorld, ivSbl;
        LinearLayout llSbel;
        /**
         * Filled once per inflated row and stored as the row's tag for reuse.
         */
        TextView tvName, tvRole, tvAddedInfoTitle, tvAddedInfoValue;
        TextView tvHpTitle, tvHpValue, tvTotalTitle, tvTotalValue;
        //endregion

        //region Constructors
        ItemViewHolder(View root) {
            ivIcon = (ImageView) root.findViewById(R.id.iv_icon);
            tvName = (TextView) root.findViewById(R.id.tv_name);
            ivWorld = (ImageView) root.findViewById(R.id.iv_world);
            tvRole = (TextView) root.findViewById(R.id.tv_role);

            tvAddedInfoTitle = (TextView) root.findViewById(R.id.tv_added_info_title);
            tvAddedInfoValue = (TextView) root.findViewById(R.id.tv_added_info_value);
            tvTotalTitle = (TextView) root.findViewById(R.id.tv_total_title);
            tvTotalValue = (TextView) root.findViewById(R.id.tv_total);

            llSbel = (LinearLayout) root.findViewById(R.id.ll_sbel);
            ivSbl = (ImageView) root.findViewById(R.id.iv_sbl);
            tvHpTitle = (TextView) root.findViewById(R.id.tv_hp_title);
            tvHpValue = (TextView) root.findViewById(R.id.tv_hp);
        }
        //endregion
    }
    //endregion
}
