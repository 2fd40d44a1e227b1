package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.activity.StartActivity;
import com.solmeren.publicdomainbible.util.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}
