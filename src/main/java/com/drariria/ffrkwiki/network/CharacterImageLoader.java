/*
 * Loads 160x160 full character images. Unlike the icon loader it has no bundled-asset step: it
 * checks the memory cache under "b" plus the id, then the downloaded file. If both miss, it
 * downloads from a URL built from the selected server's template and the character's old id. The
 * result goes to an ImageView held weakly or to a listener.
 */
package com.drariria.ffrkwiki.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drariria.ffrkwiki.controller.bitmap.BitmapCache;
import com.drariria.ffrkwiki.controller.bitmap.BitmapDecoder;
import com.drariria.ffrkwiki.controller.database.CharacterDao;
import com.drariria.ffrkwiki.util.FileManager;
import com.drariria.ffrkwiki.util.PreferenceHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class CharacterImageLoader extends ImageLoader {

    private static final int CHARACTER_IMAGE_PREFERRED_WIDTH = 160;
    private static final int CHARACTER_IMAGE_PREFERRED_HEIGHT = 160;
    private static final String CACHE_PREFIX = "b";

    private OnLoadImageFinish listener;

    private WeakReference<ImageView> imageView;

    public CharacterImageLoader(String unitId, OnLoadImageFinish listener) {
        super(unitId, CHARACTER_IMAGE_PREFERRED_WIDTH, CHARACTER_IMAGE_PREFERRED_HEIGHT);
        this.listener = listener;
    }

    public CharacterImageLoader(String unitId, ImageView imageView) {
        super(unitId, CHARACTER_IMAGE_PREFERRED_WIDTH, CHARACTER_IMAGE_PREFERRED_HEIGHT);
        this.imageView = new WeakReference<>(imageView);
    }

    @Override
    protected String getFilePath() {
        return FileManager.CHARACTER_IMAGE_PATH.getAbsolutePath() + File.separator + mUnitId + ".png";
    }

    @Override
    protected String getUrl() {
        // The download URL uses the old_id column rather than the id itself. With no matching row,
        // the empty URL makes the download step return null.
        String[] res = CharacterDao.getCharacterDataWithId(mUnitId, PreferenceHelper.getLanguage(),
                "old_id");
        String url = "";
        if (res != null) {
            String oldUnitId = res[0];
            // The server's template supplies the format specifier that receives oldUnitId. The
            // server was read from preferences when the loader was built.
            url = String.format(server.getCharacterImageUrl(), oldUnitId);
        }
        return url;
    }

    @Override
    protected Bitmap loadLocalBitmap() {
        Bitmap result = BitmapCache.getInstance().getBitmapFromMemCache(CACHE_PREFIX + mUnitId);
        if (result == null) {
            result = BitmapDecoder.decodeFile(getFilePath(), desiredWidth, desiredHeight).getBitmap();
        }
        return result;
    }

    @Override
    protected void handleBitmap(Bitmap bitmap) {
        BitmapCache.getInstance().addBitmapToMemoryCache(CACHE_PREFIX + mUnitId, bitmap);
    }

    @Override
    protected void onLoadCompleted(Bitmap bitmap) {
        // Each constructor sets only one of imageView and listener, and the other stays null.
        if (imageView != null) {
            ImageView img = imageView.get();
            if (img != null) {
                img.setImageBitmap(bitmap);
            }
        }
        if (listener != null) {
            listener.onFinish(bitmap);
        }
    }
}
