// Stand-in for the Google Play services ads InterstitialAd; it never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd does nothing, so isLoaded is always false, show does nothing and the listener is never
 * called.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
