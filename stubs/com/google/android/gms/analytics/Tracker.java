// Stand-in for the Google Play services analytics Tracker; each hit is written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Analytics";

    private final int mConfigRes;

    Tracker(int configRes) {
        mConfigRes = configRes;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, "tracker 0x" + Integer.toHexString(mConfigRes) + " hit " + hit);
    }
}
