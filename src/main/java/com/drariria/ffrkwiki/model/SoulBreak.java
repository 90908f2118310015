/*
 * Mutable bean for one soul break: text fields for id, name, effect, gauge, character id, video
 * and additional info, plus one int target. Each passes through getters and setters that do no
 * checking.
 */
package com.drariria.ffrkwiki.model;

/**
 * Plain holder for one tbl_soul_break row. The soul gauge is kept as the column text.
 */
public class SoulBreak
{
    /**
     * Every String field is null until its setter runs, so callers reading video or additionalInfo
     * must allow for null.
     */
    private String id;
    private String name;
    private String image;
    private String effect;
    /**
     * target is the only number here, and it reads 0 when it has never been set.
     */
    private int target;
    private String soulGauge;
    private String characterId;
    private String video;
    private String additionalInfo;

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

    public String getEffect()
    {
        return effect;
    }

    public void setEffect(String effect)
    {
        this.effect = effect;
    }

    public int getTarget()
    {
        return target;
    }

    public void setTarget(int target)
    {
        this.target = target;
    }

    public String getSoulGauge()
    {
        return soulGauge;
    }

    public void setSoulGauge(String soulGauge)
    {
        this.soulGauge = soulGauge;
    }

    public String getCharacterId()
    {
        return characterId;
    }

    public void setCharacterId(String characterId)
    {
        this.characterId = characterId;
    }

    public String getVideo()
    {
        return video;
    }

    public void setVideo(String video)
    {
        this.video = video;
    }

    public String getAdditionalInfo()
    {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }
}
