/*
 * Runs the home screen: a two-column grid of menu entries built by MenuVO, plus a navigation
 * drawer with store, share, social and feedback entries. onCreate sets up the toolbar, drawer and
 * grid and obtains the Google Analytics tracker and Firebase instance. It then starts a worker
 * thread that sends an install event, and requests a fixed list of permissions; the result of that
 * request triggers a Play Services check. onResume rebuilds the grid each time the screen comes
 * back. Grid taps either start an activity directly or go through a VersionPicker dialog, and
 * search entries are tagged with an OPCAO extra (0 tags, 1 notes, 2 verses), the same key and
 * values SearchActivity reads to choose its search type.
 */
package com.solmeren.publicdomainbible.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solmeren.library.rating.FeedbackDialog;
import com.solmeren.publicdomainbible.adapter.MenuAdapter;
import com.solmeren.publicdomainbible.ads.AdManager;
import com.solmeren.publicdomainbible.analytics.AnalyticsApplication;
import com.solmeren.publicdomainbible.model.MenuItemVO;
import com.solmeren.publicdomainbible.model.MenuVO;
import com.solmeren.publicdomainbible.util.ActivityCleaner;
import com.solmeren.publicdomainbible.util.CompartilharFull;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import java.util.List;
import java.util.Locale;

/**
 * Listens both to the navigation drawer and to the grid adapter, so taps from either place come
 * back into this activity.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        MenuAdapter.MenuListener {
    private static final String TAG = MainActivity.class.getName();
    private static boolean initialized = false;
    private RecyclerView               recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MenuAdapter                adapter;
    /**
     * Replaced on every loadMenu call, so it holds the list that the current adapter shows.
     */
    private List<MenuVO>               menuItems;
    /**
     * Assigned in onCreate before the worker thread starts. sendInstallEvent, onItemClick and
     * onNavigationItemSelected all send through it, so none of them may run before onCreate has
     * set it.
     */
    private Tracker                    analyticsTracker;
    private FirebaseAnalytics          firebaseAnalytics;
    /**
     * Looked up again on every drawer selection instead of being cached in onCreate.
     */
    private DrawerLayout               drawerLayout;
    public MainActivity() {
    }

    /**
     * Execute all the initializing operations in a separated thread.
     */
    private void runBackgroundTasks() {
        // The analytics call runs off the UI thread so that startup isn't held up.
        // onBackgroundDone also runs on this worker thread, not the UI thread, so any code added
        // there must not touch views directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.sendInstallEvent();
                MainActivity.this.onBackgroundDone();
            }
        }).start();
    }

    //---------------------------------------------------------------------------------
    // BACKGROUND TASKS
    //---------------------------------------------------------------------------------

    /**
     * Executed when {@link #runBackgroundTasks} is finished.
     */
    private void onBackgroundDone() {
    }

    /**
     * Send the install event to Analytics.
     */
    private void sendInstallEvent() {
        // The action string joins the stored device info with the default locale's display name.
        // For example, on an English US device the country part reads "English (United States)".
        String installer = Preferences.getDeviceInfo(this);
        String country = Locale.getDefault().getDisplayName();
        analyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Data Instalação").setAction(installer+" País "+country).setLabel("Abertura do aplicativo").build());
    }

    //---------------------------------------------------------------------------------
    // CONFIGURATION
    //---------------------------------------------------------------------------------

    private void setupViews() {
    }

    /**
     * Check if the device has GooglePlayServices enabled.
     */
    private void checkPlayServices() {
        // A missing or unusable Play Services install is only logged with its result code; nothing
        // is disabled, and the caller carries on normally.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        boolean hasPlayServices = resultCode == ConnectionResult.SUCCESS;
        if (!hasPlayServices) {
            Log.d(TAG, "Google Play services aren't enabled. resultCode = " + resultCode);
        }
    }

    //---------------------------------------------------------------------------------
    // INTERFACE METHODS
    //---------------------------------------------------------------------------------

    @Override
    public void onItemClick(View view, int position, MenuVO menuVO) {
        Intent intent = null;
        // The cast assumes that every entry MenuVO.menuItens returns is a MenuItemVO. An id not
        // listed below leaves intent null, so the tap does nothing.
        switch (((MenuItemVO) menuVO).getMenuItemId()) {

            // Installed and available versions open their intent directly. The other entries need
            // a Bible version picked first, so they hand their intent to VersionPicker instead.
            case MenuItemVO.MENU_ITEM_ID_VERSOES_INSTALADAS:
            case MenuItemVO.MENU_ITEM_ID_VERSOES_DISPONIVEIS:
                intent = menuVO.getIntent();
                break;
            case MenuItemVO.MENU_ITEM_ID_FAVORITOS:
                new VersionPicker(this, menuVO.getIntent()).showDialog();
                break;
            case MenuItemVO.MENU_ITEM_ID_ULTIMA_LEITURA:
                // Show version picker dialog
                new VersionPicker(this, menuVO.getIntent()).showDialog();
                break;
            case MenuItemVO.MENU_ITEM_ID_SEARCH_TAGS:
                analyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Search Tags").setLabel("MENU").build());
                intent = menuVO.getIntent();
                // OPCAO 0 selects tag search. The picker receives the tagged intent, and intent is
                // then reset to null so that the direct startActivity at the end does not also
                // fire.
                intent.putExtra("OPCAO", 0);
                new VersionPicker(this, intent).showDialog();
                intent = null;
                break;
            case MenuItemVO.MENU_ITEM_ID_SEARCH_NOTES:
                analyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Search Notes").setLabel("MENU").build());
                intent = menuVO.getIntent();
                // OPCAO 1 selects note search; as above, the picker owns the launch and intent is
                // cleared.
                intent.putExtra("OPCAO", 1);
                new VersionPicker(this, intent).showDialog();
                intent = null;
                break;
            case MenuItemVO.MENU_ITEM_ID_SEARCH_VERSES:
                analyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Search Verses").setLabel("MENU").build());
                intent = menuVO.getIntent();
                // OPCAO 2 selects verse search, which is also SearchActivity's default when the
                // extra is absent.
                intent.putExtra("OPCAO", 2);
                new VersionPicker(this, intent).showDialog();
                intent = null;
                break;
        }

        // Only the entries that opened their intent directly reach this point with a non-null
        // intent.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(View view, int position, MenuVO menuVO) {

    }
    /**
     * Builds a new list and adapter on each call. It is called from onResume, so it relies on
     * onCreate having already set recyclerView and its layout manager.
     */
    public void loadMenu() {
        menuItems = new MenuVO(this).menuItens();
        adapter = new MenuAdapter(getBaseContext(), menuItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    //---------------------------------------------------------------------------------
    // MISC
    //---------------------------------------------------------------------------------

    String[] permissions = {android.Manifest.permission.VIBRATE,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.WAKE_LOCK,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does back fall through
        // to the normal finish.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCleaner.clean(this);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent = null;
        // Checks whether the installed package name contains a fixed identifier. That choice
        // selects which developer page and which social page the entries below open.
        boolean sps = getPackageName().contains("com.sps.bible.english");
        if (id == R.id.nav_comprar) {
            intent = new Intent(this, ShoppingActivity.class);
        } else if (id == R.id.nav_share) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VALUE, "Send");
            // The share action is reported both to Firebase, as the standard SHARE event, and to
            // the Google Analytics tracker.
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
            analyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Share").setLabel("MENU").build());

            // The title, subject and body strings go out as extras, and CompartilharFull builds
            // the share from them.
            intent = new Intent(this, CompartilharFull.class);
            intent.putExtra("TITLE", getResources().getString(R.string.compartilhar_titulo));
            intent.putExtra("SUBJECT", getResources().getString(R.string.compartilhar_assunto));
            intent.putExtra("TEXT", getResources().getString(R.string.compartilhar_texto));

        } else if (id == R.id.nav_classificar_app) {
            analyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Rate").setLabel("MENU").build());
            // The rating link is built from this app's own package name, so each installed package
            // opens its own store listing.
            intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

        } else if (id == R.id.nav_outros_app) {
            analyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Outros App").setLabel("MENU").build());
            intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(sps ? "https://play.google.com/store/apps/developer?id=Alex+Sample" : "https://play.google.com/store/apps/developer?id=JORDAN+EXAMPLE"));

        } else if (id == R.id.nav_facebook) {
            analyticsTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Facebook").setLabel("MENU").build());
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sps ? "https://www.facebook.com/Sample-Apps-100000000000001/" : "https://www.facebook.com/sample.mobile/"));

        } else if (id == R.id.nav_feedback) {
            String value = getResources().getString(R.string.app_name);
            // Shows the rating dialog in place. No intent is set, so after this branch only the
            // drawer closes.
            FeedbackDialog.showRating(this, 3f, value);
        }

        // The drawer closes for every selection, including the feedback entry and any id not
        // handled above.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        if (intent != null) {
            startActivity(intent);
        }

        // Returning true marks the item as handled, so the NavigationView shows it as selected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call back to Super
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The banner is loaded only when the stored preference allows ads.
        if(Preferences.shouldShowAds(this)) {
            AdManager.getInstance().init(this).loadBanner(this,R.string.banner_home);
        }
        FeedbackDialog.show(this,savedInstanceState,getResources().getString(R.string.app_name));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getResources().getString(R.string.app_name));
        ab.setSubtitle(getResources().getString(R.string.subtitulo));
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // The floating button is hidden, so its Snackbar handler is not reached in normal use.
        fab.setVisibility(View.GONE);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle and then syncing its state keeps the toolbar's drawer icon in
        // step with whether the drawer is open.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new GridLayoutManager(this,2);//Will create a Vertical Grid with 2 columns
        recyclerView.setLayoutManager(layoutManager);

        setupViews();

        //Google analytics
        analyticsTracker = ((AnalyticsApplication) getApplication()).getTracker();
        //Firebase analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);

        // Started only after the tracker is assigned above, because the thread's first call sends
        // an event through it.
        runBackgroundTasks();

        // Request code 100 must match the case in onRequestPermissionsResult, or the Play Services
        // check never runs.
        ActivityCompat.requestPermissions(this, permissions, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // Only grantResults[0], the result for the first permission in the array, decides
                // whether checkPlayServices runs. An empty result array, as when the request is
                // interrupted, skips the check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPlayServices();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means the grid is rebuilt every time the user
        // returns to this screen.
        loadMenu();
        if (Preferences.getInt(this, "BANCO_PRINCIPAL_FOI_INSTALADO", 0) == 1) {

        }

    }

}
