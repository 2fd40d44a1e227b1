/*
 * Opens the shopping screen from the main screen's navigation drawer and checks the first product
 * against the AppCoinsStore stub. Its title, description, price and button text come from the
 * stub's product table. A tap is answered unpaid with a toast and leaves the button as "Buy". Only
 * after the test records the purchase does a newly built shopping screen show the product as
 * bought, with the other button background.
 */
package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.appcoins.sdk.billing.AppCoinsStore;
import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.activity.ShoppingActivity;
import com.solmeren.publicdomainbible.worldbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ShoppingTest extends AppTest {

    /**
     * Returns the row at adapter position 0 of the shop's list, which is the only product the stub
     * knows.
     */
    private static View product(ShoppingActivity shop) {
        return item((RecyclerView) shop.findViewById(R.id.recyclerView), 0);
    }

    private static int background(View product) {
        // Reads the resource id the buy button's background drawable was created from, so the
        // bought and not-bought states can be compared without pixels.
        return shadowOf(product.findViewById(R.id.btComprar).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theStoreProductIsListedAndABuyIsAnsweredUnpaidUntilAPurchaseIsRecorded() {
        MainActivity main = start();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_comprar, 0);
        ShoppingActivity shop = follow(main, ShoppingActivity.class);
        View product = product(shop);
        assertEquals("Remove ads|Read without ads.|Price: US$ 1.99|Buy", text(product, R.id.tvTitle) + "|"
                + text(product, R.id.tvDescription) + "|" + text(product, R.id.tvPrice) + "|" + text(product, R.id.btComprar));
        assertEquals(R.drawable.background_comprar, background(product));

        product.performClick();
        idle();
        assertEquals("The purchase was not made", ShadowToast.getTextOfLatestToast());
        assertEquals("Buy", text(product(shop), R.id.btComprar));

        // The stub keeps purchases in a static set, so the record outlives the open screen; a new
        // ShoppingActivity is built so the list is read again after the purchase.
        AppCoinsStore.recordPurchase(ProductIds.ids[0]);
        product = product(Robolectric.buildActivity(ShoppingActivity.class).setup().get());
        assertEquals("Bought", text(product, R.id.btComprar));
        assertEquals(R.drawable.background_comprado, background(product));
    }
}
