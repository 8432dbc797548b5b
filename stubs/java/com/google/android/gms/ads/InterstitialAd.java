package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' interstitial (an ad service, not rebuilt here): never loaded,
 * so it is never shown.
 */
public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
