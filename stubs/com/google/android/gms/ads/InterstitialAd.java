// Stand-in for the Google Play services ads InterstitialAd; it never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd does nothing, so isLoaded is always false, show does nothing and the listener is never
 * called.
 */
public class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
