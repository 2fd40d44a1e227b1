package com.appcoins.sdk.billing;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the AppCoins store that the app's ApplicationComponent asks; not the real SDK.
 * It knows its products from the table below, answers every purchase request unpaid, and
 * reports as bought only what a test itself recorded with recordPurchase.
 */
public final class AppCoinsStore {

    /** SKU to its details, as the store's JSON. */
    private static final Map<String, String> PRODUCTS = Collections.singletonMap("remover_ads_app",
            "{\"productId\":\"remover_ads_app\",\"type\":\"inapp\",\"price\":\"US$ 1.99\","
                    + "\"title\":\"Remove ads\",\"description\":\"Read without ads.\"}");

    private static final Set<String> purchases = new HashSet<>();

    private AppCoinsStore() {
    }

    public static boolean connect(Context context, String publicKey) {
        Log.i("AppCoinsStore", "connected for " + context.getPackageName());
        return true;
    }

    public static Map<String, String> getSkuDetails(List<String> skus) {
        Map<String, String> details = new LinkedHashMap<>();
        for (String sku : skus) {
            if (PRODUCTS.containsKey(sku)) {
                details.put(sku, PRODUCTS.get(sku));
            }
        }
        return details;
    }

    public static synchronized Set<String> getPurchases() {
        return new HashSet<>(purchases);
    }

    /** No payment can be made here: every request is answered unpaid. */
    public static boolean buy(String sku) {
        Log.i("AppCoinsStore", "purchase of " + sku + " not paid");
        return false;
    }

    /** Only for tests: records that the product was bought. */
    public static synchronized void recordPurchase(String sku) {
        purchases.add(sku);
    }
}
