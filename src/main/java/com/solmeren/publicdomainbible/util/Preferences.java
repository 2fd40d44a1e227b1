/*
 * Static helpers that read and write typed values in the default SharedPreferences of the given
 * context. Each write opens its own editor and calls apply, so later reads see the value at once
 * while the disk write finishes in the background.
 */
package com.solmeren.publicdomainbible.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * The app's settings, all kept in the default SharedPreferences.
 */
public class Preferences {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String get(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void set(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Values are stored by type: reading an int key through get throws ClassCastException.
     */
    public static void set(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    /**
     * Stores an int exactly as set does.
     */
    public static void putValue(Context context, String key, int value) {
        set(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Names the device for the install event, e.g. "Google Pixel 8 Android 14".
     */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * True until BillingManager sees a purchase in the store and writes IS_FREE_APP false.
     */
    public static boolean shouldShowAds(Context context) {
        // A missing key counts as free, so a new install shows ads until the flag is written.
        return preferences(context).getBoolean("IS_FREE_APP", true);
    }
}
