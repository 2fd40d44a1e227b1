package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener, under the short names the app calls; not the real
 * SDK. a() is called when an ad has loaded, c() when a shown interstitial was closed.
 */
public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
