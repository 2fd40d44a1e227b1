/*
 * Lists the installed versions and lets the user open one, make it the default or remove it.
 * loadBibles builds a fresh adapter from BibliaDao. It runs in onCreate and again after either
 * long-press action, so the list follows the database. A tap hands the version to BookActivity in
 * the BIBLIA extra.
 */
package com.solmeren.publicdomainbible.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.solmeren.publicdomainbible.adapter.InstalledBiblesAdapter;
import com.solmeren.publicdomainbible.db.DatabaseInstaller;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.repository.BibliaDao;
import com.solmeren.publicdomainbible.util.ItemSpacingDecoration;
import com.solmeren.publicdomainbible.worldbible.R;

/**
 * Installed versions, the default first. A tap opens the version's books; a long press offers to
 * make it the default or to remove it.
 */
public class VersoesActivity extends AppCompatActivity implements InstalledBiblesAdapter.BibleListener {

    private RecyclerView recyclerView;
    /**
     * Created in onCreate before the first loadBibles, which needs it.
     */
    private BibliaDao repository;

    /**
     * Replaces the whole adapter rather than updating it, so any change in listInstalled's result
     * shows, its order included.
     */
    private void loadBibles() {
        InstalledBiblesAdapter adapter = new InstalledBiblesAdapter(this, repository.listInstalled());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View v, int position, BibliaVO bible) {
        Intent intent = new Intent(this, BookActivity.class);
        intent.putExtra("BIBLIA", bible);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View v, int position, final BibliaVO bible) {
        // Option order matters: index 0 makes the version the default and index 1 removes it,
        // which is what the which test below relies on.
        String[] options = {getResources().getString(R.string.tornar_padrao), getResources().getString(R.string.remover)};
        new AlertDialog.Builder(this)
                .setTitle(bible.getVersaoNome())
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any index other than 0 removes the version. The list has only the two
                        // entries.
                        if (which == 0) {
                            repository.setDefault(bible);
                        } else {
                            new DatabaseInstaller().deleteDatabase(VersoesActivity.this, bible);
                        }
                        // Runs after either choice so the list matches the database.
                        loadBibles();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the search layout for its list.
        setContentView(R.layout.activity_search);
        getSupportActionBar().setTitle(getResources().getString(R.string.versoes_instaladas));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(10));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        repository = new BibliaDao(this);
        loadBibles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
