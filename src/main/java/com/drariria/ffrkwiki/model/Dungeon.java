/*
 * Plain holder for a dungeon record: identity and image strings, a description, an int difficulty,
 * a world kept as a String and several list values kept as raw strings, each with a getter and
 * setter and no other logic. Unlike Unit and its subclasses it does not implement Parcelable, so
 * it cannot be written into a Parcel or Bundle directly.
 */
package com.drariria.ffrkwiki.model;

public class Dungeon
{
    /**
     * Column keys for the fields below. COLUMN_DIFFICULTLY holds "difficulty", the key for the int
     * difficulty field.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESC = "description";
    public static final String COLUMN_DIFFICULTLY = "difficulty";
    public static final String COLUMN_WORLD = "world";
    public static final String COLUMN_CD_LIST = "cd_list";
    public static final String COLUMN_RD_LIST = "rd_list";
    public static final String COLUMN_MRD_LIST = "mrd_list";
    public static final String COLUMN_FTR_LIST = "ftr_list";
    public static final String COLUMN_CR_LIST = "cr_list";
    public static final String COLUMN_MR_LIST = "mr_list";
    public static final String COLUMN_BATTLE_LIST = "battle_list";
    public static final String COLUMN_BOSS_BATTLE_LIST = "boss_battle_list";
    public static final String COLUMN_TARGET_CONDITION = "target_condition";

    /**
     * String labels offered to callers. No field or method of this class stores or reads them.
     */
    public static final String TYPE_CLASSIC = "Classic";
    public static final String TYPE_ELITE = "Elite";
    public static final String TYPE_EVENT = "Event";

    /**
     * All fields start as null or 0, and nothing here requires id or name to be set before the
     * getters are used.
     */
    private String id;
    private String name;
    private String image;
    private String description;
    /**
     * Stays 0 until setDifficulty is called, and no range is enforced.
     */
    private int difficulty;
    /**
     * Kept as a String here, while Character keeps world as an int matched against its WORLD_
     * codes. This class does no conversion between the two.
     */
    private String world;
    /**
     * The list fields are stored as single strings exactly as set. This class never splits or
     * validates them, so callers parse them, and any of them is null when never set.
     */
    private String cdList;
    private String rdList;
    private String mrdList;
    private String ftrList;
    private String crList;
    private String mrList;
    private String battleList;
    private String bossBattleList;
    private String targetCondition;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getDifficulty()
    {
        return difficulty;
    }

    public void setDifficulty(int difficulty)
    {
        this.difficulty = difficulty;
    }

    public String getWorld()
    {
        return world;
    }

    public void setWorld(String world)
    {
        this.world = world;
    }

    public String getCdList()
    {
        return cdList;
    }

    public void setCdList(String cdList)
    {
        this.cdList = cdList;
    }

    public String getRdList()
    {
        return rdList;
    }

    public void setRdList(String rdList)
    {
        this.rdList = rdList;
    }

    public String getMrdList()
    {
        return mrdList;
    }

    public void setMrdList(String mrdList)
    {
        this.mrdList = mrdList;
    }

    public String getFtrList()
    {
        return ftrList;
    }

    public void setFtrList(String ftrList)
    {
        this.ftrList = ftrList;
    }

    public String getCrList()
    {
        return crList;
    }

    public void setCrList(String crList)
    {
        this.crList = crList;
    }

    public String getMrList()
    {
        return mrList;
    }

    public void setMrList(String mrList)
    {
        this.mrList = mrList;
    }

    public String getBattleList()
    {
        return battleList;
    }

    public void setBattleList(String battleList)
    {
        this.battleList = battleList;
    }

    public String getBossBattleList()
    {
        return bossBattleList;
    }

    public void setBossBattleList(String bossBattleList)
    {
        this.bossBattleList = bossBattleList;
    }

    public String getTargetCondition()
    {
        return targetCondition;
    }

    public void setTargetCondition(String targetCondition)
    {
        this.targetCondition = targetCondition;
    }
}
