/*
 * Runs a tag, note or verse search over one Bible version and lists the matches one per row.
 * onCreate reads OPCAO (default 2) as the search type and BIBLIA as the version, then builds a
 * VerseDao for that version. Each non-empty submitted query starts a SearchTask. The task shows a
 * progress dialog, queries VerseDao off the UI thread and then replaces the adapter with the
 * results. Tapping a result opens VerseActivity at that book, chapter and verse, and passes the
 * same version along.
 */
package com.solmeren.publicdomainbible.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.solmeren.publicdomainbible.adapter.VerseAdapter;
import com.solmeren.publicdomainbible.ads.AdManager;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.model.VerseVO;
import com.solmeren.publicdomainbible.repository.VerseDao;
import com.solmeren.publicdomainbible.util.ItemSpacingDecoration;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

public class SearchActivity extends AppCompatActivity implements
        SearchView.OnQueryTextListener, VerseAdapter.OnItemClickListener{

    /**
     * Holds 0, 1 or 2 from OPCAO. It also indexes the tipo_pesquisa string array for the subtitle,
     * so it must stay within that array's length.
     */
    private int              searchType;
    private BibliaVO         bible;
    private VerseDao         bibleSearcher;
    private VerseAdapter     adapter;
    private RecyclerView     recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    public boolean onQueryTextSubmit(String search) {
        // An empty submission starts nothing. Every other submission starts a new task, even while
        // an earlier one is still running.
        if (!search.isEmpty()) {
            new SearchTask().execute(search);
        }

        return true;
    }

    @Override
    public boolean onQueryTextChange(String search) {
        // Searches run only on submit; typing is accepted without starting one.
        return true;
    }

    @Override
    public void onItemClick(View itemView, int position, VerseVO verse) {
        // Verse numbers start at 1 while INDEX_SELECTED is zero-based, so verse 5 is sent as index
        // 4.
        showVerse(verse.getBook(), verse.getChapter(), verse.getVerse() - 1);
    }

    /**
     * An inner class, so it can read searchType and bibleSearcher and replace the activity's
     * adapter directly.
     */
    class SearchTask extends AsyncTask<String, Void, List<VerseVO>> {
        public ProgressDialog progressDialog;

        protected List<VerseVO> searchVerses(String... search) {
            // Only the first query string is used; VerseDao receives it together with the current
            // search type.
            return bibleSearcher.searchVerses(searchType, search[0]);
        }

        protected void showResults(List<VerseVO> verses) {
            super.onPostExecute(verses);
            adapter = new VerseAdapter(SearchActivity.this,verses);
            adapter.setOnItemClickListener(SearchActivity.this);
            recyclerView.setAdapter(adapter);
            // Asks the window to hide the soft keyboard so that the results aren't covered.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Assumes VerseDao returned a list rather than null. With 12 hits, the toast shows
            // "12" followed by the localized results-found string.
            if(verses.size() == 0){
                Toast.makeText(SearchActivity.this,getResources().getString(R.string.nenhum_resultado),Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SearchActivity.this, verses.size() + " " + getResources().getString(R.string.resultados_encontrados), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected List<VerseVO> doInBackground(String... search) {
            return searchVerses(search);
        }

        @Override
        protected void onPostExecute(List<VerseVO> verses) {
            showResults(verses);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the UI thread before the query starts, and dismissed in showResults once
            // the results are set.
            progressDialog = ProgressDialog.show(SearchActivity.this,
                    getResources().getString(R.string.aguarde), getResources().getString(R.string.info_pesquisando));
        }
    }

    private void showVerse(BookVO book,int chapter, int index) {
        Intent i = new Intent(SearchActivity.this, VerseActivity.class);
        i.putExtra("BOOK",book);
        i.putExtra("CHAPTER",chapter);
        i.putExtra("INDEX_SELECTED",index);
        i.putExtra("BIBLIA",bible);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // When the caller sets no OPCAO, the default 2 selects verse search.
        searchType = getIntent().getIntExtra("OPCAO",2);

        if (Preferences.shouldShowAds(this)) {
            // Each search type has its own banner unit; any other value falls back to the home
            // screen banner.
            switch (searchType) {
                case 0:
                    AdManager.getInstance().init(this).loadBanner(this, R.string.banner_pesq_tag);
                    break;
                case 1:
                    AdManager.getInstance().init(this).loadBanner(this, R.string.banner_pesq_note);
                    break;
                case 2:
                    AdManager.getInstance().init(this).loadBanner(this, R.string.banner_pesq_versiculo);
                    break;
                default:
                    AdManager.getInstance().init(this).loadBanner(this, R.string.banner_home);
                    break;
            }
        }
        // BIBLIA must hold a serialized BibliaVO. It drives the VerseDao built below and is passed
        // on to VerseActivity when a result is opened.
        bible = (BibliaVO) getIntent().getSerializableExtra("BIBLIA");
        String[] tipoPesquisa = getResources().getStringArray(R.array.tipo_pesquisa);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.pesquisa));
        actionBar.setSubtitle(tipoPesquisa[searchType]);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        bibleSearcher = new VerseDao(this, bible);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        layoutManager = new GridLayoutManager(this, 1);//Will create a Vertical Grid with 1 column
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.livro, menu);
        // Attaching the listener to the action-bar search view is what routes submitted queries to
        // onQueryTextSubmit.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            // The Up button just finishes this activity, which returns to whichever screen started
            // the search.
            case android.R.id.home:
                finish();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }
}
