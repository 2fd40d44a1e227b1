/*
 * Wraps AppCoinsStore behind listener callbacks. startSetup must run first: it connects and
 * records in setupDone whether that worked. Inventory queries and purchases fail while the flag is
 * false. Setup and purchase answer their listeners at once, on the calling thread, while inventory
 * queries run in an AsyncTask. dispose clears the flag again.
 */
package com.solmeren.publicdomainbible.billing;

import android.content.Context;
import android.os.AsyncTask;

import com.appcoins.sdk.billing.AppCoinsStore;

import org.json.JSONException;

import java.util.List;
import java.util.Map;

/**
 * Connection to the app store: sets it up, reads the products and purchases into an Inventory
 * and asks the store to buy a product.
 */
public class ApplicationComponent {

    /**
     * Every Purchase built here gets this type, because the store hands back only SKUs.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(ErrorInfo errorInfo);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(ErrorInfo errorInfo, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(ErrorInfo errorInfo, Purchase purchase);
    }

    private final Context context;
    private final String publicKey;
    /**
     * Written by startSetup and dispose and read by queries and purchases. It is false before
     * setup and after dispose.
     */
    private boolean setupDone = false;

    public ApplicationComponent(Context context, String publicKey) {
        this.context = context;
        this.publicKey = publicKey;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // The connect call runs on the caller's thread. The listener gets code 0 on success and
        // code 3 otherwise.
        setupDone = AppCoinsStore.connect(context, publicKey);
        listener.onIabSetupFinished(setupDone ? new ErrorInfo(0, "Setup successful.")
                : new ErrorInfo(3, "The store is not available."));
    }

    /**
     * Reads the purchases and, when asked, the details of the given SKUs off the main thread; the
     * listener is called back on it.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // Only the store reads happen in doInBackground; onPostExecute delivers the result on the
        // main thread.
        new AsyncTask<Void, Void, Inventory>() {
            @Override
            protected Inventory doInBackground(Void... params) {
                return queryInventory(querySkuDetails, moreSkus);
            }

            @Override
            protected void onPostExecute(Inventory inventory) {
                // A null inventory, from a missing setup or a JSON error, becomes code 6, and the
                // listener still receives that null.
                listener.onQueryInventoryFinished(inventory == null
                        ? new ErrorInfo(6, "Error refreshing inventory.")
                        : new ErrorInfo(0, "Inventory refresh successful."), inventory);
            }
        }.execute();
    }

    private Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
        if (!setupDone) {
            return null;
        }
        Inventory inventory = new Inventory();
        // Each SKU the store lists as bought becomes one Purchase. Purchases are read even when no
        // details are asked for.
        for (String sku : AppCoinsStore.getPurchases()) {
            inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, sku));
        }
        if (querySkuDetails) {
            try {
                // Each entry pairs a SKU with a string that SkuDetails parses. One parse error
                // discards the whole inventory, purchases included.
                for (Map.Entry<String, String> details : AppCoinsStore.getSkuDetails(moreSkus).entrySet()) {
                    inventory.addSkuDetails(new SkuDetails(details.getKey(), details.getValue()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return inventory;
    }

    public void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener) {
        // buy is tried only after setup. A missing setup and an unpaid purchase both give code 1
        // and a null purchase.
        if (setupDone && AppCoinsStore.buy(sku)) {
            listener.onPurchaseFinished(new ErrorInfo(0, "Purchase successful."), new Purchase(ITEM_TYPE_INAPP, sku));
        } else {
            listener.onPurchaseFinished(new ErrorInfo(1, "The purchase was not paid."), null);
        }
    }

    public void dispose() {
        setupDone = false;
    }
}
