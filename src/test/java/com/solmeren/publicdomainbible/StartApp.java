/*
 * Points the catalogue URL preference at a freshly started DownloadServer, then starts whatever
 * activity the package's launch intent names. It runs the main looper until that activity starts
 * another, builds MainActivity from that intent, and prints the action bar title and subtitle and
 * each home-menu label. Nothing is asserted; the printout is the result.
 */
package com.solmeren.publicdomainbible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import downloadserver.DownloadServer;

/**
 * Starts the app as a user does, on Robolectric: the launcher activity downloads the catalogue
 * from the stub download server, then the home screen opens and is printed. Left out of the
 * plain test run; README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        DownloadServer downloads = DownloadServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The preference is set before the launcher is built, so the download it starts is served
        // by the local server.
        Preferences.set(app, "URL_LISTA_VERSOES", downloads.url(DownloadServer.CATALOGUE));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the manifest's launch intent rather than named, so the
        // test follows whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next;
        // Each pass runs the main looper's queued tasks, then sleeps 50 ms so work on other
        // threads can advance. There is no time limit, so a launcher that never starts another
        // activity keeps the test running.
        while ((next = shadowOf(start).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ActionBar bar = main.getSupportActionBar();
        System.out.println("\n" + bar.getTitle() + " - " + bar.getSubtitle());
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        // Prints one bracketed label per adapter item, read from each position's bound view
        // holder.
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            System.out.println("  [" + ((TextView) menu.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tvLabel)).getText() + "]");
        }
        downloads.stop();
    }
}
