package com.solmeren.publicdomainbible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solmeren.publicdomainbible.ProductIds;
import com.solmeren.publicdomainbible.billing.BillingManager;
import com.solmeren.publicdomainbible.db.DatabaseInstaller;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

/**
 * Launcher. It starts the purchase check, then installs the version catalogue on the first run
 * (DatabaseInstaller opens MainActivity when done) or opens MainActivity at once.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingManager.getInstance(this, ProductIds.ids, getResources().getString(R.string.billing_key)).startSetup();
        if (Preferences.getInt(this, "BANCO_PRINCIPAL_FOI_INSTALADO", 0) == 2) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            new DatabaseInstaller(this, "LISTA_VERSOES.SQLITE3",
                    Preferences.get(this, "URL_LISTA_VERSOES", PaisActivity.URL_LISTA_VERSOES), false, false);
        }
    }
}
