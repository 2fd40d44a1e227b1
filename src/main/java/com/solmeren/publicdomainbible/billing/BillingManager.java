/*
 * Keeps one BillingManager per process that checks whether any of the given SKUs has been bought
 * and records the outcome in preferences. startSetup creates an ApplicationComponent, registers it
 * on the AnalyticsApplication, and once setup succeeds asks it for the inventory of all SKUs.
 * inventoryListener then reads that inventory, writes IS_FREE_APP (false if any SKU with details
 * is purchased, true otherwise), disposes the component and clears it from the application. The
 * context must be an Activity whose application is an AnalyticsApplication; otherwise the casts
 * throw and the exceptions are caught and printed.
 */
package com.solmeren.publicdomainbible.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.solmeren.publicdomainbible.analytics.AnalyticsApplication;
import com.solmeren.publicdomainbible.model.ProductVO;
import com.solmeren.publicdomainbible.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class BillingManager {

    private static BillingManager instance = null;

    private Context context;
    /**
     * Set from the application's current component in the constructor, or created in startSetup;
     * reset to null after the inventory query so another setup can run.
     */
    private ApplicationComponent helper;

    private List<ProductVO> products;

    private String[] skus;
    private String publicKey;

    private static boolean verified = false;

    private BillingManager(Context context, String[] skus, String publicKey) {

        products = new ArrayList<>();
        this.context = context;
        this.skus = skus;
        this.publicKey = publicKey;
        try {
            // Picks up a component already stored on the application; if one exists, startSetup
            // returns without doing anything. A failed cast leaves helper null.
            helper = ((AnalyticsApplication) ((Activity)context).getApplication()).getComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first call's arguments are used; later calls return the existing instance and
     * ignore their context, skus and publicKey.
     */
    public static BillingManager getInstance(Context context, String[] skus, String publicKey) {
        if (instance == null) {
            instance = new BillingManager(context, skus, publicKey);
        }
        return instance;
    }

    /**
     * Receives the query started in startSetup and runs after setup has succeeded.
     */
    private ApplicationComponent.QueryInventoryFinishedListener inventoryListener = new ApplicationComponent.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(ErrorInfo errorInfo, Inventory inventory) {

            // Stays true unless a purchased SKU is found, so a failed query or a missing inventory
            // also ends with IS_FREE_APP true.
            boolean isFree = true;

            try {
                Log.i("script ", "onIabSetupFinished()");
                if (errorInfo.isFailure()) {
                    Log.i("script ", "onIabSetupFinished() FAIL " + errorInfo);
                } else {
                    if (inventory != null) {

                        // A SKU with no details is skipped even when it has a purchase.
                        for (int i = 0; i < skus.length; i++) {

                            if (inventory.hasSkuDetails(skus[i])) {

                                ProductVO option = new ProductVO();
                                option.setProdDescription(inventory.getSkuDetails(skus[i]).getDescription());
                                option.setProdHasPurchase(inventory.hasPurchase(skus[i]));
                                option.setProdPrice(inventory.getSkuDetails(skus[i]).getPrice());
                                option.setProdSku(inventory.getSkuDetails(skus[i]).getProductId());
                                option.setProdType(inventory.getSkuDetails(skus[i]).getType());
                                option.setProdTitle(inventory.getSkuDetails(skus[i]).getTitle());

                                boolean isPurchased = option.getProdHasPurchase();

                                if (isPurchased) {
                                    isFree = false;
                                    Log.i("script", "Assinatura ou compra vitalícia ativa");

                                    Preferences.putBoolean(context, "IS_FREE_APP", false);
                                    // Stores the current time plus a fixed offset in milliseconds.
                                    Preferences.putLong(context, "LAST_VERIFICATION_IS_FREE", System.currentTimeMillis() + 34560000L);
                                    // The first purchased SKU settles the result, so later SKUs
                                    // are not read.
                                    break;
                                }
                            }
                        }
                    }
                }

                // Releasing and clearing the component here lets a later startSetup pass its
                // helper == null check and build a new one.
                if (helper != null) {
                    helper.dispose();
                }
                helper = null;

                ((AnalyticsApplication) ((Activity) context).getApplication()).setComponent(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when the block above threw; after a purchase it writes false again,
            // matching what was written earlier.
            Preferences.putBoolean(context, "IS_FREE_APP", isFree);
        }
    };

    public void startSetup() {

        try {
            // Setup starts only when no component is held, either from the application or from an
            // earlier run that has not finished.
            if (!verified && helper == null) {
                helper = new ApplicationComponent(context, publicKey);

                ((AnalyticsApplication)((Activity)context).getApplication()).setComponent(helper);

                helper.startSetup(new ApplicationComponent.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(ErrorInfo errorInfo) {
                        Log.i("script ", "onIabSetupFinished()");
                        if (errorInfo.isFailure()) {
                            Log.i("script ", "onIabSetupFinished() FAIL " + errorInfo);
                        } else {
                            Log.i("script ", "onIabSetupFinished() SUCCESS");
                            List<String> additionalSkuList = new ArrayList<String>();
                            for (int i = 0; i < skus.length; i++) {
                                additionalSkuList.add(skus[i]);
                            }
                            // The SKU list is a copy of skus; results come back in
                            // inventoryListener.
                            helper.queryInventoryAsync(true, additionalSkuList, inventoryListener);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
