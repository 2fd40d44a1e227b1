package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes; not the real SDK. g is the banner size the app uses.
 */
public final class AdSize {

    public static final AdSize g = new AdSize();
}
