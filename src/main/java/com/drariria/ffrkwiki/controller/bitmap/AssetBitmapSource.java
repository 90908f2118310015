/*
 * Opens a bitmap stream from an app asset path for BitmapDecoder.
 */
package com.drariria.ffrkwiki.controller.bitmap;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapSource extends BitmapSource {

    AssetManager mAssetManager;
    String mPath;

    public AssetBitmapSource(AssetManager am, String filePath) {
        mAssetManager = am;
        mPath = filePath;
    }

    @Override
    protected InputStream createInputStream() {
        // An asset that cannot be opened yields null, which BitmapDecoder turns into an empty
        // Result.
        InputStream is = null;
        try {
            is = mAssetManager.open(mPath);
        } catch (IOException e) {
        }
        return is;
    }
}
