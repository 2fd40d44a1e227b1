/*
 * Holds the in-app product identifiers as a shared static array.
 */
package com.solmeren.publicdomainbible;

public class ProductIds {
    public static final String[] ids = new String[]{
            "remover_ads_app"};
}
