/*
 * Opens an HTTP connection to the stored URL, with 30-second connect and read timeouts and
 * redirects followed, and gives the BitmapSource base a buffered stream of the body.
 */
package com.drariria.ffrkwiki.controller.bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a bitmap from a URL. The stream cannot be rewound, so resetStream opens a second request.
 */
public class NetworkBitmapSource extends BitmapSource {

    private String mUrl;

    public NetworkBitmapSource(String url) {
        mUrl = url;
    }

    @Override
    protected InputStream createInputStream() {
        InputStream is = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            // A 404 or any IOException leaves is null, so callers get null rather than an
            // exception.
            if (conn.getResponseCode() != 404) {
                is = new BufferedInputStream(conn.getInputStream());
            }
        } catch (IOException e) {
        }
        return is;
    }
}
