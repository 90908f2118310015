/*
 * Equipment sub page for one character. It reads the character parcel from arguments, sets
 * translated section headers from TranslationHelper for mPreferedLanguage, then fills the weapons,
 * armor, accessories and abilities text views. On a language broadcast, reload fetches the
 * translated character again by id from CharacterDao and repeats the same header and bind steps.
 * Weapon and armor lists are ';'-separated and shown one per line; abilities are ';'-separated
 * "ability,rarity" pairs.
 */
package com.drariria.ffrkwiki.fragment.character.detailpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.database.CharacterDao;
import com.drariria.ffrkwiki.model.Character;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;

public final class CharacterEquipmentSubFragment extends BaseDetailSubFragment {

    private static final String ARG_CHARACTER = "character";
    private static final String TAG = "CharacterEquipmentSubFragment";
    
    /**
     * Starts as the parcel from arguments and is replaced by the translated copy in reload. reload
     * needs its id, so doInitialUISetup must have run first.
     */
    private Character mCharacter;

    public static CharacterEquipmentSubFragment newInstance(Character character, String lang) {
        CharacterEquipmentSubFragment fragment = new CharacterEquipmentSubFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHARACTER, character);
        if (lang != null) {
            args.putString(ARG_LANG, lang);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sub_fragment_character_equipment;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        mCharacter = getArguments().getParcelable(ARG_CHARACTER);

        ((TextView) rootView.findViewById(R.id.tv_h_weapons)).setText(TranslationHelper.getTranslationResources().mEquipmentCat0.get(mPreferedLanguage));
        ((TextView) rootView.findViewById(R.id.tv_h_ammor)).setText(TranslationHelper.getTranslationResources().mEquipmentCat1.get(mPreferedLanguage));
        ((TextView) rootView.findViewById(R.id.tv_h_accessories)).setText(TranslationHelper.getTranslationResources().mEquipmentCat2.get(mPreferedLanguage));

        ((TextView) rootView.findViewById(R.id.tv_h_abilities)).setText(TranslationHelper.getTranslationResources().mAbility.get(mPreferedLanguage));

        bindWeapons(rootView);
        bindAmmors(rootView);
        bindAccessory(rootView);
        bindAbilities(rootView);
    }

    @Override
    public void reload(View rootView) {
        super.reload(rootView);
        // Looks up the current character's id again, so later reloads keep working on the same
        // character.
        mCharacter = CharacterDao.getTranslatedCharacterWithId(mCharacter.getId(), mPreferedLanguage);
        
        ((TextView) rootView.findViewById(R.id.tv_h_weapons)).setText(TranslationHelper.getTranslationResources().mEquipmentCat0.get(mPreferedLanguage));
        ((TextView) rootView.findViewById(R.id.tv_h_ammor)).setText(TranslationHelper.getTranslationResources().mEquipmentCat1.get(mPreferedLanguage));
        ((TextView) rootView.findViewById(R.id.tv_h_accessories)).setText(TranslationHelper.getTranslationResources().mEquipmentCat2.get(mPreferedLanguage));

        ((TextView) rootView.findViewById(R.id.tv_h_abilities)).setText(TranslationHelper.getTranslationResources().mAbility.get(mPreferedLanguage));

        bindWeapons(rootView);
        bindAmmors(rootView);
        bindAccessory(rootView);
        bindAbilities(rootView);
    }

    private void bindWeapons(View rootView) {
        String weaponsString = mCharacter.getEquipWeaponList();
        // The literal "Empty" is shown, untranslated, when the list is null or empty; otherwise
        // "Sword;Dagger" becomes "Sword\nDagger".
        String weapons = "Empty";
        if (!TextUtils.isEmpty(weaponsString)) {
            weapons = weaponsString.replace(";", "\n");
        }
        ((TextView) rootView.findViewById(R.id.tv_weapons)).setText(weapons);
    }

    private void bindAmmors(View rootView) {
        String ammorsString = mCharacter.getEquipAmmorList();
        // Same rule as weapons: "Empty" for no data, else one armor name per line.
        String ammors = "Empty";
        if (!TextUtils.isEmpty(ammorsString)) {
            ammors = ammorsString.replace(";", "\n");
        }
        ((TextView) rootView.findViewById(R.id.tv_ammor)).setText(ammors);
    }


    private void bindWeaponsOld(View rootView) {
        TableLayout tbWeapons = (TableLayout) rootView.findViewById(R.id.tb_weapons);
        // Cleared first so that binding again doesn't stack duplicate rows.
        tbWeapons.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        String weaponsString = mCharacter.getEquipWeaponList();
        if (!TextUtils.isEmpty(weaponsString)) {
            // String.split drops trailing empty entries, so "A;B;" yields two rows, A and B.
            String[] weapons = weaponsString.split(";");
            for (int i = 0; i < weapons.length; i++) {
                String weaponName = weapons[i];
                View tableRow = inflater.inflate(R.layout.view_character_tb_weapons_ammor_row, tbWeapons, false);
                TableRowViewHolder vh = new TableRowViewHolder(tableRow);
                vh.tvHeader.setText(weaponName);
                // Every row gets the same drawable in all four icon slots, whatever the weapon.
                vh.ivValue1.setImageResource(R.drawable.ic_ff_0);
                vh.ivValue2.setImageResource(R.drawable.ic_ff_0);
                vh.ivValue3.setImageResource(R.drawable.ic_ff_0);
                vh.ivValue4.setImageResource(R.drawable.ic_ff_0);

                tbWeapons.addView(tableRow);
            }
        }
    }

    private void bindAmmorsOld(View rootView) {
        TableLayout tbAmmors = (TableLayout) rootView.findViewById(R.id.tb_ammor);
        // Cleared first so that binding again doesn't stack duplicate rows.
        tbAmmors.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        String ammorsString = mCharacter.getEquipAmmorList();
        if (!TextUtils.isEmpty(ammorsString)) {
            String[] ammors = ammorsString.split(";");
            for (int i = 0; i < ammors.length; i++) {
                String weaponName = ammors[i];
                View tableRow = inflater.inflate(R.layout.view_character_tb_weapons_ammor_row, tbAmmors, false);
                TableRowViewHolder vh = new TableRowViewHolder(tableRow);
                vh.tvHeader.setText(weaponName);
                vh.ivValue1.setImageResource(R.drawable.ic_ff_0);
                vh.ivValue2.setImageResource(R.drawable.ic_ff_0);
                vh.ivValue3.setImageResource(R.drawable.ic_ff_0);
                vh.ivValue4.setImageResource(R.drawable.ic_ff_0);

                tbAmmors.addView(tableRow);
            }
        }
    }

    private void bindAccessory(View rootView) {
        TextView tvAccessory = (TextView) rootView.findViewById(R.id.tv_accessories);
        String accessory = mCharacter.getEquipAccessoryList();
        // A null list shows a single space; the text is only trimmed, not split, so separators
        // stay as stored.
        if (accessory != null) {
            accessory = accessory.trim();
        } else {
            accessory = " ";
        }
        tvAccessory.setText(accessory);
    }

    private void bindAbilities(View rootView) {
        TextView tvAbilities = (TextView) rootView.findViewById(R.id.tv_abilities);

        String abilitiesString = mCharacter.getAbilityTypeList();

        // Stays empty, giving a blank view, when the character has no ability list.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(abilitiesString)) {
            // Entries are "ability,rarity" pairs separated by ';'
            String[] pairs = abilitiesString.split(";");
            for (int i = 0; i < pairs.length; i++) {
                // Each pair needs a comma: "Cure,2" gives "Cure (Rarity 2)"; a pair without one
                // fails when tokens[1] is read.
                String[] tokens = pairs[i].split(",");
                String ability = tokens[0];
                String rarity = tokens[1];

                // Every line, including the last, ends with a newline.
                sb.append(String.format("%s (Rarity %s)\n", ability, rarity));
            }
        }

        tvAbilities.setText(sb.toString());        
    }

    /**
     * Caches the header and four icon views of one inflated table row so the bind loops can set
     * them directly.
     */
    private class TableRowViewHolder {

        TextView tvHeader;
        ImageView ivValue1;
        ImageView ivValue2;
        ImageView ivValue3;
        ImageView ivValue4;

        public TableRowViewHolder(View root)
        {
            tvHeader = (TextView) root.findViewById(R.id.tv_row_header);
            ivValue1 = (ImageView) root.findViewById(R.id.iv_1st_value);
            ivValue2 = (ImageView) root.findViewById(R.id.iv_2nd_value);
            ivValue3 = (ImageView) root.findViewById(R.id.iv_3rd_value);
            ivValue4 = (ImageView) root.findViewById(R.id.iv_4th_value);
        }

    }
}
