/*
 * Lists the Bible versions available for a country received in the launching intent, and sends a
 * tap either to installation or to reading. onCreate sets up the action bar with the country's
 * local name and flag, then loadBibles fills a one-column list from BibliaDao. onItemClick opens
 * BookActivity for a version whose getLocalInstalacao is non-zero. For any other version it
 * remembers the version in selectedBiblia, logs an analytics event and hands the database name and
 * download URL to DatabaseInstaller. onRequestPermissionsResult reuses selectedBiblia, so it
 * depends on an earlier onItemClick having set it.
 */
package com.solmeren.publicdomainbible.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import com.solmeren.publicdomainbible.adapter.VersoesAdapter;
import com.solmeren.publicdomainbible.ads.AdManager;
import com.solmeren.publicdomainbible.db.DatabaseInstaller;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.PaisVO;
import com.solmeren.publicdomainbible.repository.BibliaDao;
import com.solmeren.publicdomainbible.util.Analytics;
import com.solmeren.publicdomainbible.util.ItemSpacingDecoration;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class BibliaActivity extends AppCompatActivity implements VersoesAdapter.VersaoListener {

    private PaisVO country;
    private BibliaDao repository;
    private List<BibliaVO> bibles;
    private VersoesAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * A value of 2 means no denial has been seen; onRequestPermissionsResult sets it to 1 when any
     * result is denied, and the installer receives true only while it is still 2. Nothing in this
     * class sets it back to 2, so one denial lasts for the activity's lifetime.
     */
    private int permissionState = 2;
    /**
     * Only a permission result carrying this code can change permissionState, but results with
     * other codes still go on to start the installer.
     */
    private int permissionRequestCode = 100;
    private BibliaVO selectedBiblia = null;

    private void loadBibles() {
        // A null list leaves the RecyclerView without an adapter, so the screen stays empty
        // instead of failing.
        bibles = repository.listByPais(country);
        if (bibles != null) {
            adapter = new VersoesAdapter(this, bibles);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(View view, int position, BibliaVO biblia) {
        //validar se a biblia já está instalada
        if (biblia.getLocalInstalacao() == 0) {
            selectedBiblia = biblia;
            try {
                // Any analytics exception is swallowed so that reporting cannot stop the installer
                // call below.
                Analytics.getInstance().setContext(this).sendEvent("Instalacao", "Bíblia", biblia.getVersaoNome());
            } catch (Exception e) {

            }
            new DatabaseInstaller(this, biblia.getNomeBanco(), biblia.getUrlDownload(), false, false);

        } else {
            Intent intent = new Intent(this, BookActivity.class);
            intent.putExtra("BIBLIA", biblia);
            startActivity(intent);
        }

    }

    @Override
    public void onItemLongClick(View view, int position, BibliaVO biblia) {

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biblia);
        if (Preferences.shouldShowAds(this)) AdManager.getInstance().init(this).loadBanner(this, R.string.banner_biblias);

        // EXTRA_PAIS must hold a PaisVO, because the next line dereferences it.
        country = (PaisVO) getIntent().getSerializableExtra("EXTRA_PAIS");
        getSupportActionBar().setTitle(country.getPaisNomeLocal());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // recuperar e incluir icone
        try {
            // The flag string is cut from its first comma onward before Base64 decoding. If there
            // is no comma, indexOf gives -1 and substring throws, and the catch below absorbs that
            // like any decoding error, leaving the action bar without an icon.
            byte[] decodedString = Base64.decode(country.getPaisFlagBase64().substring(country.getPaisFlagBase64().indexOf(",")).getBytes(), Base64.DEFAULT);
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.getResources(), imageBitmap);
            getSupportActionBar().setIcon(bitmapDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        // A GridLayoutManager with a single span lays the versions out as a vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        repository = new BibliaDao(this);
        loadBibles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // respond to menu item selection
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including unhandled ones, so the superclass never receives
        // them.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    permissionState = 1;
                }
            }
        }

        // Unlike the call in onItemClick, this installer also receives a BookActivity intent for
        // the remembered version, plus true only when no denial has been recorded.
        Intent intent = new Intent(this, BookActivity.class);
        intent.putExtra("BIBLIA", selectedBiblia);
        new DatabaseInstaller(this, selectedBiblia.getNomeBanco(), selectedBiblia.getUrlDownload(), (permissionState == 2), false, intent);

    }

}
