/*
 * Loads 96x96 character icons and is the base for the ability, equipment, orb and soul break
 * loaders, which supply their own asset path, file path and URL. A run looks in the memory cache,
 * then the bundled asset, then the copy on disk, and downloads only if all three miss. Any bitmap
 * it finds is stored again in the memory cache under the prefixed id. The result goes to an
 * ImageView held weakly or to a listener, depending on which constructor was used.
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

public class CharacterIconLoader extends ImageLoader {

    private static final int CHARACTER_ICON_PREFERRED_WIDTH = 96;
    private static final int CHARACTER_ICON_PREFERRED_HEIGHT = 96;
    /**
     * The prefix keeps these cache keys apart from CharacterImageLoader's "b" keys, so id 100 is
     * cached as "a100" here and as "b100" there.
     */
    private static final String CACHE_PREFIX = "a";

    private OnLoadImageFinish listener;
    private WeakReference<ImageView> imageView;


    public CharacterIconLoader(String unitId, OnLoadImageFinish listener) {
        super(unitId, CHARACTER_ICON_PREFERRED_WIDTH, CHARACTER_ICON_PREFERRED_HEIGHT);
        this.listener = listener;
    }

    public CharacterIconLoader(String unitId, ImageView imageView) {
        super(unitId, CHARACTER_ICON_PREFERRED_WIDTH, CHARACTER_ICON_PREFERRED_HEIGHT);
        // If not using weak ref, the current Runnable can prevent
        // the imageview which are not shown to be GCed after configuration changes.
        this.imageView = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap loadLocalBitmap() {
        // Try to get bitmap from memory cache, then from asset:
        Bitmap result = BitmapCache.getInstance().getBitmapFromMemCache(CACHE_PREFIX + mUnitId);
        if (result == null) {
            result = BitmapDecoder.decodeAsset(getAssetPath(), desiredWidth, desiredHeight).getBitmap();
        }
        // Try to get bitmap from SDcard:
        if (result == null) {
            result = BitmapDecoder.decodeFile(getFilePath(), desiredWidth, desiredHeight).getBitmap();
        }
        return result;
    }

    @Override
    protected String getFilePath() {
        return FileManager.CHARACTER_ICON_PATH.getAbsolutePath() + File.separator + mUnitId + ".png";
    }

    @Override
    protected String getUrl() {
        String[] data = CharacterDao.getCharacterDataWithId(mUnitId, PreferenceHelper.getLanguage(),
                "image");
        return data != null ? data[0] : "";
    }

    @Override
    protected void handleBitmap(Bitmap bitmap) {
        BitmapCache.getInstance().addBitmapToMemoryCache(CACHE_PREFIX + mUnitId, bitmap);
    }

    @Override
    protected void onLoadCompleted(Bitmap bitmap) {
        // Only one of imageView and listener is set, according to the constructor used. The view
        // may also have been garbage-collected by now, so both references are checked.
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

    /**
     * The path is relative to the app's assets, and each subclass overrides it with its own
     * folder.
     */
    protected String getAssetPath() {
        return "character/" + mUnitId + ".png";
    }
}
