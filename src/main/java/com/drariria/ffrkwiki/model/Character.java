/*
 * Holds a character's level range, HP and per-stat limit values, a running total, a world code and
 * twelve text fields on top of the identity and base stats that Unit keeps, and carries them
 * through Android Parcels. writeToParcel lets Unit write its block first, then appends one array
 * of 16 ints and one of 12 strings. CREATOR hands a Parcel to the protected constructor, which
 * reads Unit's block through super(src) and then the two arrays in that same order. The arrays are
 * matched by position only, so the field order in writeToParcel and in the constructor must change
 * together.
 */
package com.drariria.ffrkwiki.model;

import android.os.Parcel;

public class Character extends Unit
{
    /**
     * Column keys for the fields this class adds. The id, name, image and base stat keys are
     * declared in Unit and reached through inheritance, so Character.COLUMN_ID resolves to Unit's
     * constant.
     */
    public static final String COLUMN_LV_MIN = "lv_min";
    public static final String COLUMN_HP_MIN = "hp_min";
    public static final String COLUMN_LV_MAX = "lv_max";
    public static final String COLUMN_LV_LIMIT_MAX = "lv_limit_max";
    public static final String COLUMN_HP_MAX = "hp_max";
    public static final String COLUMN_HP_LIMIT_MAX = "hp_limit_max";
    public static final String COLUMN_ATTACK_LIMIT_MAX = "attack_limit_max";
    public static final String COLUMN_DEF_LIMIT_MAX = "defense_limit_max";
    public static final String COLUMN_MAGIC_LIMIT_MAX = "magic_limit_max";
    public static final String COLUMN_RESISTANCE_LIMIT_MAX = "resistance_limit_max";
    public static final String COLUMN_MIND_LIMIT_MAX = "mind_limit_max";
    public static final String COLUMN_ACCURACY_LIMIT_MAX = "accuracy_limit_max";
    public static final String COLUMN_EVASION_LIMIT_MAX = "evasion_limit_max";
    public static final String COLUMN_SPEED_LIMIT_MAX = "speed_limit_max";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_ROLE = "role";
    public static final String COLUMN_RECRUIT_METHOD = "recruit_method";
    public static final String COLUMN_MC_RECRUIT_METHOD = "mc_recruit_method";
    public static final String COLUMN_SOUL_BREAK_LIST = "soul_break_list";
    public static final String COLUMN_SOUL_BREAK_EQUIP_LIST = "soul_break_equip_list";
    public static final String COLUMN_RECORD_MATERIAL_LIST = "record_material_list";
    public static final String COLUMN_EQUIP_WEAPON_LIST = "equip_weapon_list";
    public static final String COLUMN_EQUIP_AMMOR_LIST = "equip_ammor_list";
    public static final String COLUMN_EQUIP_ACCESSORY_LIST = "equip_accessory_list";
    public static final String COLUMN_ABILITY_TYPE_LIST = "ability_type_list";
    public static final String COLUMN_WORLD = "world";
    public static final String COLUMN_OLD_ID = "old_id";

    /**
     * World codes for the int world field, running 0 to 13. setWorld does not check the range, so
     * any int is stored and parcelled as is.
     */
    public static final int WORLD_FF0 = 0;
    public static final int WORLD_FF1 = 1;
    public static final int WORLD_FF2 = 2;
    public static final int WORLD_FF3 = 3;
    public static final int WORLD_FF4 = 4;
    public static final int WORLD_FF5 = 5;
    public static final int WORLD_FF6 = 6;
    public static final int WORLD_FF7 = 7;
    public static final int WORLD_FF8 = 8;
    public static final int WORLD_FF9 = 9;
    public static final int WORLD_FF10 = 10;
    public static final int WORLD_FF11 = 11;
    public static final int WORLD_FF12 = 12;
    public static final int WORLD_FF13 = 13;

    /**
     * Level, HP and per-stat limit values. They sit at int array indices 0 to 13 in the parcel, in
     * the order declared here, with lvMin at 0 and speedLimitMax at 13.
     */
    private int lvMin;
    private int hpMin;
    private int lvMax;
    private int lvLimitMax;
    private int hpMax;
    private int hpLimitMax;
    private int attackLimitMax;
    private int defenseLimitMax;
    private int magicLimitMax;
    private int resistanceLimitMax;
    private int mindLimitMax;
    private int accuracyLimitMax;
    private int evasionLimitMax;
    private int speedLimitMax;
    /**
     * Nothing here computes total from the stat fields. It keeps whatever setTotal last stored and
     * travels at int index 14.
     */
    private int total;

    /**
     * Text fields, including the list-valued ones, are kept as single strings that this class
     * never splits or parses. In the parcel they take string indices 0 to 10 in declared order,
     * with oldId after them at 11.
     */
    private String description;
    private String role;
    private String recruitMethod;
    private String mcRecruitMethod;
    private String soulBreakList;
    private String soulBreakEquipList;
    private String recordMaterialList;
    private String equipWeaponList;
    private String equipAmmorList;
    private String equipAccessoryList;
    private String abilityTypeList;
    /**
     * Declared among the strings but parcelled as an int, at the last int index, 15.
     */
    private int world;
    private String oldId;

    /**
     * Leaves every int at 0 and every string at null until setters run. writeString accepts null,
     * so such an object still parcels and reads back with the same nulls.
     */
    public Character()
    {
        super();
    }

    /**
     * Rebuilds a Character by reading fields in exactly the order writeToParcel writes them.
     * super(src) consumes Unit's strings and ints first, then this reads 16 ints followed by 12
     * strings.
     */
    protected Character(Parcel src)
    {
        super(src);

        // The lengths must equal what writeToParcel wrote. Parcel.readIntArray and readStringArray
        // fill a preallocated array and throw if the stored length differs, so adding a field
        // means growing both the literal in writeToParcel and these sizes.
        int[] ival = new int[16];
        String[] sval = new String[12];

        // Unit's strings and stats were already consumed by super(src), so the next item in the
        // parcel is this class's int array, followed by its string array.
        src.readIntArray(ival);
        src.readStringArray(sval);

        // Ints 0 to 13 are the level, HP and stat limits, 14 is total and 15 is world. Strings 0
        // to 11 follow the same order as the sval literal in writeToParcel.
        this.lvMin = ival[0];
        this.hpMin = ival[1];
        this.lvMax = ival[2];
        this.lvLimitMax = ival[3];
        this.hpMax = ival[4];
        this.hpLimitMax = ival[5];
        this.attackLimitMax = ival[6];
        this.defenseLimitMax = ival[7];
        this.magicLimitMax = ival[8];
        this.resistanceLimitMax = ival[9];
        this.mindLimitMax = ival[10];
        this.accuracyLimitMax = ival[11];
        this.evasionLimitMax = ival[12];
        this.speedLimitMax = ival[13];
        this.total = ival[14];
        this.world = ival[15];
        this.description = sval[0];
        this.role = sval[1];
        this.recruitMethod = sval[2];
        this.mcRecruitMethod = sval[3];
        this.soulBreakList = sval[4];
        this.soulBreakEquipList = sval[5];
        this.recordMaterialList = sval[6];
        this.equipWeaponList = sval[7];
        this.equipAmmorList = sval[8];
        this.equipAccessoryList = sval[9];
        this.abilityTypeList = sval[10];
        this.oldId = sval[11];
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getWorld()
    {
        return world;
    }

    public void setWorld(int world)
    {
        this.world = world;
    }

    public String getRole()
    {
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public String getRecruitMethod()
    {
        return recruitMethod;
    }

    public void setRecruitMethod(String recruitMethod)
    {
        this.recruitMethod = recruitMethod;
    }

    public String getMcRecruitMethod()
    {
        return mcRecruitMethod;
    }

    public void setMcRecruitMethod(String mcRecruitMethod)
    {
        this.mcRecruitMethod = mcRecruitMethod;
    }

    public String getSoulBreakList()
    {
        return soulBreakList;
    }

    public void setSoulBreakList(String soulBreakList)
    {
        this.soulBreakList = soulBreakList;
    }

    public String getSoulBreakEquipList()
    {
        return soulBreakEquipList;
    }

    public void setSoulBreakEquipList(String soulBreakEquipList)
    {
        this.soulBreakEquipList = soulBreakEquipList;
    }

    public String getRecordMaterialList()
    {
        return recordMaterialList;
    }

    public void setRecordMaterialList(String recordMaterialList)
    {
        this.recordMaterialList = recordMaterialList;
    }

    public String getEquipWeaponList()
    {
        return equipWeaponList;
    }

    public void setEquipWeaponList(String equipWeaponList)
    {
        this.equipWeaponList = equipWeaponList;
    }

    public String getEquipAmmorList()
    {
        return equipAmmorList;
    }

    public void setEquipAmmorList(String equipAmmorList)
    {
        this.equipAmmorList = equipAmmorList;
    }

    public String getEquipAccessoryList()
    {
        return equipAccessoryList;
    }

    public void setEquipAccessoryList(String equipAccessoryList)
    {
        this.equipAccessoryList = equipAccessoryList;
    }

    public String getAbilityTypeList()
    {
        return abilityTypeList;
    }

    public void setAbilityTypeList(String abilityTypeList)
    {
        this.abilityTypeList = abilityTypeList;
    }

    public int getLvMin()
    {
        return lvMin;
    }

    public void setLvMin(int lvMin)
    {
        this.lvMin = lvMin;
    }

    public int getHpMin()
    {
        return hpMin;
    }

    public void setHpMin(int hpMin)
    {
        this.hpMin = hpMin;
    }

    public int getLvMax()
    {
        return lvMax;
    }

    public void setLvMax(int lvMax)
    {
        this.lvMax = lvMax;
    }

    public int getLvLimitMax()
    {
        return lvLimitMax;
    }

    public void setLvLimitMax(int lvLimitMax)
    {
        this.lvLimitMax = lvLimitMax;
    }

    public int getHpMax()
    {
        return hpMax;
    }

    public void setHpMax(int hpMax)
    {
        this.hpMax = hpMax;
    }

    public int getHpLimitMax()
    {
        return hpLimitMax;
    }

    public void setHpLimitMax(int hpLimitMax)
    {
        this.hpLimitMax = hpLimitMax;
    }

    public int getAttackLimitMax()
    {
        return attackLimitMax;
    }

    public void setAttackLimitMax(int attackLimitMax)
    {
        this.attackLimitMax = attackLimitMax;
    }

    public int getDefenseLimitMax()
    {
        return defenseLimitMax;
    }

    public void setDefenseLimitMax(int defenseLimitMax)
    {
        this.defenseLimitMax = defenseLimitMax;
    }

    public int getMagicLimitMax()
    {
        return magicLimitMax;
    }

    public void setMagicLimitMax(int magicLimitMax)
    {
        this.magicLimitMax = magicLimitMax;
    }

    public int getResistanceLimitMax()
    {
        return resistanceLimitMax;
    }

    public void setResistanceLimitMax(int resistanceLimitMax)
    {
        this.resistanceLimitMax = resistanceLimitMax;
    }

    public int getMindLimitMax()
    {
        return mindLimitMax;
    }

    public void setMindLimitMax(int mindLimitMax)
    {
        this.mindLimitMax = mindLimitMax;
    }

    public int getAccuracyLimitMax()
    {
        return accuracyLimitMax;
    }

    public void setAccuracyLimitMax(int accuracyLimitMax)
    {
        this.accuracyLimitMax = accuracyLimitMax;
    }

    public int getEvasionLimitMax()
    {
        return evasionLimitMax;
    }

    public void setEvasionLimitMax(int evasionLimitMax)
    {
        this.evasionLimitMax = evasionLimitMax;
    }

    public int getSpeedLimitMax()
    {
        return speedLimitMax;
    }

    public void setSpeedLimitMax(int speedLimitMax)
    {
        this.speedLimitMax = speedLimitMax;
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    /**
     * createFromParcel passes the Parcel to the protected constructor, so unparceling runs Unit's
     * reads and then this class's. newArray supplies Character[] when a parcel holds an array of
     * them.
     */
    public static final Creator<Character> CREATOR = new Creator<Character>()
    {
        @Override
        public Character createFromParcel(Parcel in)
        {
            return new Character(in);
        }

        @Override
        public Character[] newArray(int size)
        {
            return new Character[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Must run first. The constructor reads Unit's block through super(src) before its own
        // arrays, so writing this class's data first would misalign every read.
        super.writeToParcel(dest, flags);

        // Array position is the only link to the field read back. For example, world is written at
        // index 15 and read from ival[15], so inserting a value before total shifts total and
        // world unless the constructor's indices move too.
        int[] ival =
                {
                    this.lvMin, this.hpMin, this.lvMax, this.lvLimitMax, this.hpMax, this.hpLimitMax, this.attackLimitMax,
                    this.defenseLimitMax, this.magicLimitMax, this.resistanceLimitMax, this.mindLimitMax,
                    this.accuracyLimitMax, this.evasionLimitMax, this.speedLimitMax, this.total, this.world
                };

        // Twelve strings, read back from sval[0] to sval[11] in this order. Null elements are
        // written and return as null.
        String[] sval =
                {
                    this.description, this.role, this.recruitMethod, this.mcRecruitMethod, this.soulBreakList,
                    this.soulBreakEquipList, this.recordMaterialList, this.equipWeaponList, this.equipAmmorList,
                    this.equipAccessoryList, this.abilityTypeList, this.oldId
                };

        // writeIntArray and writeStringArray store each array's length ahead of its items, and
        // that stored length is what the constructor's fixed-size reads check against.
        dest.writeIntArray(ival);
        dest.writeStringArray(sval);
    }

    public String getOldId()
    {
        return oldId;
    }

    public void setOldId(String oldId)
    {
        this.oldId = oldId;
    }
}
