/*
 * Memory cache of bitmaps keyed by string. Each entry's weight is its size in kilobytes, as
 * computed by getByteCount.
 */
package com.drariria.ffrkwiki.controller.bitmap;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

public class LruCacheImpl extends LruCache<String, Bitmap> {

    public LruCacheImpl(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        // getByteCount already gives KB, so the maxSize given to the constructor is in KB too.
        return getByteCount(bitmap);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // This adds nothing beyond the base behaviour; evicted bitmaps are not recycled here.
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    public int getByteCount(Bitmap bitmap) {
        int size;
        // A recycled bitmap counts as 0 so it does not weigh on the cache.
        if (bitmap.isRecycled()) {
            size = 0;
        } else {
            // Older platforms lack Bitmap.getByteCount, so the size is computed from row bytes
            // times height. The integer division rounds down: a 100x100 ARGB_8888 bitmap of 40000
            // bytes counts as 39, and anything under 1024 bytes counts as 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
                size = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            } else {
                size = bitmap.getByteCount() / 1024;
            }
        }
        return size;
    }
}
