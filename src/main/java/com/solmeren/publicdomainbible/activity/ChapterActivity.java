/*
 * Shows the chapters of one book in a grid and hands the chosen chapter back to the calling
 * activity. The book and Bible version come from the launching intent, and VerseDao supplies the
 * chapter numbers. A tap ends the activity with that chapter number as its result code.
 */
package com.solmeren.publicdomainbible.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solmeren.publicdomainbible.adapter.ChapterAdapter;
import com.solmeren.publicdomainbible.ads.AdManager;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.repository.VerseDao;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

@SuppressWarnings("all")
public class ChapterActivity extends AppCompatActivity {

  private VerseDao repository;
  private BookVO book;
  private ChapterAdapter adapter;
  private List<Integer> chapters;
  private GridView gridView;
  private BibliaVO biblia;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chapter);

    if (Preferences.shouldShowAds(this))
      AdManager.getInstance()
          .init(this)
          .loadBanner(this, R.string.banner_capitulo);


    book = (BookVO) getIntent().getSerializableExtra("BOOK");
    biblia = (BibliaVO) getIntent().getSerializableExtra("BIBLIA");
    // The DAO is built from the BIBLIA extra, so both BOOK and BIBLIA must be present before
    // loadChapters runs.
    repository = new VerseDao(this, biblia);

    gridView = (GridView) findViewById(R.id.gridView);
    gridView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The result comes from the cell's text, not from the item id. Integer.parseInt
            // throws if that text is not a plain number.
            TextView tvNumero = (TextView) view.findViewById(R.id.tvChapter);
            // the chapter number shown in the cell is returned as the result code
            setResult(Integer.parseInt(tvNumero.getText().toString()));
            // Finishing right after setResult returns to the caller with no data intent, so the
            // chapter is available only as the result code.
            finish();
          }
        });

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    }

    loadChapters();
  }

  private void loadChapters() {
    // The title counts the returned list, so a book with 50 chapter entries gets a title with 50
    // between the two strings.
    chapters = repository.getChapters(book);
    adapter = new ChapterAdapter(this, chapters, book);
    gridView.setAdapter(adapter);
    getSupportActionBar().setTitle(getResources().getString(R.string.este_livro_tem) + " " + chapters.size() + " " + getResources().getString(R.string.capitulos));
  }




}
