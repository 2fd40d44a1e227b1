/*
 * Holds the results of an inventory query as two maps keyed by SKU, one for product details and
 * one for purchases. The add methods replace any earlier entry with the same key, and the getters
 * return null or false for unknown SKUs. getSkusByType collects the SKUs of purchases whose item
 * type equals the argument, in HashMap iteration order.
 */
package com.solmeren.publicdomainbible.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    Map<String, SkuDetails> skuDetailsByKey;
    Map<String, Purchase> purchasesByKey;

    Inventory() {
        skuDetailsByKey = new HashMap<String, SkuDetails>();
        purchasesByKey = new HashMap<String, Purchase>();
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsByKey.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchasesByKey.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetailsByKey.put(details.getProductId(), details);
    }

    public boolean hasPurchase(String sku) {
        return purchasesByKey.containsKey(sku);
    }

    public boolean hasSkuDetails(String sku) {
        return skuDetailsByKey.containsKey(sku);
    }

    List<String> getSkusByType(String itemType) {
        List<String> skus = new ArrayList<String>();
        for (Purchase purchase : purchasesByKey.values()) {
            if (purchase.getItemType().equals(itemType)) {
                skus.add(purchase.getSku());
            }
        }
        return skus;
    }

}
