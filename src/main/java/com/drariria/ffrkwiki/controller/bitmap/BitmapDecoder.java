/*
 * Decodes bitmaps from a URL, a file or an asset, scaled down by a power of two. Every entry point
 * builds a BitmapSource and calls decodeWithSampleSize. That method reads the image bounds first,
 * picks a sample size, resets the stream and decodes for real. Callers of decodeAsset must first
 * pass a Context to init.
 */
package com.drariria.ffrkwiki.controller.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapDecoder {

    private static final String TAG = "BitmapDecoder";

    /**
     * Set by init and needed only by decodeAsset.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static Bitmap decodeURL(String url, final int w, final int h, boolean needCache) {
        // Returns only the bitmap, which is null when the source cannot be opened.
        return decodeWithSampleSize(new NetworkBitmapSource(url), w, h, needCache).mBitmap;
    }

    public static Bitmap decodeFile(String path, final int w, final int h, boolean needCache) {
        return decodeWithSampleSize(new FileBitmapSource(path), w, h, needCache).mBitmap;
    }

    public static Result decodeFile(String path, final int w, final int h) {
        return decodeWithSampleSize(new FileBitmapSource(path), w, h, false);
    }

    public static Result decodeAsset(String path, final int w, final int h) {
        return decodeWithSampleSize(new AssetBitmapSource(mContext.getAssets(), path), w, h, false);
    }

    private static Result decodeWithSampleSize(BitmapSource bmpSrc, final int w, final int h, boolean needCache) {
        Result result;
        // When the source cannot be opened, the Result has a null bitmap and scale 1.
        if (bmpSrc.getInputStream() == null) {
            result = new Result();
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // This first pass fills only outWidth and outHeight; no pixel memory is allocated.
            BitmapFactory.decodeStream(bmpSrc.getInputStream(), null, opts);
            int scale = 1;
            int width_tmp = opts.outWidth;
            int height_tmp = opts.outHeight;
            // Halve the size while both dimensions still fit the requested size
            while (true) {
                // The scale doubles while both halves still reach the requested size. For example,
                // a 1000x800 image with w = h = 200 goes to 500x400 (scale 2), then 250x200 (scale
                // 4); the next halving gives 125, which is under 200, so the scale stays 4.
                if (width_tmp / 2 < w || height_tmp / 2 < h) {
                    break;
                } else {
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale *= 2;
                }
            }

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = scale;

            // The bounds pass consumed the stream, so it must start over or be reopened before the
            // real decode.
            bmpSrc.resetStream();
            Bitmap bitmap = BitmapFactory.decodeStream(bmpSrc.getInputStream(), null, opts);
            // The stream is closed here, so the same source is not meant to be decoded again.
            bmpSrc.closeStream();


            result = new Result(bitmap, scale);
        }
        return result;
    }

    public static class Result {
        int mScale = 1;
        Bitmap mBitmap;

        public Result() {
        }

        public Result(Bitmap bmp, int scale) {
            mBitmap = bmp;
            mScale = scale;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public int getScale() {
            return mScale;
        }
    }
}
