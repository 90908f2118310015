/*
 * Sends Google Analytics events through one lazily created Tracker; init must supply a context
 * before the first send, because getTracker builds the tracker from it.
 */
package com.drariria.ffrkwiki.util;

import android.content.Context;

import com.drariria.ffrkwiki.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsManager {
    private static Tracker mTracker;

    private static Context mContext;

    private GoogleAnalyticsManager() {
    }

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Synchronization makes concurrent first sends create only one tracker.
     */
    private synchronized static Tracker getTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(mContext).newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }

    public synchronized static void sendScreenOpenEvent(String screenName) {
        sendScreenOpenEvent("ui", "open", screenName);
    }

    public synchronized static void sendViewDetailEvent(String type, String objectName) {
        // Reuses the three-argument sender with category "view_detail", the object type as the
        // action and the object name as the label.
        sendScreenOpenEvent("view_detail", type, objectName);
    }

    public synchronized static void sendScreenOpenEvent(String category, String action, String screenName) {
        Tracker t = getTracker();
        t.send(new HitBuilders.EventBuilder(category, action).setLabel(screenName).build());
    }
}
