/*
 * Pairs a bought SKU with its item type. ApplicationComponent creates one for each SKU the store
 * lists as purchased.
 */
package com.solmeren.publicdomainbible.billing;

/**
 * A product the store reports as bought.
 */
public class Purchase {

    private final String itemType;
    private final String sku;

    public Purchase(String itemType, String sku) {
        this.itemType = itemType;
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getItemType() {
        return itemType;
    }
}
