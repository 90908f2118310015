// Stand-in for the Google Play services GoogleAnalytics entry point; hits are only logged.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * The tracker configuration resource is kept only for the log line.
     */
    public Tracker newTracker(int xmlRes) {
        return new Tracker(xmlRes);
    }
}
