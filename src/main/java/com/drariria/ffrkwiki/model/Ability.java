/*
 * Mutable bean for one ability: a text id, name, description and type, five int values, and two
 * orb-list strings. Each is read and written through plain getters and setters. Nothing checks
 * ranges or nulls, so every value is kept exactly as given.
 */
package com.drariria.ffrkwiki.model;

/**
 * Plain holder for one tbl_ability row. The orb lists keep the column text as stored; the
 * detail page parses them.
 */
public class Ability
{
    /**
     * Every String field is null until its setter runs, so an Ability built without setId has a
     * null id.
     */
    private String id;
    private String name;
    private String image;
    private String description;
    /**
     * The int fields read 0 until they are set, so an unset value looks the same as a stored zero.
     */
    private int rarity;
    private String type;
    private int target;
    /**
     * useMin and useMax are set separately, and nothing here keeps useMin at or below useMax.
     */
    private int useMin;
    private int useMax;
    private int maxRank;
    private String creationOrbList;
    private String honingOrbList;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getRarity()
    {
        return rarity;
    }

    public void setRarity(int rarity)
    {
        this.rarity = rarity;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getTarget()
    {
        return target;
    }

    public void setTarget(int target)
    {
        this.target = target;
    }

    public int getUseMin()
    {
        return useMin;
    }

    public void setUseMin(int useMin)
    {
        this.useMin = useMin;
    }

    public int getUseMax()
    {
        return useMax;
    }

    public void setUseMax(int useMax)
    {
        this.useMax = useMax;
    }

    public int getMaxRank()
    {
        return maxRank;
    }

    public void setMaxRank(int maxRank)
    {
        this.maxRank = maxRank;
    }

    public String getCreationOrbList()
    {
        return creationOrbList;
    }

    public void setCreationOrbList(String creationOrbList)
    {
        this.creationOrbList = creationOrbList;
    }

    public String getHoningOrbList()
    {
        return honingOrbList;
    }

    public void setHoningOrbList(String honingOrbList)
    {
        this.honingOrbList = honingOrbList;
    }
}
