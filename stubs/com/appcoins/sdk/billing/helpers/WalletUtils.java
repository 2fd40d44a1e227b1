package com.appcoins.sdk.billing.helpers;

import android.content.Context;

/**
 * Stand-in for the AppCoins wallet helper; not the real SDK. It only keeps the application context.
 */
public final class WalletUtils {

    private static Context context;

    public static void setContext(Context context) {
        WalletUtils.context = context;
    }
}
