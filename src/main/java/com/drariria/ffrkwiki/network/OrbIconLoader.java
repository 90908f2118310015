/*
 * Loads orb icons through CharacterIconLoader's pipeline, overriding the asset folder, the
 * download folder and the URL source. It offers both constructors, so a result can go to an
 * ImageView or to a listener.
 */
package com.drariria.ffrkwiki.network;

import android.util.Log;
import android.widget.ImageView;

import com.drariria.ffrkwiki.controller.database.OrbDao;
import com.drariria.ffrkwiki.util.FileManager;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.io.File;

public class OrbIconLoader extends CharacterIconLoader {

    public OrbIconLoader(String unitId, OnLoadImageFinish listener) {
        super(unitId, listener);
    }

    public OrbIconLoader(String unitId, ImageView imageView) {
        super(unitId, imageView);
    }

    @Override
    protected String getFilePath() {
        return FileManager.ORB_ICON_PATH.getAbsolutePath() + File.separator + mUnitId + ".png";
    }

    @Override
    protected String getUrl() {
        String[] data = OrbDao.getOrbDataWithId(mUnitId, PreferenceHelper.getLanguage(),
                "image");
        // Logs the URL it looked up, or a marker when no orb row was found, before returning it. A
        // missing row gives "" and so no download.
        if (data != null) {
            Log.e(TAG, "URL: " + data[0]);
        } else {
            Log.e(TAG, "EEEEEE");
        }
        return data != null ? data[0] : "";
    }

    @Override
    protected String getAssetPath() {
        return "orb/" + mUnitId + ".png";
    }
}
