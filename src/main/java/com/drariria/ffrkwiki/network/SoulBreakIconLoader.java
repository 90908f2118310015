/*
 * Loads soul break icons through CharacterIconLoader's pipeline, with its own asset folder and
 * download folder and a URL taken from the soul break row's image column; here mUnitId holds a
 * soul break id. Results go only to an ImageView.
 */
package com.drariria.ffrkwiki.network;

import android.widget.ImageView;

import com.drariria.ffrkwiki.controller.database.SoulBreakDao;
import com.drariria.ffrkwiki.util.FileManager;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.io.File;

public class SoulBreakIconLoader extends CharacterIconLoader {

    public SoulBreakIconLoader(String unitId, ImageView imageView) {
        super(unitId, imageView);
    }

    @Override
    protected String getFilePath() {
        return FileManager.SOUL_BREAK_PATH.getAbsolutePath() + File.separator + mUnitId + ".png";
    }

    @Override
    protected String getUrl() {
        String[] data = SoulBreakDao.getSoulBreakDataWithId(mUnitId, PreferenceHelper.getLanguage(),
                "image");
        return data != null ? data[0] : "";
    }

    @Override
    protected String getAssetPath() {
        return "soulbreak/" + mUnitId + ".png";
    }
}
