/*
 * Base record for items with an id, a name, an image and minimum and maximum values for eight
 * stats, extended by Character and Equipment. It implements Parcelable: writeToParcel writes the
 * three strings and then a 16-int stats array, and the protected Parcel constructor reads them
 * back in that order. Subclass constructors call it before reading their own data, and their
 * writeToParcel calls super first. This block therefore always sits at the start of a subclass
 * parcel, and any change to it shifts every subclass read that follows.
 */
package com.drariria.ffrkwiki.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Unit implements Parcelable
{
    /**
     * Column keys for the shared fields. Subclasses inherit them alongside their own COLUMN_
     * constants.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ATTACK_MIN = "attack_min";
    public static final String COLUMN_DEFENSE_MIN = "defense_min";
    public static final String COLUMN_MAGIC_MIN = "magic_min";
    public static final String COLUMN_RESISTANCE_MIN = "resistance_min";
    public static final String COLUMN_MIND_MIN = "mind_min";
    public static final String COLUMN_ACCURACY_MIN = "accuracy_min";
    public static final String COLUMN_EVASION_MIN = "evasion_min";
    public static final String COLUMN_SPEED_MIN = "speed_min";
    public static final String COLUMN_ATTACK_MAX = "attack_max";
    public static final String COLUMN_DEFENSE_MAX = "defense_max";
    public static final String COLUMN_MAGIC_MAX = "magic_max";
    public static final String COLUMN_RESISTANCE_MAX = "resistance_max";
    public static final String COLUMN_MIND_MAX = "mind_max";
    public static final String COLUMN_ACCURACY_MAX = "accuracy_max";
    public static final String COLUMN_EVASION_MAX = "evasion_max";
    public static final String COLUMN_SPEED_MAX = "speed_max";

    private String id;
    private String name;
    private String image;
    /**
     * Minimum stats fill parcel slots 0 to 7 and maximum stats fill slots 8 to 15, with the same
     * stat order in both halves.
     */
    private int attackMin;
    private int defenseMin;
    private int magicMin;
    private int resistanceMin;
    private int mindMin;
    private int accuracyMin;
    private int evasionMin;
    private int speedMin;
    private int attackMax;
    private int defenseMax;
    private int magicMax;
    private int resistanceMax;
    private int mindMax;
    private int accuracyMax;
    private int evasionMax;
    private int speedMax;

    /**
     * Leaves id, name and image null and every stat 0. Such an object still parcels, and the nulls
     * come back as null.
     */
    public Unit()
    {
    }

    /**
     * Used by CREATOR and by subclass Parcel constructors. It consumes exactly three strings and
     * one int array, leaving the parcel positioned at the subclass's data.
     */
    protected Unit(Parcel src)
    {
        this.id = src.readString();
        this.name = src.readString();
        this.image = src.readString();

        // Must match the 16 values writeToParcel puts in its array, because readIntArray throws
        // when the stored length differs from this array's length.
        int[] stats = new int[16];
        
        src.readIntArray(stats);
        
        // Each maximum sits eight slots after its minimum: attackMin is at stats[0] and attackMax
        // at stats[8], and speedMin is at stats[7] and speedMax at stats[15].
        this.attackMin = stats[0];
        this.defenseMin = stats[1];
        this.magicMin = stats[2];
        this.resistanceMin = stats[3];
        this.mindMin = stats[4];
        this.accuracyMin = stats[5];
        this.evasionMin = stats[6];
        this.speedMin = stats[7];
        this.attackMax = stats[8];
        this.defenseMax = stats[9];
        this.magicMax = stats[10];
        this.resistanceMax = stats[11];
        this.mindMax = stats[12];
        this.accuracyMax = stats[13];
        this.evasionMax = stats[14];
        this.speedMax = stats[15];
    }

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

    public int getAttackMin()
    {
        return attackMin;
    }

    public void setAttackMin(int attackMin)
    {
        this.attackMin = attackMin;
    }

    public int getDefenseMin()
    {
        return defenseMin;
    }

    public void setDefenseMin(int defenseMin)
    {
        this.defenseMin = defenseMin;
    }

    public int getMagicMin()
    {
        return magicMin;
    }

    public void setMagicMin(int magicMin)
    {
        this.magicMin = magicMin;
    }

    public int getResistanceMin()
    {
        return resistanceMin;
    }

    public void setResistanceMin(int resistanceMin)
    {
        this.resistanceMin = resistanceMin;
    }

    public int getMindMin()
    {
        return mindMin;
    }

    public void setMindMin(int mindMin)
    {
        this.mindMin = mindMin;
    }

    public int getAccuracyMin()
    {
        return accuracyMin;
    }

    public void setAccuracyMin(int accuracyMin)
    {
        this.accuracyMin = accuracyMin;
    }

    public int getEvasionMin()
    {
        return evasionMin;
    }

    public void setEvasionMin(int evasionMin)
    {
        this.evasionMin = evasionMin;
    }

    public int getSpeedMin()
    {
        return speedMin;
    }

    public void setSpeedMin(int speedMin)
    {
        this.speedMin = speedMin;
    }

    public int getAttackMax()
    {
        return attackMax;
    }

    public void setAttackMax(int attackMax)
    {
        this.attackMax = attackMax;
    }

    public int getDefenseMax()
    {
        return defenseMax;
    }

    public void setDefenseMax(int defenseMax)
    {
        this.defenseMax = defenseMax;
    }

    public int getMagicMax()
    {
        return magicMax;
    }

    public void setMagicMax(int magicMax)
    {
        this.magicMax = magicMax;
    }

    public int getResistanceMax()
    {
        return resistanceMax;
    }

    public void setResistanceMax(int resistanceMax)
    {
        this.resistanceMax = resistanceMax;
    }

    public int getMindMax()
    {
        return mindMax;
    }

    public void setMindMax(int mindMax)
    {
        this.mindMax = mindMax;
    }

    public int getAccuracyMax()
    {
        return accuracyMax;
    }

    public void setAccuracyMax(int accuracyMax)
    {
        this.accuracyMax = accuracyMax;
    }

    public int getEvasionMax()
    {
        return evasionMax;
    }

    public void setEvasionMax(int evasionMax)
    {
        this.evasionMax = evasionMax;
    }

    public int getSpeedMax()
    {
        return speedMax;
    }

    public void setSpeedMax(int speedMax)
    {
        this.speedMax = speedMax;
    }

    /**
     * Android looks up this field to unparcel a Unit. Subclasses declare their own, which hides
     * this one, so they come back as their own type.
     */
    public static final Creator<Unit> CREATOR = new Creator<Unit>()
    {
        @Override
        public Unit createFromParcel(Parcel in)
        {
            return new Unit(in);
        }

        @Override
        public Unit[] newArray(int size)
        {
            return new Unit[size];
        }
    };

    /**
     * Returns 0 because nothing written here is a file descriptor, so no CONTENTS_FILE_DESCRIPTOR
     * flag is set. Subclasses inherit this answer.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * flags is not read here; subclasses pass theirs through super.writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Built before the strings are written but written after them, so in the parcel the three
        // strings come first, as the constructor expects.
        int[] stats =
                {
                    this.attackMin, this.defenseMin, this.magicMin, this.resistanceMin, this.mindMin, this.accuracyMin,
                    this.evasionMin, this.speedMin, this.attackMax, this.defenseMax, this.magicMax, this.resistanceMax,
                    this.mindMax, this.accuracyMax, this.evasionMax, this.speedMax
                };

        // The order id, name, image must stay fixed because the constructor reads them
        // positionally in that order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        // Stores the array length ahead of its items, and the constructor's 16-slot read checks
        // that length.
        dest.writeIntArray(stats);
    }
}
