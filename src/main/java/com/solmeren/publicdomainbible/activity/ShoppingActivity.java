/*
 * Shows the store's products and buys one on tap. onCreate sets up the list, creates the store
 * connection and starts its setup. Only a successful setup calls loadProducts, which queries the
 * inventory off the main thread and replaces the adapter with the answer. Every purchase attempt,
 * paid or not, shows a toast and reloads the products, so the bought flag is refreshed. onDestroy
 * disposes of the connection, so it needs onCreate to have run.
 */
package com.solmeren.publicdomainbible.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.solmeren.publicdomainbible.ProductIds;
import com.solmeren.publicdomainbible.adapter.ProductAdapter;
import com.solmeren.publicdomainbible.billing.ApplicationComponent;
import com.solmeren.publicdomainbible.billing.ErrorInfo;
import com.solmeren.publicdomainbible.billing.Inventory;
import com.solmeren.publicdomainbible.billing.Purchase;
import com.solmeren.publicdomainbible.billing.SkuDetails;
import com.solmeren.publicdomainbible.model.ProductVO;
import com.solmeren.publicdomainbible.util.ItemSpacingDecoration;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the store's products for ProductIds.ids with their bought state; a tap on one not bought
 * asks the store to buy it.
 */
public class ShoppingActivity extends AppCompatActivity implements ProductAdapter.ProductListener {

    private RecyclerView recyclerView;
    private ApplicationComponent component;

    /**
     * Walks ProductIds.ids in order, so the list keeps that order. Any SKU the store returned no
     * details for is left out, and a failed query still installs a new, empty adapter.
     */
    private void loadProducts() {
        // true asks for SKU details as well as purchases. The callback comes back on the main
        // thread, so it may touch the RecyclerView.
        component.queryInventoryAsync(true, Arrays.asList(ProductIds.ids), new ApplicationComponent.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(ErrorInfo errorInfo, Inventory inventory) {
                List<ProductVO> products = new ArrayList<>();
                for (String sku : ProductIds.ids) {
                    // The failure test comes first because a failed query delivers a null
                    // inventory, which must not be read.
                    if (!errorInfo.isFailure() && inventory.hasSkuDetails(sku)) {
                        SkuDetails details = inventory.getSkuDetails(sku);
                        products.add(new ProductVO().setProdSku(sku).setProdType(details.getType())
                                .setProdTitle(details.getTitle()).setProdDescription(details.getDescription())
                                .setProdPrice(details.getPrice()).setProdHasPurchase(inventory.hasPurchase(sku)));
                    }
                }
                ProductAdapter adapter = new ProductAdapter(ShoppingActivity.this, products);
                adapter.setListener(ShoppingActivity.this);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onItemClick(View v, int position, ProductVO product) {
        // A tap on a product that is already bought does nothing.
        if (!product.getProdHasPurchase()) {
            component.launchPurchaseFlow(product.getProdSku(), new ApplicationComponent.OnPurchaseFinishedListener() {
                @Override
                public void onPurchaseFinished(ErrorInfo errorInfo, Purchase purchase) {
                    Toast.makeText(ShoppingActivity.this, getResources().getString(errorInfo.isFailure()
                            ? R.string.compra_nao_realizada : R.string.comprado), Toast.LENGTH_LONG).show();
                    // Reloads whether or not the purchase went through, so a newly bought product
                    // appears with its bought state.
                    loadProducts();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the search layout for its list.
        setContentView(R.layout.activity_search);
        getSupportActionBar().setTitle(getResources().getString(R.string.remover_anuncios));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        // The string resource is handed to the store connection as its public key.
        component = new ApplicationComponent(this, getResources().getString(R.string.billing_key));
        // On failure only the store's message is toasted and the list stays unset. Products load
        // only after a successful setup.
        component.startSetup(new ApplicationComponent.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(ErrorInfo errorInfo) {
                if (errorInfo.isFailure()) {
                    Toast.makeText(ShoppingActivity.this, errorInfo.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    loadProducts();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the connection's setup flag, so later queries and purchases on it report failure.
        component.dispose();
    }
}
