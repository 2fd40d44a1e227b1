package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check; not the real SDK. There are no Play
 * services to miss here, so isGooglePlayServicesAvailable reports SUCCESS.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
