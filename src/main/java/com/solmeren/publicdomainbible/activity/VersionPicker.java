/*
 * Shows the installed versions in a dialog and forwards the chosen one through the caller's
 * intent. showDialog reads the installed list and builds and shows the dialog. onItemClick fills
 * the intent's extras, dismisses that dialog and starts the intent. A pick therefore needs
 * showDialog to have shown a dialog first.
 */
package com.solmeren.publicdomainbible.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.solmeren.publicdomainbible.adapter.InstalledBiblesAdapter;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.repository.BibliaDao;
import com.solmeren.publicdomainbible.repository.BookRepository;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;

/**
 * Asks which installed version to use, then starts the intent with it in "BIBLIA". For
 * VerseActivity it also adds the book, chapter and verse last read in that version, or the first
 * book at chapter 1 when nothing was read yet.
 */
public class VersionPicker implements InstalledBiblesAdapter.BibleListener {

    private Activity activity;
    private Intent intent;
    /**
     * Stored by showDialog so onItemClick can dismiss it. It stays null when nothing was
     * installed.
     */
    private AlertDialog dialog;

    public VersionPicker(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void showDialog() {
        List<BibliaVO> bibles = new BibliaDao(activity).listInstalled();
        // With no version installed only a toast appears and no dialog is built.
        if (bibles.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.nenhuma_versao_instalada), Toast.LENGTH_LONG).show();
            return;
        }
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        InstalledBiblesAdapter adapter = new InstalledBiblesAdapter(activity, bibles);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        dialog = new AlertDialog.Builder(activity).setTitle(R.string.versoes_instaladas).setView(recyclerView).create();
        dialog.show();
    }

    @Override
    public void onItemClick(View v, int position, BibliaVO bible) {
        intent.putExtra("BIBLIA", bible);
        // Compares the intent's target class by name, so the intent must name an explicit
        // component.
        if (intent.getComponent().getClassName().equals(VerseActivity.class.getName())) {
            BookRepository books = new BookRepository(activity, bible);
            // Keys end with the version's database name, so each version keeps its own position.
            // When getBook finds no book, the first book, chapter 1 and verse index 0 are used
            // instead of any stored chapter or verse.
            BookVO book = books.getBook(Preferences.getInt(activity, "LAST_BOOK" + bible.getNomeBanco(), 0));
            boolean saved = book != null;
            intent.putExtra("BOOK", saved ? book : books.getFirstBook());
            intent.putExtra("CHAPTER", saved ? Preferences.getInt(activity, "LAST_CHAPTER" + bible.getNomeBanco(), 1) : 1);
            intent.putExtra("INDEX_SELECTED", saved ? Preferences.getInt(activity, "LAST_VERSE" + bible.getNomeBanco(), 0) : 0);
        }
        dialog.dismiss();
        activity.startActivity(intent);
    }

    /**
     * Long presses are ignored in this dialog.
     */
    @Override
    public void onItemLongClick(View v, int position, BibliaVO bible) {
    }
}
