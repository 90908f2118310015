/*
 * Wraps one lazily opened InputStream that BitmapDecoder reads twice. Subclasses supply
 * createInputStream. getInputStream opens and caches the stream, resetStream rewinds it or reopens
 * it, and closeStream releases it.
 */
package com.drariria.ffrkwiki.controller.bitmap;

import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapSource {

    protected InputStream mInputStream;

    /**
     * When the stream cannot rewind, it is closed and replaced by a fresh one. The return value is
     * always null, so callers get the stream from getInputStream afterwards.
     */
    public InputStream resetStream() {
        try {
            mInputStream.reset();
        } catch (IOException e) {
            closeStream();
            mInputStream = createInputStream();
        }
        return null;
    }

    /**
     * Opens the stream once and caches it. A null result from createInputStream is retried on the
     * next call.
     */
    public InputStream getInputStream() {
        if (mInputStream == null) {
            mInputStream = createInputStream();
        }
        return mInputStream;
    }

    /**
     * Close errors are printed and swallowed.
     */
    public void closeStream() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract InputStream createInputStream();
}
