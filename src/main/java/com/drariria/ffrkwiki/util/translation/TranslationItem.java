/*
 * Holds one label's text per language, filled by Gson from the en, jp, fr and es keys.
 */
package com.drariria.ffrkwiki.util.translation;

import com.drariria.ffrkwiki.util.Lang;
import com.google.gson.annotations.SerializedName;

public class TranslationItem
{
	@SerializedName("en")
	String en;
	@SerializedName("jp")
	String jp;
	@SerializedName("fr")
	String fr;
	@SerializedName("es")
	String es;

	public String get(Lang lang)
	{
		// Stays empty for a Lang value that no case matches; a language whose key is missing from
		// the JSON yields null.
		String result = "";

		switch (lang)
		{
			case Spanish:
				result = es;
				break;
			case French:
				result = fr;
				break;
			case Japanese:
				result = jp;
				break;
			case English:
				result = en;
				break;
		}

		return result;
	}

	public String get(String langstr)
	{
		Lang lang = Lang.valueByName(langstr);
		return get(lang);
	}
}
