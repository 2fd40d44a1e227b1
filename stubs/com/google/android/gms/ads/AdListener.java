package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener; not the real SDK. onAdLoaded is called when an ad has
 * loaded, onAdClosed when a shown interstitial was closed.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
