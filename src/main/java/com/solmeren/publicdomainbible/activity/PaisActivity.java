/*
 * Shows the countries from CountryRepository in a three-column grid and opens BibliaActivity for
 * the one tapped, passing the chosen PaisVO as EXTRA_PAIS. The grid is filled once, in onCreate.
 * The refresh menu action hands the catalogue file name and a download URL to DatabaseInstaller.
 * That URL is read from preferences, with URL_LISTA_VERSOES as the fallback.
 */
package com.solmeren.publicdomainbible.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solmeren.publicdomainbible.adapter.CountryAdapter;
import com.solmeren.publicdomainbible.ads.AdManager;
import com.solmeren.publicdomainbible.db.DatabaseInstaller;
import com.solmeren.publicdomainbible.model.PaisVO;
import com.solmeren.publicdomainbible.repository.CountryRepository;
import com.solmeren.publicdomainbible.util.Analytics;
import com.solmeren.publicdomainbible.util.ItemSpacingDecoration;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class PaisActivity extends AppCompatActivity implements CountryAdapter.CountryListener {
    /** Default of the "URL_LISTA_VERSOES" setting, where the catalogue is downloaded from. */
    public static final String URL_LISTA_VERSOES = "https://www.dropbox.com/s/examplesharekey/LISTA_VERSOES.ZIP?dl=1";
    private RecyclerView recyclerView;
    private CountryAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<PaisVO>           paises;
    private CountryRepository paisRepository;

    /**
     * A null result leaves the grid without any adapter. An empty list still gets an adapter and
     * simply shows no cells.
     */
    private void loadPaises() {
        paises = paisRepository.getCountries();
        if (paises!= null) {
            adapter = new CountryAdapter(this, paises);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }
        if(paises != null && paises.size() == 0){

        }
    }

    @Override
    public void onItemClick(View view, int position, PaisVO paisVO) {
        Intent i = new Intent(this, BibliaActivity.class);
        i.putExtra("EXTRA_PAIS",paisVO);
        // The analytics call is wrapped so that any exception it throws cannot stop the navigation
        // below. The label joins the English and local country names with " - ".
        try {
            Analytics.getInstance().setContext(this).
                    sendEvent("Seleção", "Pais", paisVO.getPaisNomeEnglish()+ " - "+paisVO.getPaisNomeLocal());
        } catch (Exception ignored) {

        }
        startActivity(i);
    }

    @Override
    public void onItemLongClick(View view, int position, PaisVO paisVO) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pais);
        if(Preferences.shouldShowAds(this)) {
            AdManager.getInstance().init(this).loadBanner(this,R.string.banner_paises);
        }
        ActionBar ab = this.getSupportActionBar();
        ab.setTitle(getResources().getString(R.string.versoes_por_idioma));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeButtonEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        // Fixed size lets RecyclerView skip re-measuring itself when items change, since its own
        // bounds don't depend on the content.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        layoutManager = new GridLayoutManager(this,3);//Will create a Vertical Grid with 3 columns
        recyclerView.setLayoutManager(layoutManager);
        // The repository must exist before loadPaises runs, because loadPaises reads from it
        // straight away.
        paisRepository = new CountryRepository(this);
        loadPaises();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.idioma_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                break;
            case R.id.nav_refresh:
                // Built only for what its constructor does; nothing keeps the instance. A stored
                // URL_LISTA_VERSOES preference overrides the constant. The grid is not reloaded
                // here.
                new DatabaseInstaller(this,"LISTA_VERSOES.SQLITE3",Preferences.get(this, "URL_LISTA_VERSOES", URL_LISTA_VERSOES),false,true);
                break;
        }
        // Both handled cases still fall through to super, so its return value decides whether the
        // event counts as consumed.
        return super.onOptionsItemSelected(item);
    }
}
