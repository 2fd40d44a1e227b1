package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeren.publicdomainbible.activity.BibliaActivity;
import com.solmeren.publicdomainbible.activity.BookActivity;
import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.activity.PaisActivity;
import com.solmeren.publicdomainbible.activity.StartActivity;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.repository.BibliaDao;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import downloadserver.DownloadServer;

/**
 * Runs each test against the stub download server, with the app's background tasks run in line
 * so that each step is done when it returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected DownloadServer downloads;
    protected Application app;

    @Before
    public void startDownloadServer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        downloads = DownloadServer.start();
        Preferences.set(app, "URL_LISTA_VERSOES", downloads.url(DownloadServer.CATALOGUE));
    }

    @After
    public void stopDownloadServer() {
        downloads.stop();
    }

    /** Starts the app from its launcher and follows it into the home screen. */
    protected MainActivity start() {
        return follow(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
    }

    /** Creates the activity that the given one started last, which must be of that type. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The drawable resource an ImageView of the item shows, or -1 for a decoded bitmap. */
    protected static int image(View item, int id) {
        return shadowOf(((ImageView) item.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The list shown in the dialog that was shown last. */
    protected static RecyclerView dialogList() {
        idle();
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the country list from the home screen's second entry. */
    protected PaisActivity countries(MainActivity main) {
        item((RecyclerView) main.findViewById(R.id.recyclerView), 1).performClick();
        return follow(main, PaisActivity.class);
    }

    /** Installs the King James Version, the first of the United States, from the home screen. */
    protected BibliaVO installKjv(MainActivity main) {
        install(countries(main), 1, 0);
        return new BibliaDao(app).listInstalled().get(0);
    }

    /** Opens the book list of that version. */
    protected BookActivity books(BibliaVO bible) {
        return Robolectric.buildActivity(BookActivity.class, new Intent(app, BookActivity.class).putExtra("BIBLIA", bible)).setup().get();
    }

    /** Taps the version at that position of a country's list and lets its download finish. */
    protected void install(PaisActivity countries, int country, int version) {
        item((RecyclerView) countries.findViewById(R.id.recicleView), country).performClick();
        BibliaActivity bibles = follow(countries, BibliaActivity.class);
        item((RecyclerView) bibles.findViewById(R.id.recicleView), version).performClick();
        idle();
    }
}
