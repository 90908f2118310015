/*
 * Holds app-wide constants: the numeric sort codes that DbHelper turns into property names, the
 * sort-order codes stored through PreferenceHelper, and the default language and server.
 */
package com.drariria.ffrkwiki.util;

@SuppressWarnings("unused")
public class Config {

    /**
     * Sort codes are stored as ints in preferences, and DbHelper maps any value not listed here to
     * the name sort.
     */
    public static final int SORT_NAME = 1;
    public static final int SORT_TOTAL = 2;
    public static final int SORT_HP = 3;
    public static final int SORT_ATK = 4;
    public static final int SORT_DEF = 5;
    public static final int SORT_MAG = 7;
    public static final int SORT_RES = 8;
    public static final int SORT_MND = 9;
    public static final int SORT_ACC = 10;
    public static final int SORT_EVA = 11;
    public static final int SORT_SPD = 12;
    public static final int SORT_RARITY = 13;
    public static final int SORT_GAUGE = 14;
    public static final int SORT_PRICE = 15;
    public static final int SORT_TYPE = 16;

    public static final int SORT_ORDER_ASC = 1;
    public static final int SORT_ORDER_DESC = 2;

    public static final Lang DEFAULT_LANG = Lang.English;
    /**
     * Its ordinal, 1, is what PreferenceHelper.getServer falls back to when no server is stored.
     */
    public static final Server DEFAULT_SERVER = Server.EN;

    public final static int UPDATE_DELAY = 10000;
    public final static String UPDATE_URL = "http://wiki-updates.example/update.json";
}
