/*
 * Lists the supported content languages, each with a short code that PreferenceHelper persists and
 * a display name.
 */
package com.drariria.ffrkwiki.util;

public enum Lang {
    French("fr", "France"),
    Spanish("es", "Spain"),
    Japanese("jp", "Japanese"),
    English("en", "English");

    private String shortName;

    private String fullName;

    Lang(String shortName, String fullName) {
        this.shortName = shortName;
        this.fullName = fullName;
    }

    public String getName() {
        return shortName;
    }

    /**
     * The code is the declaration position (French 0, Spanish 1, Japanese 2, English 3), so
     * reordering the constants changes it.
     */
    public int getCode() {
        return Lang.this.ordinal();
    }

    /**
     * Matches the short code without regard to case, e.g. "FR" gives French; null or an unknown
     * code gives English.
     */
    public static Lang valueByName(String name) {
        for (Lang l : Lang.values()) {
            if (l.getName().equalsIgnoreCase(name)) {
                return l;
            }
        }

        return Lang.English;
    }

    public String getFullName() {
        return this.fullName;
    }
}
