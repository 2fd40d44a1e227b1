package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner sizes; not the real SDK. SMART_BANNER is the
 * banner size the app uses.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
