package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' result codes; not the real SDK.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;
}
