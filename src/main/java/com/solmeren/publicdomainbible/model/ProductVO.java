/*
 * Carries one product's store details to ProductAdapter. Every setter returns the same object, so
 * ShoppingActivity can build a product in a single chained expression. Being Serializable, it can
 * travel in an Intent or a Bundle.
 */
package com.solmeren.publicdomainbible.model;

import java.io.Serializable;

/**
 * A store product as ShoppingActivity lists it, and whether it was bought.
 */
public class ProductVO implements Serializable {

    private String prodTitle;
    private String prodDescription;
    private String prodPrice;
    private String prodSku;
    private String prodType;
    /**
     * Defaults to false. ShoppingActivity sets it from Inventory.hasPurchase and starts no
     * purchase when it is true.
     */
    private boolean prodHasPurchase;

    public String getProdTitle() { return prodTitle; }

    public String getProdDescription() { return prodDescription; }

    public String getProdPrice() { return prodPrice; }

    public String getProdSku() { return prodSku; }

    public boolean getProdHasPurchase() { return prodHasPurchase; }

    public ProductVO setProdTitle(String prodTitle) {
        this.prodTitle = prodTitle;
        return this;
    }

    public ProductVO setProdDescription(String prodDescription) {
        this.prodDescription = prodDescription;
        return this;
    }

    public ProductVO setProdPrice(String prodPrice) {
        this.prodPrice = prodPrice;
        return this;
    }

    public ProductVO setProdSku(String prodSku) {
        this.prodSku = prodSku;
        return this;
    }

    public ProductVO setProdType(String prodType) {
        this.prodType = prodType;
        return this;
    }

    public ProductVO setProdHasPurchase(boolean prodHasPurchase) {
        this.prodHasPurchase = prodHasPurchase;
        return this;
    }
}
