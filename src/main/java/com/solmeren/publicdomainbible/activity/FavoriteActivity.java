/*
 * Lists the favorite verses of the Bible version passed as BIBLIA and opens a tapped verse in the
 * reader. onCreate builds a one-column list, then LoadFavoritesTask shows a progress dialog and
 * reads the verses from VerseDao off the UI thread. Back on the UI thread it installs a
 * VerseAdapter, dismisses the dialog, shows a count toast and sets the subtitle. VerseAdapter
 * recognises this activity as its context and adds each verse's book and chapter as a heading.
 */
package com.solmeren.publicdomainbible.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.solmeren.publicdomainbible.adapter.VerseAdapter;
import com.solmeren.publicdomainbible.ads.AdManager;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.VerseVO;
import com.solmeren.publicdomainbible.repository.VerseDao;
import com.solmeren.publicdomainbible.util.ItemSpacingDecoration;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

@SuppressWarnings("deprecation")
public class FavoriteActivity extends AppCompatActivity implements VerseAdapter.OnItemClickListener {


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private VerseAdapter adapter;
    private VerseDao repository;
  private int option;
  private BibliaVO biblia;

  @Override
    public void onItemClick(View view, int position, VerseVO verse) {
        Intent intent = new Intent(this, VerseActivity.class);
        intent.putExtra("BOOK", verse.getBook());
        intent.putExtra("CHAPTER", verse.getChapter());
        // Verse numbers start at 1 while INDEX_SELECTED is zero-based, so verse 5 is sent as index
        // 4.
        intent.putExtra("INDEX_SELECTED", (verse.getVerse()-1));
        intent.putExtra("BIBLIA", biblia);
        // BIBLIA is forwarded so the reader opens the same version the favorites were loaded from.
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the search screen layout, which supplies the recyclerView id looked up below.
        setContentView(R.layout.activity_search);
      if(Preferences.shouldShowAds(this)) AdManager.getInstance()
          .init(this)
          .loadBanner(this, R.string.banner_favoritos);

    option = getIntent().getIntExtra("OPCAO", 2);

    biblia = (BibliaVO) getIntent().getSerializableExtra("BIBLIA");

        getSupportActionBar().setTitle(getResources().getString(R.string.nav_favoritos));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must be created before the task starts, because loadFavorites reads it from the
        // background thread.
        repository = new VerseDao(this, biblia);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        new LoadFavoritesTask().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // respond to menu item selection
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    class LoadFavoritesTask extends AsyncTask<Void, Void, List<VerseVO>> {

        /**
         * Assigned in onPreExecute and dismissed in showFavorites, so the dialog stays up exactly
         * while the load runs.
         */
        public ProgressDialog progressDialog;

        @Override
        protected List<VerseVO> doInBackground(Void... params) {
            return loadFavorites(params);
        }

        protected List<VerseVO> loadFavorites(Void[] params) {
            return repository.getFavoriteVerses();
        }

        @Override
        protected void onPostExecute(List<VerseVO> verseVOs) {
            showFavorites(verseVOs);

        }

        protected void showFavorites(List<VerseVO> verseVOs) {
            super.onPostExecute(verseVOs);

            // The activity itself is passed as context because VerseAdapter checks its type to add
            // the book and chapter heading to each verse.
            adapter = new VerseAdapter(FavoriteActivity.this, verseVOs);
            adapter.setOnItemClickListener(FavoriteActivity.this);
            recyclerView.setAdapter(adapter);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            if (progressDialog != null)
                progressDialog.dismiss();

            // An empty result still gets an adapter, which clears the list, and the toast reports
            // no results; otherwise the toast shows the count, for example 3 followed by the
            // results string.
            if (verseVOs.size() == 0) {
                Toast.makeText(FavoriteActivity.this, getResources().getString(R.string.nenhum_resultado), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(FavoriteActivity.this, verseVOs.size() + " " + getResources().getString(R.string.resultados_encontrados), Toast.LENGTH_LONG).show();
            }

            getSupportActionBar().setSubtitle(verseVOs.size() + " " + getResources().getString(R.string.info_total_favoritos));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(FavoriteActivity.this, getResources().getString(R.string.aguarde), getResources().getString(R.string.info_pesquisando));
        }
    }


}
