/*
 * Loads ability icons through the icon pipeline inherited from CharacterIconLoader and changes
 * only where the image comes from: the bundled asset under ability/, the downloaded copy in the
 * ability folder, and the URL stored in the ability row's image column.
 */
package com.drariria.ffrkwiki.network;

import android.widget.ImageView;

import com.drariria.ffrkwiki.controller.database.AbilityDao;
import com.drariria.ffrkwiki.util.FileManager;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.io.File;

public class AbilityIconLoader extends CharacterIconLoader {

    public AbilityIconLoader(String unitId, OnLoadImageFinish listener) {
        super(unitId, listener);
    }

    public AbilityIconLoader(String unitId, ImageView imageView) {
        super(unitId, imageView);
    }

    @Override
    protected String getFilePath() {
        return FileManager.ABILITY_PATH.getAbsolutePath() + File.separator + mUnitId + ".png";
    }

    @Override
    protected String getUrl() {
        String[] data = AbilityDao.getAbilityDataWithId(mUnitId, PreferenceHelper.getLanguage(),
                "image");
        // With no matching row, data is null and "" is returned. Parsing that URL then fails
        // inside createInputStream, so nothing is downloaded.
        return data != null ? data[0] : "";
    }

    @Override
    protected String getAssetPath() {
        return "ability/" + mUnitId + ".png";
    }
}
