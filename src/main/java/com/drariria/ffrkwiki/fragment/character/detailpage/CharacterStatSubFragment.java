/*
 * Shows one character's stat table, soul breaks with the equipment that grants them, and
 * recruitment dungeon, with every label drawn from TranslationHelper in the inherited
 * mPreferedLanguage. newInstance packs the character into the arguments, and doInitialUISetup
 * unpacks it into mCharacter before binding the three sections. reload rewrites the labels on the
 * views that already exist and rebuilds the soul break cycle, so it must run only after the
 * initial setup has inflated the stat rows. Soul break and equipment ids are stored as view tags,
 * and taps on those names pass them to the hosting activity through Delegate, which onAttach
 * requires it to implement.
 */
package com.drariria.ffrkwiki.fragment.character.detailpage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.controller.database.CharacterDao;
import com.drariria.ffrkwiki.controller.database.DungeonDao;
import com.drariria.ffrkwiki.controller.database.EquipmentDao;
import com.drariria.ffrkwiki.controller.database.SoulBreakDao;
import com.drariria.ffrkwiki.model.Character;
import com.drariria.ffrkwiki.model.Equipment;
import com.drariria.ffrkwiki.model.SoulBreak;
import com.drariria.ffrkwiki.network.ServiceManager;
import com.drariria.ffrkwiki.util.Util;
import com.drariria.ffrkwiki.util.translation.TranslationHelper;

import java.util.ArrayList;
import java.util.List;

public final class CharacterStatSubFragment extends BaseDetailSubFragment {
	
	private static final String  TAG                 = "TAG";

    private static final String ARG_CHARACTER        = "character";
    
    /**
     * Position in the list built by bindSoulBreak that is currently on screen; 0 is the
     * character's own soul break, which has no equipment, and the refresh listener advances it.
     */
    private int mCurrentSoulBreakIndex = 0;

    private Character mCharacter;

    /**
     * Holds the four text views of one inflated stats row: the stat label, then the min, max and
     * rank columns filled by bindStats.
     */
    static class TableRowViewHolder {

        TextView tvRowHeader;

        TextView tvFirstValue;

        TextView tvSecondValue;

        TextView tvThirdValue;

        TableRowViewHolder(View root) {
            tvRowHeader     = (TextView) root.findViewById(R.id.tv_row_header);
            tvFirstValue  = (TextView) root.findViewById(R.id.tv_1st_value);
            tvSecondValue   = (TextView) root.findViewById(R.id.tv_2nd_value);
            tvThirdValue    = (TextView) root.findViewById(R.id.tv_3rd_value);
        }
    }

    /**
     * Implemented by the hosting activity, which receives the id read from a tapped view's tag
     * together with the language name.
     */
    public interface Delegate {

        void onEquipmentRefered(String equipmentId, String language);

        void onSoulBreakRefered(String soulBreakId, String language);

    }

    private Delegate mDelegate;

    /**
     * The character goes in as a Parcelable; the language goes under the "lang" key only when it
     * is non-null, so a null lang leaves that key out of the arguments.
     */
    public static CharacterStatSubFragment newInstance(final Character character, String lang) {

        CharacterStatSubFragment fragment = new CharacterStatSubFragment();

        Bundle args = new Bundle();

        args.putParcelable(ARG_CHARACTER, character);

        if (lang != null) {

            args.putString("lang", lang);
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sub_fragment_character_detail;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without Delegate fails here at attach time, rather than later when a name is
        // tapped and mDelegate is dereferenced.
        if (!(activity instanceof Delegate)) {
            throw new ClassCastException("Activity must implement AllCharacterFragment.Delegate");
        }

        mDelegate    = (Delegate) activity;
    }

    @Override
    protected void doInitialUISetup(View rootView) {

        // Must come before the bind calls, since each of them reads mCharacter.
        mCharacter = getArguments().getParcelable(ARG_CHARACTER);

        bindStats(rootView);
        
        bindSoulBreak(rootView);

        bindRecuitmentMethod(rootView);
    }
    
    /**
     * bindStats appends rows to the table, so calling it again would add nine more; this path only
     * relabels the existing rows through rebindStats.
     */
    @Override
    public void reload(View rootView) {
        super.reload(rootView);
        
        rebindStats(rootView);
        
        // bindSoulBreak shows soul break 0, so the cycle restarts from there
        mCurrentSoulBreakIndex = 0;
        // Rebuilding also replaces the three click listeners, so the refresh button cycles through
        // the newly translated list.
        bindSoulBreak(rootView);
        
        rebindRecruitment(rootView);
    }

    /**
     * Fills a 9x4 table of label, min, max and rank, where rank comes from CharacterDao.getRank
     * using the column name of the max stat. Rows are appended after the header row at child 0 in
     * the order HP, ATK, DEF, MAG, RES, MND, ACC, EVA, SPD, and rebindStats depends on that
     * position and order.
     */
    private void bindStats(View rootView) {

        TextView tvH_stats = (TextView) rootView.findViewById(R.id.tv_h_stats);
        tvH_stats.setText(TranslationHelper.getTranslationResources().mStats.get(mPreferedLanguage));

        TableLayout tbStats = (TableLayout) rootView.findViewById(R.id.tb_stats);
        // Child 0 of the table is the header row that holds the rank column title.
        TextView tvRank = (TextView) tbStats.getChildAt(0).findViewById(R.id.tv_h_rank);
        tvRank.setText(TranslationHelper.getTranslationResources().mRank.get(mPreferedLanguage));

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Columns: header, min value, max value, rank by max value
        String[][] data = new String[9][4];

        data[0][0] = TranslationHelper.getTranslationResources().mHp.get(mPreferedLanguage);
        data[1][0] = TranslationHelper.getTranslationResources().mAtk.get(mPreferedLanguage);
        data[2][0] = TranslationHelper.getTranslationResources().mDef.get(mPreferedLanguage);
        data[3][0] = TranslationHelper.getTranslationResources().mMag.get(mPreferedLanguage);
        data[4][0] = TranslationHelper.getTranslationResources().mRes.get(mPreferedLanguage);
        data[5][0] = TranslationHelper.getTranslationResources().mMnd.get(mPreferedLanguage);
        data[6][0] = TranslationHelper.getTranslationResources().mAcc.get(mPreferedLanguage);
        data[7][0] = TranslationHelper.getTranslationResources().mEva.get(mPreferedLanguage);
        data[8][0] = TranslationHelper.getTranslationResources().mSpd.get(mPreferedLanguage);

        int row = 0;
        data[row][1] = String.valueOf(mCharacter.getHpMin());
        data[row][2] = String.valueOf(mCharacter.getHpMax());
        data[row][3] = String.valueOf(CharacterDao.getRank(mCharacter.getId(), "hp_max"));

        row++;
        data[row][1] = String.valueOf(mCharacter.getAttackMin());
        data[row][2] = String.valueOf(mCharacter.getAttackMax());
        data[row][3] = String.valueOf(CharacterDao.getRank(mCharacter.getId(), "attack_max"));

        row++;
        data[row][1] = String.valueOf(mCharacter.getDefenseMin());
        data[row][2] = String.valueOf(mCharacter.getDefenseMax());
        data[row][3] = String.valueOf(CharacterDao.getRank(mCharacter.getId(), "defense_max"));

        row++;
        data[row][1] = String.valueOf(mCharacter.getMagicMin());
        data[row][2] = String.valueOf(mCharacter.getMagicMax());
        data[row][3] = String.valueOf(CharacterDao.getRank(mCharacter.getId(), "magic_max"));

        row++;
        data[row][1] = String.valueOf(mCharacter.getResistanceMin());
        data[row][2] = String.valueOf(mCharacter.getResistanceMax());
        data[row][3] = String.valueOf(CharacterDao.getRank(mCharacter.getId(), "resistance_max"));

        row++;
        data[row][1] = String.valueOf(mCharacter.getMindMin());
        data[row][2] = String.valueOf(mCharacter.getMindMax());
        data[row][3] = String.valueOf(CharacterDao.getRank(mCharacter.getId(), "mind_max"));

        row++;
        data[row][1] = String.valueOf(mCharacter.getAccuracyMin());
        data[row][2] = String.valueOf(mCharacter.getAccuracyMax());
        data[row][3] = String.valueOf(CharacterDao.getRank(mCharacter.getId(), "accuracy_max"));

        row++;
        data[row][1] = String.valueOf(mCharacter.getEvasionMin());
        data[row][2] = String.valueOf(mCharacter.getEvasionMax());
        data[row][3] = String.valueOf(CharacterDao.getRank(mCharacter.getId(), "evasion_max"));

        row++;
        data[row][1] = String.valueOf(mCharacter.getSpeedMin());
        data[row][2] = String.valueOf(mCharacter.getSpeedMax());
        data[row][3] = String.valueOf(CharacterDao.getRank(mCharacter.getId(), "speed_max"));
        
        // Each row is inflated with attachToRoot false so it gets the table's layout params, and
        // is then added once by addView.
        for(int i = 0; i < data.length; i++) {
            View row_i = inflater.inflate(R.layout.view_character_tb_stats_row, tbStats, false);
            TableRowViewHolder vh = new TableRowViewHolder(row_i);
            vh.tvRowHeader.setText(data[i][0]);
            vh.tvFirstValue.setText(data[i][1]);
            vh.tvSecondValue.setText(data[i][2]);
            vh.tvThirdValue.setText(data[i][3]);
            tbStats.addView(row_i);
        }
    }

    /**
     * Builds the list of soul break and equipment pairs the refresh button cycles through, shows
     * entry 0, and wires the click listeners. Entry 0 treats getSoulBreakList as a single id with
     * no equipment. For example, an equip list of "e1,s1;e2,s2" gives three entries: (sb0, null),
     * (s1, e1) and (s2, e2).
     */
    private void bindSoulBreak(View root) {

        TextView tvH_SoulBreak  = (TextView) root.findViewById(R.id.tv_h_soul_break);

        tvH_SoulBreak.setText(TranslationHelper.getTranslationResources().mSoulBreak.get(mPreferedLanguage));

        final TextView tvSbName          = (TextView) root.findViewById(R.id.tv_sb_name);
        final TextView tvSbEffect        = (TextView) root.findViewById(R.id.tv_sb_effect);
        ImageButton ibRefresh            = (ImageButton) root.findViewById(R.id.ib_refresh);
        final TextView tvEquipName       = (TextView) root.findViewById(R.id.tv_equip_name);
        final ImageView ivEquipIcon       = (ImageView) root.findViewById(R.id.iv_equip_icon);
        final ProgressBar pbGauge         = (ProgressBar) root.findViewById(R.id.pb_gauge);
        final TextView tvEquipmentName   = (TextView) root.findViewById(R.id.tv_equipment_name);
        
        final List<SoulBreakEquipPair> sbePair = new ArrayList<SoulBreakEquipPair>();
        
        // The whole string is passed as one id; it is not split like the equip list.
        final String sbId0 = mCharacter.getSoulBreakList();
        SoulBreak sb0 = SoulBreakDao.getSoulBreakWithId(sbId0, mPreferedLanguage);
        sbePair.add(new SoulBreakEquipPair(sb0, null));
        
        // Entries are separated by ';', each entry is "equipmentId,soulBreakId"
        String sbel = mCharacter.getSoulBreakEquipList();
        // The refresh button is shown only when there is at least one equipment entry; otherwise
        // the list has one element and cycling would change nothing.
        if(!TextUtils.isEmpty(sbel)) {
            ibRefresh.setVisibility(View.VISIBLE);
            String[] sbeids = sbel.split(";");
            for(int i = 0; i < sbeids.length; i++) {
                // Each entry must contain a comma, because tokens[1] is read without a length
                // check.
                String[] tokens = sbeids[i].split(",");
                String equipIdi = tokens[0];
                String sbIdi= tokens[1];
                SoulBreak sbi = SoulBreakDao.getSoulBreakWithId(sbIdi, mPreferedLanguage);
                Equipment equipi = EquipmentDao.getTranslatedEquipmentWithId(equipIdi, mPreferedLanguage);
                sbePair.add(new SoulBreakEquipPair(sbi, equipi));
            }
        } else {
            ibRefresh.setVisibility(View.INVISIBLE);
        }

        // The first display matches index 0 of the list: the base soul break with no equipment.
        bindSubSb(sb0, tvSbName, tvSbEffect, pbGauge);
        
        bindSubEq(null, tvEquipmentName, tvEquipName, ivEquipIcon);

        tvSbName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is set by bindSubSb and is null when no soul break is shown, so a tap
                // then does nothing.
                String sbId = (String) tvSbName.getTag();

                if (sbId != null) {

                    mDelegate.onSoulBreakRefered(sbId, mPreferedLanguage.getName());
                }
            }
        });

        tvEquipmentName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The tag comes from bindSubEq and is null while no equipment is shown.
                final String eqId = (String) tvEquipmentName.getTag();

                if (eqId != null) {

                    mDelegate.onEquipmentRefered(eqId, mPreferedLanguage.getName());
                }
            }
        });
        
        // Cycles through the soul breaks, wrapping around to the first one
        ibRefresh.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Wraps to the start: with three entries and the index at 2, nextIndex is 3, which
                // is not below the size, so the index resets to 0.
                int nextIndex = mCurrentSoulBreakIndex + 1;
                if(nextIndex >= sbePair.size()) {
                    mCurrentSoulBreakIndex = 0;
                } else {
                    mCurrentSoulBreakIndex = nextIndex;
                }
                
                SoulBreakEquipPair pair = sbePair.get(mCurrentSoulBreakIndex);
                
                SoulBreak sb    = pair.sb;
                Equipment eq   = pair.equip;
                
                bindSubSb(sb, tvSbName, tvSbEffect, pbGauge);
                bindSubEq(eq, tvEquipmentName, tvEquipName, ivEquipIcon);
                
                
            }
        });
    }
    
    /**
     * With a null soul break, shows the translated "none" text, clears the tag that the click
     * listener reads, and hides the gauge. Otherwise it sets the progress to 3 minus the soul
     * gauge, so a gauge of "1" gives progress 2. The gauge string must parse as an integer after
     * trimming, or Integer.valueOf throws.
     */
    private void bindSubSb(SoulBreak sb, TextView tvSbName, TextView tvSbEffect, ProgressBar pbGauge) {
        
        String none     = TranslationHelper.getTranslationResources().mNone.get(mPreferedLanguage);
        
        if(sb == null) {
            
            tvSbName.setTag(null);
            
            tvSbName.setText(none);
            tvSbEffect.setText(none);
            pbGauge.setProgress(3);
            pbGauge.setVisibility(View.GONE);
            
        } else {
            
            tvSbName.setText(Util.getLinkText(sb.getName()));
            tvSbName.setTag(sb.getId());
            tvSbEffect.setText(sb.getEffect());
            pbGauge.setVisibility(View.VISIBLE);
            pbGauge.setProgress(3 - Integer.valueOf(sb.getSoulGauge().trim()));
        }
    }
    
    /**
     * The upper name view gets link styling plus the equipment id as its tag, which makes it
     * clickable through the listener set in bindSoulBreak. The lower view gets the plain name, and
     * the icon is loaded by id through ServiceManager. A null equipment writes "none" to both
     * views, clears the tag and blanks the icon.
     */
    private void bindSubEq(Equipment eq, TextView tvEquipNameAbove, TextView tvEquipNameBelow, ImageView ivEquipIcon) {
        
        String none = TranslationHelper.getTranslationResources().mNone.get(mPreferedLanguage);
        
        if(eq != null) {
            
            tvEquipNameAbove.setText(Util.getLinkText(eq.getName()));
            tvEquipNameAbove.setTag(eq.getId());

            tvEquipNameBelow.setText(eq.getName());
            
            ServiceManager.getEquipmentIcon(eq.getId(), ivEquipIcon);
            
        } else {
            
            tvEquipNameAbove.setText(none);
            tvEquipNameAbove.setTag(null);
            
            tvEquipNameBelow.setText(none);
            ivEquipIcon.setImageResource(android.R.color.transparent);
        }
    }
    
    /**
     * Looks up the dungeon name for the recruitment id. If the id is empty or DungeonDao returns
     * null, it falls back to two spaces, and the result always goes through Util.normalizeString.
     */
    private void bindRecuitmentMethod(View rootView) {

        TextView tvH_RecruitmentMethod  = (TextView) rootView.findViewById(R.id.tv_h_recruitment_method);
        
        tvH_RecruitmentMethod.setText(TranslationHelper.getTranslationResources().mRecruitment.get(mPreferedLanguage));

        String recruiment = mCharacter.getRecruitMethod();

        String dungeon = "  ";
        if(!TextUtils.isEmpty(recruiment)) {
            String[] dungeonData = DungeonDao.getDungeonDataWithId(recruiment, mPreferedLanguage, "name");
            if(dungeonData != null) {
                dungeon = dungeonData[0];
            }
        }
        TextView tvRecuitmentMethod     = (TextView) rootView.findViewById(R.id.tv_recruitment_method);

        tvRecuitmentMethod.setText(Util.normalizeString(dungeon));
    }
    
    /**
     * Relabels the header and the nine stat rows created by bindStats, leaving the values and
     * ranks as they were, because those do not depend on language.
     */
    private void rebindStats(View rootView) {
        
        TextView tvH_stats = (TextView) rootView.findViewById(R.id.tv_h_stats);
        tvH_stats.setText(TranslationHelper.getTranslationResources().mStats.get(mPreferedLanguage));
        
        String[] header = new String[] {
                TranslationHelper.getTranslationResources().mHp.get(mPreferedLanguage),
                TranslationHelper.getTranslationResources().mAtk.get(mPreferedLanguage),
                TranslationHelper.getTranslationResources().mDef.get(mPreferedLanguage),
                TranslationHelper.getTranslationResources().mMag.get(mPreferedLanguage),
                TranslationHelper.getTranslationResources().mRes.get(mPreferedLanguage),
                TranslationHelper.getTranslationResources().mMnd.get(mPreferedLanguage),
                TranslationHelper.getTranslationResources().mAcc.get(mPreferedLanguage),
                TranslationHelper.getTranslationResources().mEva.get(mPreferedLanguage),
                TranslationHelper.getTranslationResources().mSpd.get(mPreferedLanguage)
        };

        TableLayout tbStats = (TableLayout) getRootView().findViewById(R.id.tb_stats);
        
        // Child 0 is the table header row, stat rows follow it
        for(int i = 0; i < header.length; i++) {
            TextView tvRowHeader = (TextView) tbStats.getChildAt(i + 1).findViewById(R.id.tv_row_header);
            tvRowHeader.setText(header[i]);
        }
        
        TextView tvRank = (TextView) tbStats.getChildAt(0).findViewById(R.id.tv_h_rank);
        tvRank.setText(TranslationHelper.getTranslationResources().mRank.get(mPreferedLanguage));
        
        
    }
    
    /**
     * Repeats bindRecuitmentMethod's lookup so the dungeon name is fetched again in the current
     * language; it relies on the same two-space fallback.
     */
    private void rebindRecruitment(View rootView) {
        
        TextView tvH_RecruitmentMethod  = (TextView) rootView.findViewById(R.id.tv_h_recruitment_method);
        
        tvH_RecruitmentMethod.setText(TranslationHelper.getTranslationResources().mRecruitment.get(mPreferedLanguage));

        String recruiment = mCharacter.getRecruitMethod();
        
        String dungeon = "  ";
        if(!TextUtils.isEmpty(recruiment)) {
            String[] dungeonData = DungeonDao.getDungeonDataWithId(recruiment, mPreferedLanguage, "name");
            if(dungeonData != null) {
                dungeon = dungeonData[0];
            }
        }
        
        TextView tvRecuitmentMethod     = (TextView) rootView.findViewById(R.id.tv_recruitment_method);

        tvRecuitmentMethod.setText(Util.normalizeString(dungeon));
    }
    
        
    /**
     * Pairs one soul break with the equipment that grants it; equip is null only for the
     * character's own soul break at index 0.
     */
    class SoulBreakEquipPair {
        SoulBreak sb;
        Equipment equip;
        SoulBreakEquipPair(SoulBreak sb, Equipment equip){
            this.sb = sb;
            this.equip = equip;
        }
    }

    /**
     * Once the base unload has run, Util.unbindDrawables is applied to the whole fragment view,
     * including any equipment icon set by bindSubEq.
     */
    @Override
    public void unload() {
        super.unload();
        Util.unbindDrawables(getView());
    }
}
