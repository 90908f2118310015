/*
 * Wraps one private SharedPreferences file that holds list sort and filter settings, the grid
 * toggle, the first-start flag and the chosen server and language. init must run before any other
 * method, since each one reads or edits the shared sPrefs field. Writes use apply, which updates
 * the in-memory values at once and saves to disk in the background. The default language depends
 * on the stored server, so getLanguage reads the server before the language.
 */
package com.drariria.ffrkwiki.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    /**
     * Sort property keys store Config SORT_ codes, which DbHelper turns into property names; sort
     * order keys store SORT_ORDER_ASC or SORT_ORDER_DESC.
     */
    public static final String PREF_KEY_CHARACTER_SORT_PROP = "character_sort_prop";
    public static final String PREF_KEY_CHARACTER_SORT_ORDER = "character_sort_order";
    public static final String PREF_KEY_CHARACTER_GRID = "is_grid";
    /**
     * There is one filter flag per world, numbered 0 to 13 like Constant.WORLD_RES_IDS.
     */
    public static final String PREF_KEY_CHARACTER_FILTER_FF0 = "c_f_ff0";
    public static final String PREF_KEY_CHARACTER_FILTER_FF1 = "c_f_ff1";
    public static final String PREF_KEY_CHARACTER_FILTER_FF2 = "c_f_ff2";
    public static final String PREF_KEY_CHARACTER_FILTER_FF3 = "c_f_ff3";
    public static final String PREF_KEY_CHARACTER_FILTER_FF4 = "c_f_ff4";
    public static final String PREF_KEY_CHARACTER_FILTER_FF5 = "c_f_ff5";
    public static final String PREF_KEY_CHARACTER_FILTER_FF6 = "c_f_ff6";
    public static final String PREF_KEY_CHARACTER_FILTER_FF7 = "c_f_ff7";
    public static final String PREF_KEY_CHARACTER_FILTER_FF8 = "c_f_ff8";
    public static final String PREF_KEY_CHARACTER_FILTER_FF9 = "c_f_ff9";
    public static final String PREF_KEY_CHARACTER_FILTER_FF10 = "c_f_ff10";
    public static final String PREF_KEY_CHARACTER_FILTER_FF11 = "c_f_ff11";
    public static final String PREF_KEY_CHARACTER_FILTER_FF12 = "c_f_ff12";
    public static final String PREF_KEY_CHARACTER_FILTER_FF13 = "c_f_ff13";

    public static final String PREF_KEY_EQUIPMENT_SORT_PROP = "equipment_sort_prop";
    public static final String PREF_KEY_EQUIPMENT_SORT_ORDER = "equipment_sort_order";
    public static final String PREF_KEY_EQUIPMENT_FILTER_WEAPON = "e_f_weapon";
    public static final String PREF_KEY_EQUIPMENT_FILTER_ARMOR = "e_f_armor";
    public static final String PREF_KEY_EQUIPMENT_FILTER_ACCESSORY = "e_f_accessory";

    public static final String PREF_KEY_SOUL_BREAK_SORT_PROP = "soul_break_sort_prop";
    public static final String PREF_KEY_SOUL_BREAK_SORT_ORDER = "soul_break_sort_order";
    public static final String PREF_KEY_SOUL_BREAK_FILTER_SELF = "sb_f_self";
    public static final String PREF_KEY_SOUL_BREAK_FILTER_ALL_ENEMY = "sb_f_all";
    public static final String PREF_KEY_SOUL_BREAK_FILTER_SINGLE = "sb_f_single";

    public static final String PREF_KEY_ABILITY_SORT_PROP = "ability_sort_prop";
    public static final String PREF_KEY_ABILITY_SORT_ORDER = "ability_sort_order";

    public static final String PREF_KEY_ORB_SORT_PROP = "orb_sort_prop";
    public static final String PREF_KEY_ORB_SORT_ORDER = "orb_sort_order";
    public static final String PREF_KEY_CURRENT_LANGUAGE = "lang";
    public static final String PREF_KEY_CURRENT_SERVER = "server";

    public static final String PREF_KEY_FIRST_START = "first_start";
    private static final String PREF_NAME = "FFRK_WIKI";

    private static SharedPreferences sPrefs;

    public static void init(Context ctx) {
        sPrefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Both pairs of sort methods do the same int lookup, so only the key the caller passes
     * separates sort order from sort property.
     */
    public static int getSortOrder(String key, int defaultValue) {
        return sPrefs.getInt(key, defaultValue);
    }

    public static void setSortOrder(String key, int sortOrder){
        sPrefs.edit().putInt(key, sortOrder).apply();
    }

    public static int getSortPropertyIndex(String orderKey, int defaultValue) {
        return sPrefs.getInt(orderKey, defaultValue);
    }

    public static void setSortPropertyIndex(String orderKey, int sortProp) {
        sPrefs.edit().putInt(orderKey, sortProp).apply();
    }

    public static boolean isCharacterShowInGrid() {
        // Defaults to list display until setCharacterDisplayOption stores true.
        return sPrefs.getBoolean(PREF_KEY_CHARACTER_GRID, false);
    }

    public static void setCharacterDisplayOption(boolean isGrid) {
        sPrefs.edit().putBoolean(PREF_KEY_CHARACTER_GRID, isGrid).apply();
    }

    public static boolean getBooleanValueByKey(String key, boolean defaultValue) {
        return sPrefs.getBoolean(key, defaultValue);
    }

    public static void setBooleanValueByKey(String key, boolean value) {
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Server getServer() {
        // The server is stored by ordinal, and with nothing stored the default is EN's ordinal 1;
        // getServerByCode maps 1 to 4 back to EN, JP, FR and ES, and reads 0 (NONE) or any other
        // value as EN.
        return Server.getServerByCode(sPrefs.getInt(PREF_KEY_CURRENT_SERVER, Config.DEFAULT_SERVER.ordinal()));
    }

    public static void setServer(Server server) {
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putInt(PREF_KEY_CURRENT_SERVER, server.ordinal());
        editor.apply();
    }

    public static Lang getLanguage() {
        // Example: with no language saved and FR stored as the server, the default code is "fr",
        // so French is returned; a saved code that matches no Lang gives English.
        return Lang.valueByName(sPrefs.getString(PREF_KEY_CURRENT_LANGUAGE,
                getServer().getDefaultLanguage().getName()));
    }

    public static void setLanguage(Lang lang) {
        SharedPreferences.Editor editor = sPrefs.edit();
        // The language is saved by short code rather than by ordinal, so Lang.valueByName can
        // restore it.
        editor.putString(PREF_KEY_CURRENT_LANGUAGE, lang.getName());
        editor.apply();
    }

    public static boolean isFirstTimeStart() {
        // Defaults to true, so a fresh install reports a first start until
        // setFirstTimeStart(false) is called.
        return sPrefs.getBoolean(PREF_KEY_FIRST_START, true);
    }

    public static void setFirstTimeStart(boolean value) {
        SharedPreferences.Editor editor = sPrefs.edit();
        editor.putBoolean(PREF_KEY_FIRST_START, value);
        editor.apply();
    }


}
