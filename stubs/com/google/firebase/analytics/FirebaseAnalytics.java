package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics; not the real SDK. It logs each event under "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {

    public static final class Param {
        public static final String VALUE = "value";
    }

    public static final class Event {
        public static final String SHARE = "share";
    }

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
