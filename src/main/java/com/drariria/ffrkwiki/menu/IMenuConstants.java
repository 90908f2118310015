package com.drariria.ffrkwiki.menu;

/**
 * Ids of the side-menu entries, as MainActivity.processMenuPress reads them.
 */
public interface IMenuConstants {
    long MENU_CHARACTERS = 1;
    long MENU_EQUIPMENT = 2;
    long MENU_SOUL_BREAKS = 3;
    long MENU_ABILITIES = 4;
    long MENU_ORBS = 5;
    long MENU_FEEDBACK = 6;
    long MENU_SETTINGS = 7;
    long MENU_FACEBOOK = 8;
    long MENU_OUR_PRODUCTS = 9;
}
