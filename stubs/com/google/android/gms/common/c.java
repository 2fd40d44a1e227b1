package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check, under the short names the app calls;
 * not the real SDK. There are no Play services to miss here, so a(context) reports SUCCESS.
 */
public class c {

    private static final c instance = new c();

    public static c a() {
        return instance;
    }

    public int a(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
