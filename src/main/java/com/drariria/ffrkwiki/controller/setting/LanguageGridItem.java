/*
 * Holds one language choice: the name shown in the grid, its language code and the drawable id of
 * its flag, all fixed by the constructor and exposed only through getters.
 */
package com.drariria.ffrkwiki.controller.setting;

public class LanguageGridItem {
  private String language;
  private String languageCode;
  private int flagIconResourceId;

  public String getLanguage() {
    return language;
  }

  public String getLanguageCode() {
    return languageCode;
  }

  public int getFlagIconResourceId() {
    return flagIconResourceId;
  }

  public LanguageGridItem(String language, String languageCode, int flagIconResourceId) {
    this.language = language;
    this.languageCode = languageCode;
    this.flagIconResourceId = flagIconResourceId;
  }

}
