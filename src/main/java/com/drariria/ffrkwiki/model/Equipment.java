package com.drariria.ffrkwiki.model;

/**
 * Unit with extra equipment columns for type, rarity, bonus effect and a soul break reference.
 */
public class Equipment extends Unit
{
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_DETAIL_TYPE = "detail_type";
    public static final String COLUMN_RARITY = "rarity";
    public static final String COLUMN_BONUS_EFFECT = "bonus_effect";
    public static final String COLUMN_SOUL_BREAK_ID = "soul_break_id";

    /**
     * Type codes are strings while the type field is an int. Comparing them with getType() needs a
     * conversion on one side, for example String.valueOf(getType()).
     */
    public static final String TYPE_WEAPON = "0";
    public static final String TYPE_ARMOR = "1";
    public static final String TYPE_ACCESSORY = "2";

    private int rarity;
    private int type;
    private String detailType;
    private String bonusEffect;
    private String soulBreakId;

    public int getRarity()
    {
        return rarity;
    }

    public void setRarity(int rarity)
    {
        this.rarity = rarity;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getDetailType()
    {
        return detailType;
    }

    public void setDetailType(String detailType)
    {
        this.detailType = detailType;
    }

    public String getBonusEffect()
    {
        return bonusEffect;
    }

    public void setBonusEffect(String bonusEffect)
    {
        this.bonusEffect = bonusEffect;
    }

    public String getSoulBreakId()
    {
        return this.soulBreakId;
    }

    public void setSoulBreakId(String soulBreakId)
    {
        this.soulBreakId = soulBreakId;
    }
}
