// Stand-in for the Google Play services ads AdRequest and its Builder.
package com.google.android.gms.ads;

/**
 * Carries nothing: the stand-in InterstitialAd never loads an ad.
 */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
