/*
 * Translates the numeric sort codes from Config into property name strings, so callers can persist
 * a small int and resolve the name when sorting.
 */
package com.drariria.ffrkwiki.util;

public final class DbHelper {

    private DbHelper() {
    }

    /**
     * Example: SORT_HP (3) yields "hp_max" and SORT_PRICE (15) yields "sell_price"; each stat code
     * maps to a name ending in "_max".
     */
    public static String getSortPropFromIndex(int sortBy) {
        // Seeded with "name" so that any code without a case, such as 0 or 6, still returns the
        // name sort; the SORT_NAME case only restates this default.
        String sortProp = "name";
        switch (sortBy) {
            case Config.SORT_NAME:
                sortProp = "name";
                break;
            case Config.SORT_TOTAL:
                sortProp = "total";
                break;
            case Config.SORT_HP:
                sortProp = "hp_max";
                break;
            case Config.SORT_ATK:
                sortProp = "attack_max";
                break;
            case Config.SORT_DEF:
                sortProp = "defense_max";
                break;
            case Config.SORT_MAG:
                sortProp = "magic_max";
                break;
            case Config.SORT_RES:
                sortProp = "resistance_max";
                break;
            case Config.SORT_MND:
                sortProp = "mind_max";
                break;
            case Config.SORT_ACC:
                sortProp = "accuracy_max";
                break;
            case Config.SORT_EVA:
                sortProp = "evasion_max";
                break;
            case Config.SORT_SPD:
                sortProp = "speed_max";
                break;
            case Config.SORT_RARITY:
                sortProp = "rarity";
                break;
            case Config.SORT_GAUGE:
                sortProp = "soul_gauge";
                break;
            case Config.SORT_PRICE:
                sortProp = "sell_price";
                break;
            case Config.SORT_TYPE:
                sortProp = "type";
                break;
        }

        return sortProp;
    }
}
