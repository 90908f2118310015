// Stand-in for the Google Play services ads AdListener: callbacks for interstitial ad events.
package com.google.android.gms.ads;

/**
 * Empty callbacks. The stand-in InterstitialAd never loads an ad, so onAdLoaded is never called.
 */
public class AdListener {

    public void onAdLoaded() {
    }
}
