/*
 * Gson target for update metadata. Each @SerializedName maps a JSON key onto a private field,
 * giving a version number and a download URL for each language (jp, en, fr, es), plus a language
 * version and a date string. There are no setters, so values come only from deserialization. A key
 * missing from the JSON leaves its int at 0 and its String null.
 */
package com.drariria.ffrkwiki.model.gson;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    @SerializedName("langVersion")
    private int langVersion;

    @SerializedName("jpVersion")
    private int jpVersion;

    @SerializedName("jpURL")
    private String jpUrl;

    @SerializedName("enVersion")
    private int enVersion;

    @SerializedName("enURL")
    private String enUrl;

    @SerializedName("frVersion")
    private int frVersion;

    @SerializedName("frURL")
    private String frUrl;

    @SerializedName("esVersion")
    private int esVersion;

    @SerializedName("esURL")
    private String esUrl;

    @SerializedName("date")
    private String date;

    public int getLangVersion() {
        return langVersion;
    }

    public int getJpVersion() {
        return jpVersion;
    }

    public String getJpUrl() {
        return jpUrl;
    }

    public int getEnVersion() {
        return enVersion;
    }

    public String getEnUrl() {
        return enUrl;
    }

    public int getFrVersion() {
        return frVersion;
    }

    public String getFrUrl() {
        return frUrl;
    }

    public int getEsVersion() {
        return esVersion;
    }

    public String getEsUrl() {
        return esUrl;
    }

    public String getDate() {
        return date;
    }
}
