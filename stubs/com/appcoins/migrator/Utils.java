package com.appcoins.migrator;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppCoins proof-of-attention start; not the real SDK. It only logs the start.
 */
public final class Utils {

    public static void startPOA(Application application, Context context) {
        Log.i("AppCoins", "proof of attention started for " + context.getPackageName());
    }
}
