/*
 * Starting the app writes an IS_FREE_APP preference and leaves ads on; once the store reports a
 * purchase of the first product id, the next start turns ads off.
 */
package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.appcoins.sdk.billing.AppCoinsStore;
import com.solmeren.publicdomainbible.util.Preferences;

import org.junit.Test;

public class PurchaseCheckTest extends AppTest {

    @Test
    public void theAppStaysFreeUntilTheStoreReportsThePurchase() {
        start();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("IS_FREE_APP"));
        assertTrue(Preferences.shouldShowAds(app));

        // The purchase is recorded before a second start because the check is made when the app
        // starts.
        AppCoinsStore.recordPurchase(ProductIds.ids[0]);
        start();
        assertFalse(Preferences.shouldShowAds(app));
    }
}
