/*
 * Shows the books of the Bible version passed as BIBLIA and opens the reader at a chosen book.
 * LoadBooksTask fetches book lists off the UI thread: an empty query loads all books, any other
 * text runs a search, and each result replaces the adapter. onCreate and onResume each start a
 * load of all books, and submitting text in the action-bar search starts a filtered load. A tapped
 * book opens VerseActivity at its first chapter and verse, behind an interstitial when ads are
 * enabled.
 */
package com.solmeren.publicdomainbible.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solmeren.publicdomainbible.adapter.BookAdapter;
import com.solmeren.publicdomainbible.ads.AdManager;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.repository.BookRepository;
import com.solmeren.publicdomainbible.util.ItemSpacingDecoration;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

@SuppressWarnings("all")
public class BookActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, BookAdapter.BookListener {

  private RecyclerView recyclerView;
  private RecyclerView.LayoutManager layoutManager;
  private BookAdapter adapter;
  private BookRepository repository;
  private List<BookVO> books;
  private BibliaVO biblia;


  @Override
  public void onItemClick(View view, int position, BookVO book) {

    // CHAPTER 1 with INDEX_SELECTED 0 starts at the very first verse of the book; FavoriteActivity
    // uses the same keys to jump into the middle of a book.
    Intent intent = new Intent(this, VerseActivity.class);
    intent.putExtra("BOOK", book);
    intent.putExtra("CHAPTER", 1);
    intent.putExtra("INDEX_SELECTED", 0);
    intent.putExtra("BIBLIA", biblia);

    if(Preferences.shouldShowAds(this)){
      // With ads on, the intent is handed to AdManager instead of being started here.
      AdManager.getInstance()
          .init(this)
          .showInterstitialThenStart(intent);
    }else{
      startActivity(intent);
    }


  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    LoadBooksTask loadBooksTask = new LoadBooksTask();
    loadBooksTask.execute(query);

    return true;
  }

  /**
   * Typing does not filter the list; only submitting a query reloads it.
   */
  @Override
  public boolean onQueryTextChange(String newText) {
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_book);

    if(Preferences.shouldShowAds(this))
      AdManager.getInstance()
          .init(this)
          .loadBanner(this, R.string.banner_livros);

    biblia = (BibliaVO) getIntent().getSerializableExtra("BIBLIA");

    // Must exist before any LoadBooksTask runs, since loadBooks reads this field on the background
    // thread.
    repository = new BookRepository(this, biblia);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setTitle(getResources().getString(R.string.livros));
    getSupportActionBar().setSubtitle(getResources().getString(R.string.subtitulo));

    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
            .setAction("Action", null).show();
      }
    });
    fab.setVisibility(View.GONE);

    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
    layoutManager = new GridLayoutManager(this, 1);
    recyclerView.setLayoutManager(layoutManager);

    // On a first start onResume follows onCreate, so this load and the one in onResume both run,
    // and each finished task replaces the adapter.
    LoadBooksTask loadBooksTask = new LoadBooksTask();
    loadBooksTask.execute("");

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.livro, menu);
    MenuItem searchItem = menu.findItem(R.id.action_search);

    // The search field's submit events come back to onQueryTextSubmit in this activity.
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    searchView.setOnQueryTextListener(this);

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


  @Override
  protected void onResume() {
    // Reloading all books on every resume also replaces any search results that were shown before
    // the screen was left.
    super.onResume();
    LoadBooksTask loadBooksTask = new LoadBooksTask();
    loadBooksTask.execute("");
  }

  class LoadBooksTask extends AsyncTask<String, Void, List<BookVO>> {

    String query = "";

    @Override
    protected List<BookVO> doInBackground(String... params) {
      return loadBooks(params);
    }

    protected List<BookVO> loadBooks(String[] params) {

      // Only the first parameter is read, so execute must be given at least one string; an empty
      // string selects the full list.
      if (params[0].isEmpty())
        return repository.getAllBooks(0);
      else
        return repository.searchBooks(params[0], 0);
    }

    @Override
    protected void onPostExecute(List<BookVO> bookVOs) {
      showBooks(bookVOs);
    }

    protected void showBooks(List<BookVO> bookVOs) {
      super.onPostExecute(bookVOs);

      books = bookVOs;
      // Each load builds a new adapter and swaps it in, instead of updating the previous one.
      adapter = new BookAdapter(getBaseContext(), books);
      adapter.setListener(BookActivity.this);
      recyclerView.setAdapter(adapter);

    }

  }

}
