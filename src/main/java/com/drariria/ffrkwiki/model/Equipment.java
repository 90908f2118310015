/*
 * Extends Unit's identity and stats with a rarity, a type code, a detail type, a bonus effect and
 * a soul break id, and carries them through Android Parcels. writeToParcel lets Unit write first
 * and then appends two ints and three strings. CREATOR passes a Parcel to the protected
 * constructor, which reads Unit's block through super(src) and then those five values in the same
 * order.
 */
package com.drariria.ffrkwiki.model;

import android.os.Parcel;

public class Equipment extends Unit
{
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_DETAIL_TYPE = "detail_type";
    public static final String COLUMN_RARITY = "rarity";
    public static final String COLUMN_BONUS_EFFECT = "bonus_effect";
    public static final String COLUMN_SOUL_BREAK_ID = "soul_break_id";

    /**
     * Type codes, given as strings of digits.
     */
    public static final String TYPE_WEAPON = "0";
    public static final String TYPE_ARMOR = "1";
    public static final String TYPE_ACCESSORY = "2";

    private int rarity;
    private int type;
    private String detailType;
    private String bonusEffect;
    private String soulBreakId;

    public Equipment()
    {
        super();
    }

    /**
     * Reads Unit's block through super(src), then this class's fields in the order writeToParcel
     * writes them.
     */
    protected Equipment(Parcel src)
    {
        super(src);
        // Parcel reads carry no field tags, only position. Swapping these two readInt calls would
        // silently exchange rarity and type rather than fail.
        this.rarity = src.readInt();
        this.type = src.readInt();
        this.detailType = src.readString();
        this.bonusEffect = src.readString();
        this.soulBreakId = src.readString();
    }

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

    public static final Creator<Equipment> CREATOR = new Creator<Equipment>()
    {
        @Override
        public Equipment createFromParcel(Parcel in)
        {
            return new Equipment(in);
        }

        @Override
        public Equipment[] newArray(int size)
        {
            return new Equipment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Written first because the constructor reads Unit's block through super(src) before its
        // own values.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.rarity);
        dest.writeInt(this.type);
        // Null strings are written as such and come back null from readString.
        dest.writeString(this.detailType);
        dest.writeString(this.bonusEffect);
        dest.writeString(this.soulBreakId);
    }
}
