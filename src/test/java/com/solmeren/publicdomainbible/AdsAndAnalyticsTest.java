/*
 * Robolectric tests of ads and analytics built on AppTest's helpers. Each test installs the King
 * James Version through the app's real screens. It then checks either the ad views and logged
 * interstitial loads, or the event hits recorded in the log. All checks read log lines under the
 * InterstitialAd, Tracker and FirebaseAnalytics tags.
 */
package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.solmeren.publicdomainbible.activity.BookActivity;
import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.activity.VerseActivity;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.worldbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class AdsAndAnalyticsTest extends AppTest {

    /**
     * Collects the messages ShadowLog recorded for the tag, in the order they were recorded.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Taps Genesis in the book list and returns the chapter screen that opened. */
    private static Intent openGenesis(BookActivity books) {
        item((RecyclerView) books.findViewById(R.id.recyclerView), 0).performClick();
        Intent chapter = shadowOf(books).getNextStartedActivity();
        // Fails the test if the tap started anything other than VerseActivity.
        assertEquals(VerseActivity.class.getName(), chapter.getComponent().getClassName());
        return chapter;
    }

    @Test
    public void aFreeAppShowsBannersAndAnInterstitialAtMostEveryTwoMinutes() {
        // installKjv returns the installed version, which is then used to open its book list.
        BibliaVO bible = installKjv(start());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        LinearLayout ads = main.findViewById(R.id.ads);
        assertTrue(ads.getChildAt(0) instanceof AdView);

        openGenesis(books(bible));
        // The first opening logs one interstitial. The second comes well within two minutes, so
        // the count stays at 1.
        assertEquals(1, logged("InterstitialAd").size());
        openGenesis(books(bible));
        assertEquals(1, logged("InterstitialAd").size());
    }

    @Test
    public void aBoughtAppShowsNoAds() {
        BibliaVO bible = installKjv(start());
        // Written after the install and before MainActivity is built, so the home screen reads the
        // bought state when it sets up ads.
        Preferences.putBoolean(app, "IS_FREE_APP", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // No banner is added, so the ads container stays empty.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.ads)).getChildCount());
        openGenesis(books(bible));
        assertEquals(0, logged("InterstitialAd").size());
    }

    @Test
    public void installCountryMenuAndDrawerEventsReachAnalytics() throws Exception {
        MainActivity main = start();
        installKjv(main);
        // Position 6 of the home list is the entry expected to log the Search Verses menu event
        // checked below.
        item((RecyclerView) main.findViewById(R.id.recyclerView), 6).performClick();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Polls at most 100 times, 50 ms apart (about 5 s), until a Tracker line holds the
        // install-date category, since that hit is not logged before this point.
        for (int wait = 0; wait < 100 && logged("Tracker").stream().noneMatch(m -> m.contains("Data Instalação")); wait++) {
            Thread.sleep(50);
        }
        String hits = String.join("\n", logged("Tracker"));
        // (?s) lets .* run across the newlines that join the hits. The action must contain " País
        // " with text on both sides.
        assertTrue(hits, hits.matches("(?s).*\\{category=Data Instalação, action=.+ País .+, label=Abertura do aplicativo}.*"));
        assertTrue(hits, hits.contains("{category=Seleção, action=Pais, label=United States - United States}"));
        assertTrue(hits, hits.contains("{category=Instalacao, action=Bíblia, label=King James Version}"));
        assertTrue(hits, hits.contains("{category=Action, action=Search Verses, label=MENU}"));
        assertTrue(hits, hits.contains("{category=Action, action=Share, label=MENU}"));
        // The first Firebase event must start with share, coming from the drawer's share item.
        assertTrue(logged("FirebaseAnalytics").get(0).startsWith("share"));
    }
}
