/*
 * A lazily created shared instance. setContext must run before sendEvent, which casts the stored
 * context to AnalyticsApplication, takes its tracker and sends a single event hit.
 */
package com.solmeren.publicdomainbible.util;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.solmeren.publicdomainbible.analytics.AnalyticsApplication;

/**
 * Sends events through the application's tracker.
 */
public class Analytics {

    private static Analytics instance;
    private Context context;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public Analytics setContext(Context context) {
        // Keeps the application context, not the caller's, so the shared instance holds on to no
        // activity.
        this.context = context.getApplicationContext();
        return this;
    }

    public void sendEvent(String category, String action, String label) {
        ((AnalyticsApplication) context).getTracker()
                .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
