/*
 * Mutable bean for one orb: a text id, name, description and type, an int rarity and sell price,
 * and two dungeon-list strings. All of them pass through getters and setters that do no checking.
 */
package com.drariria.ffrkwiki.model;

/**
 * Plain holder for one tbl_orb row. The dungeon lists keep the column text as stored, and may be
 * null.
 */
public class Orb
{
    /**
     * String fields stay null until they are set, so an Orb built without setId has a null id.
     */
    private String id;
    private String name;
    private String image;
    private String description;
    /**
     * rarity and sellPrice read 0 when never set. No range is enforced, so a negative value is
     * kept as given.
     */
    private int rarity;
    private String type;
    private int sellPrice;
    private String dungeonRewardList;
    private String dungeonCollectList;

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

    public int getSellPrice()
    {
        return sellPrice;
    }

    public void setSellPrice(int sellPrice)
    {
        this.sellPrice = sellPrice;
    }

    public String getDungeonRewardList()
    {
        return dungeonRewardList;
    }

    public void setDungeonRewardList(String dungeonRewardList)
    {
        this.dungeonRewardList = dungeonRewardList;
    }

    public String getDungeonCollectList()
    {
        return dungeonCollectList;
    }

    public void setDungeonCollectList(String dungeonCollectList)
    {
        this.dungeonCollectList = dungeonCollectList;
    }
}
