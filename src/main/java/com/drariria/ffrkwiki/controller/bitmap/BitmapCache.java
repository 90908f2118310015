package com.drariria.ffrkwiki.controller.bitmap;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Process-wide memory cache of decoded bitmaps, shared by the image loaders' pool threads.
 * setContext must run first, since it sizes the cache from the app's memory class.
 */
public class BitmapCache {

    private static BitmapCache sInstance;

    private LruCacheImpl mMemoryCache;

    private BitmapCache() {
    }

    public static synchronized BitmapCache getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCache();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass();
        // An eighth of the app's memory, in KB, the unit LruCacheImpl.sizeOf counts in.
        mMemoryCache = new LruCacheImpl(memoryClass * 1024 / 8);
    }

    /**
     * A screen may recycle a bitmap that is still cached, so a recycled one is dropped and null is
     * returned, making the caller load it again.
     */
    public Bitmap getBitmapFromMemCache(String key) {
        Bitmap bitmap = mMemoryCache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            mMemoryCache.remove(key);
            bitmap = null;
        }
        return bitmap;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
    }
}
