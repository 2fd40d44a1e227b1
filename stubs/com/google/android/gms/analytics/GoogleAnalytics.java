package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics; not the real SDK. Its trackers only log what they are sent.
 */
public final class GoogleAnalytics {

    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
