/*
 * Reads lang/lang.json from assets and parses it with Gson into one static TranslationResources
 * that the views fetch; getTranslationResources returns null until load has parsed non-empty text.
 */
package com.drariria.ffrkwiki.util.translation;

import android.text.TextUtils;

import com.drariria.ffrkwiki.util.FileManager;
import com.google.gson.Gson;

public class TranslationHelper
{
	public static final String TRANSLATION_RES_FILE = "lang/lang.json";

	private static TranslationResources mTranslationResources = null;

	public static void load()
	{
		String rawResource = FileManager.getTextFromAssets(TRANSLATION_RES_FILE);

		if (!TextUtils.isEmpty(rawResource))
		{
			Gson gson = new Gson();
			mTranslationResources = gson.fromJson(rawResource, TranslationResources.class);
		}
	}

	public static TranslationResources getTranslationResources()
	{
		return mTranslationResources;
	}
}
