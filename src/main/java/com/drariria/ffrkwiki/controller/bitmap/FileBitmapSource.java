/*
 * Opens a buffered stream on a file path for BitmapDecoder. It returns null when the file is
 * absent or cannot be opened.
 */
package com.drariria.ffrkwiki.controller.bitmap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileBitmapSource extends BitmapSource {

    private String mFilePath;

    public FileBitmapSource(String filePath) {
        mFilePath = filePath;
    }

    @Override
    protected InputStream createInputStream() {
        InputStream is = null;
        File file = new File(mFilePath);
        // A missing file and a FileNotFoundException both give null, so the decoder treats them
        // the same way.
        if (!file.exists()) {
            is = null;
        } else {
            try {
                is = new BufferedInputStream(new FileInputStream(new File(mFilePath)));
            } catch (FileNotFoundException e) {
            }
        }
        return is;
    }
}
