/*
 * Loads equipment icons through CharacterIconLoader's pipeline, overriding the asset folder, the
 * download folder and the URL, which is read from the equipment row's image column. Only a
 * view-based constructor exists, so results go only to an ImageView.
 */
package com.drariria.ffrkwiki.network;

import android.widget.ImageView;

import com.drariria.ffrkwiki.controller.database.EquipmentDao;
import com.drariria.ffrkwiki.util.FileManager;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.io.File;

public class EquipmentIconLoader extends CharacterIconLoader {

    public EquipmentIconLoader(String equipId, ImageView imageView) {
        super(equipId, imageView);
    }

    @Override
    protected String getFilePath() {
        return FileManager.EQUIP_ICON_PATH.getAbsolutePath() + File.separator + mUnitId + ".png";
    }

    @Override
    protected String getUrl() {
        String[] data = EquipmentDao.getEquipmentDataWithId(mUnitId, PreferenceHelper.getLanguage(),
                "image");
        return data != null ? data[0] : "";
    }

    @Override
    protected String getAssetPath() {
        return "equipment/" + mUnitId + ".png";
    }
}
