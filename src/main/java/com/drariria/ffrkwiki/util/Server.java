/*
 * Lists the game servers with display names, gives each a default content language, and maps
 * stored integer codes back to servers.
 */
package com.drariria.ffrkwiki.util;

public enum Server {

    /**
     * NONE takes ordinal 0 and the others take 1 to 4, the order getServerByCode expects when
     * reading the ordinal PreferenceHelper stores.
     */
    NONE(""),
    EN("Global"),
    JP("Japan"),
    FR("France"),
    ES("Spain");

    private String name;

    Server(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Lang getDefaultLanguage() {
        // Starts at Japanese, so NONE, which has no case, also yields Japanese.
        Lang returnVal = Lang.Japanese;
        switch (this) {
            case JP:
                returnVal = Lang.Japanese;
                break;
            case EN:
                returnVal = Lang.English;
                break;
            case FR:
                returnVal = Lang.French;
                break;
            case ES:
                returnVal = Lang.Spanish;
                break;
        }

        return returnVal;
    }

    public String getCharacterImageUrl() {
        String returnVal;
        switch (this) {
            case JP:
            case EN:
            case FR:
            case ES:
            default:
                // Every server, NONE included, returns this same template with one %s placeholder.
                returnVal = "https://ffrk.denagames.com/dff/static/lang/ww/compile/en/image/character/%s.png";
                break;
        }

        return returnVal;
    }

    public static Server getServerByCode(int i) {
        switch (i) {
            case 1:
                return EN;
            case 2:
                return JP;
            case 3:
                return FR;
            case 4:
                return ES;
            default:
                return EN;
        }
    }
}
