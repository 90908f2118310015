/*
 * Base task that produces one bitmap off the main thread and hands it to the main thread. run()
 * first tries loadLocalBitmap. Only if that gives null does it fetch getUrl() over HTTP, write the
 * bytes to getFilePath() and decode that file at the desired size. Subclasses supply these
 * lookups, plus handleBitmap, called on the worker thread for caching, and onLoadCompleted, called
 * through the main-looper handler together with any listener set by setListener.
 */
package com.drariria.ffrkwiki.network;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.drariria.ffrkwiki.controller.bitmap.BitmapDecoder;
import com.drariria.ffrkwiki.util.PreferenceHelper;
import com.drariria.ffrkwiki.util.Server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ImageLoader implements Runnable {

    public static final String TAG = "ImageLoader";

    protected Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

    protected Server server;
    protected int desiredWidth;
    protected int desiredHeight;
    protected String mUnitId;
    protected Handler handler;
    protected WeakReference<OnLoadImageFinish> listener;

    /**
     * The server is read from preferences once, here, so changing the server later does not affect
     * a loader that already exists.
     */
    public ImageLoader(String unitId, int desiredWidth, int desiredHeight) {
        this.desiredWidth = desiredWidth;
        this.desiredHeight = desiredHeight;
        this.mUnitId = unitId;
        this.server = PreferenceHelper.getServer();
        // The handler is bound to the main looper, so the posted callback can touch views no
        // matter which thread built the loader.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        Bitmap bitmap = loadLocalBitmap();
        if (bitmap == null) {
            // get url and download from remote:
            String url = getUrl();
            bitmap = getRemoteBitmapAndWrite(url, desiredWidth, desiredHeight);
        }

        // A failed load skips caching but still reaches onLoadCompleted with null, unless the load
        // was cancelled.
        if (bitmap != null) {
            handleBitmap(bitmap);
        }

        // A load cancelled meanwhile, as its view was handed a newer one, shows nothing.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }

        // Copied into a final local because the anonymous Runnable below can only capture
        // effectively final variables.
        final Bitmap result = bitmap;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoadCompleted(result);
                OnLoadImageFinish l = listener != null ? listener.get() : null;
                if (l != null) {
                    l.onFinish(result);
                }
            }
        });
    }

    // Load a local bitmap if exists.
    protected abstract Bitmap loadLocalBitmap();

    protected abstract String getFilePath();

    // Get image url:
    protected abstract String getUrl();

    protected abstract void handleBitmap(Bitmap bitmap);

    protected abstract void onLoadCompleted(Bitmap bitmap);

    /**
     * Copies is into f through an 8 KB buffer and returns true only when every byte was written
     * and flushed. Any exception gives false, and both streams are closed either way.
     */
    protected boolean writeToFile(InputStream is, File f) {
        OutputStream os = null;
        byte[] buffer = new byte[8192];
        BufferedInputStream bis = new BufferedInputStream(is);
        boolean ret = false;
        try {
            // createNewFile does nothing if f already exists. The FileOutputStream then truncates
            // the file, so an old copy is overwritten.
            f.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(f));
            int count;
            while ((count = bis.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            os.flush();
            ret = true;
        } catch (Exception e) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

    protected Bitmap getRemoteBitmapAndWrite(String url, int dw, int dh) {
        Bitmap bm = null;
        InputStream bis = null;
        try {
            bis = createInputStream(url);
            if (bis != null) {
                // The download goes to disk first and is decoded from that file, so the next run
                // finds it through loadLocalBitmap. A broken download is not kept.
                if (writeToFile(bis, new File(getFilePath()))) {
                    bm = BitmapDecoder.decodeFile(getFilePath(), dw, dh, false);
                } else {
                    new File(getFilePath()).delete();
                }
            }
        } catch (Exception e) {
            bm = null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }
        return bm;
    }

    /**
     * Opens url with 30-second connect and read timeouts and follows redirects. It returns null
     * for a 404, for a malformed or empty URL, or for any other IOException.
     */
    protected InputStream createInputStream(String url) {
        InputStream is = null;
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            int errorCode = conn.getResponseCode();
            // Only 404 is tested here. For other error codes getInputStream throws an IOException,
            // which also leads to null.
            if (errorCode != 404) {
                is = new BufferedInputStream(conn.getInputStream());
            }
        } catch (IOException ioe) {
        }
        return is;
    }


    /**
     * The listener is held weakly, so the caller must keep its own reference to it or the callback
     * is skipped.
     */
    public void setListener(OnLoadImageFinish listener) {
        this.listener = new WeakReference<>(listener);
    }

    public interface OnLoadImageFinish {
        void onFinish(Bitmap result);
    }
}
