package com.drariria.ffrkwiki.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * init must run before isNetworkAvailable, which asks the stored context's ConnectivityManager.
 */
public class Connectivity {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * True only when there is an active network and it is connected.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
