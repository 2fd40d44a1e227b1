/*
 * Robolectric tests for the home entries that need an installed version (favourites, last reading
 * and the three searches) and for the drawer's share, link and feedback items. Where a test uses
 * both main and bible, installed() must run first: it starts the app and installs KJV, which
 * entry() then picks from the version dialog. Verse data is seeded directly through VerseDao. Each
 * screen is built from the Intent that its entry started, so the checks follow the same path a tap
 * would.
 */
package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.solmeren.publicdomainbible.activity.FavoriteActivity;
import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.activity.SearchActivity;
import com.solmeren.publicdomainbible.activity.VerseActivity;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.model.VerseVO;
import com.solmeren.publicdomainbible.repository.VerseDao;
import com.solmeren.publicdomainbible.util.CompartilharFull;
import com.solmeren.publicdomainbible.worldbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeEntriesTest extends AppTest {

    /**
     * Home activity and the installed KJV record, shared by the helpers; drawer-only tests set
     * just main through start().
     */
    private MainActivity main;
    private BibliaVO bible;

    private void installed() {
        main = start();
        bible = installKjv(main);
    }

    /** Taps a home entry, picks the only installed version and returns what that started. */
    private Intent entry(int position) {
        item((RecyclerView) main.findViewById(R.id.recyclerView), position).performClick();
        item(dialogList(), 0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Reads a stored verse by book number, chapter and zero-based index, through a BookVO that
     * carries only the book number.
     */
    private VerseVO verse(int book, int chapter, int index) {
        return new VerseDao(app, bible).getVersesByChapter(new BookVO().setBookNumber(book), chapter).get(index);
    }

    /**
     * Fires a drawer menu item directly and returns the next started Intent, which is null when
     * the item only shows a dialog.
     */
    private Intent drawer(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void favouritesListTheFavouriteVersesAndOpenThem() {
        installed();
        // Entry 2 is favourites; with none marked, the screen reports that nothing was found.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class, entry(2)).setup().get();
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());

        // The verse is marked favourite in the database, and the screen is rebuilt from a fresh
        // entry so it lists that verse.
        new VerseDao(app, bible).toggleFavorite(verse(10, 2, 1));
        favorites = Robolectric.buildActivity(FavoriteActivity.class, entry(2)).setup().get();
        assertEquals("1 favorite verses", favorites.getSupportActionBar().getSubtitle());
        assertEquals("1 found", ShadowToast.getTextOfLatestToast());
        RecyclerView list = favorites.findViewById(R.id.recyclerView);
        // Each favourite row is prefixed with the book name and chapter (two spaces before the
        // number) and a blank line.
        assertEquals("GENESIS CHAPTER  2\n\nAnd on the seventh day God ended his work.", text(item(list, 0), R.id.tvVerseText));
        item(list, 0).performClick();
        VerseActivity verses = follow(favorites, VerseActivity.class);
        // Opening the row lands on chapter 2 with INDEX_SELECTED 1, the same zero-based index the
        // verse was read with.
        assertEquals("GEN Chapter 2 1", verses.getSupportActionBar().getTitle() + " " + verses.getSupportActionBar().getSubtitle()
                + " " + verses.getIntent().getIntExtra("INDEX_SELECTED", 0));
    }

    @Test
    public void searchEntriesFindTagsNotesOrTextAndOpenTheVerse() {
        installed();
        // This verse gets a note and a tag, and its text contains Reuben, so each of the three
        // search kinds has exactly one hit on it.
        VerseVO tagged = verse(20, 1, 1).setVerseNote("remember");
        tagged.setVerseTag("LOVE");
        new VerseDao(app, bible).updateVerseTagAndNote(tagged);
        // Each query is a lower-case fragment; "lov" must match the tag LOVE, so matching accepts
        // a part and ignores case.
        String[] words = {"lov", "remem", "reuben"};
        for (int option = 0; option < 3; option++) {
            // Entries 4, 5 and 6 pass OPCAO 0, 1 and 2, which the search screen shows as Tags,
            // Notes and Verses.
            Intent intent = entry(4 + option);
            assertEquals(option, intent.getIntExtra("OPCAO", -1));
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
            assertEquals(new String[]{"Tags", "Notes", "Verses"}[option], search.getSupportActionBar().getSubtitle());
            RecyclerView list = search.findViewById(R.id.recyclerView);
            // An empty query leaves the list without an adapter rather than listing everything.
            search.onQueryTextSubmit("");
            idle();
            assertNull(list.getAdapter());
            search.onQueryTextSubmit(words[option]);
            idle();
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(text(item(list, 0), R.id.tvVerseText).endsWith("Reuben, Simeon, Levi, and Judah."));
            // A query with no hit reports that nothing was found; the real word is then searched
            // again so there is a row to tap.
            search.onQueryTextSubmit("nowhere");
            idle();
            assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
            search.onQueryTextSubmit(words[option]);
            idle();
            item(list, 0).performClick();
            VerseActivity verses = follow(search, VerseActivity.class);
            // The opened chapter is EXO with INDEX_SELECTED 1, matching the verse's index.
            assertEquals("EXO 1", verses.getSupportActionBar().getTitle() + " " + verses.getIntent().getIntExtra("INDEX_SELECTED", 0));
        }
    }

    @Test
    public void lastReadingOpensWhereTheVersionWasLeftOrAtTheFirstBook() {
        installed();
        // With no saved place, last reading starts at Genesis chapter 1 with index 0.
        Intent first = entry(3);
        assertEquals("Genesis 1 0", ((BookVO) first.getSerializableExtra("BOOK")).getFullName() + " "
                + first.getIntExtra("CHAPTER", 0) + " " + first.getIntExtra("INDEX_SELECTED", -1));

        // The BOOK extra is the verse's own BookVO with names set, so the saved place can be shown
        // as Exodus.
        Intent exodus = new Intent(app, VerseActivity.class).putExtra("BIBLIA", bible)
                .putExtra("BOOK", verse(20, 1, 0).getBook().setFullName("Exodus").setShortName("Exo")).putExtra("INDEX_SELECTED", 1);
        // Running the reading screen through destroy is what stores the place; the next
        // last-reading entry then opens VerseActivity at Exodus 1, index 1.
        Robolectric.buildActivity(VerseActivity.class, exodus).setup().pause().stop().destroy();
        Intent last = entry(3);
        assertEquals("Exodus 1 1", ((BookVO) last.getSerializableExtra("BOOK")).getFullName() + " "
                + last.getIntExtra("CHAPTER", 0) + " " + last.getIntExtra("INDEX_SELECTED", -1));
        assertEquals(VerseActivity.class.getName(), last.getComponent().getClassName());
    }

    @Test
    public void theDrawerSharesTheAppThroughAChooser() {
        main = start();
        Intent share = drawer(R.id.nav_share);
        assertEquals(CompartilharFull.class.getName(), share.getComponent().getClassName());
        // Only create() is run, because the share screen starts its chooser and finishes during
        // that step.
        CompartilharFull sharing = Robolectric.buildActivity(CompartilharFull.class, share).create().get();
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share the app", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps an ACTION_SEND Intent that carries the subject and the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " A public domain Bible Read the Bible in many languages with World Bible.",
                send.getAction() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sharing.isFinishing());
    }

    /**
     * Sets the stars on the latest alert dialog's view, which is a RatingBar, and presses its
     * positive button.
     */
    private void rate(float stars) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) shadowOf(dialog).getView()).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theDrawerLinksOpenTheirPagesAndFeedbackRatesTheApp() {
        main = start();
        // Clears what start() launched, so each drawer() call returns the Intent its own item
        // started.
        shadowOf(main).clearNextStartedActivities();
        // The rating, other-apps and social items each start an Intent whose data is the page
        // address.
        assertEquals("https://play.google.com/store/apps/details?id=com.solmeren.publicdomainbible.worldbible",
                drawer(R.id.nav_classificar_app).getDataString());
        assertEquals("https://play.google.com/store/apps/developer?id=JORDAN+EXAMPLE", drawer(R.id.nav_outros_app).getDataString());
        assertEquals("https://www.facebook.com/sample.mobile/", drawer(R.id.nav_facebook).getDataString());

        // Feedback starts nothing by itself; it shows the rating dialog.
        assertNull(drawer(R.id.nav_feedback));
        // Three stars lead to the store page, while two stars, below, lead to a mail draft.
        rate(3);
        assertEquals("https://play.google.com/store/apps/details?id=com.solmeren.publicdomainbible.worldbible",
                shadowOf(main).getNextStartedActivity().getDataString());
        drawer(R.id.nav_feedback);
        rate(2);
        // The low rating sends ACTION_SENDTO with a bare mailto: address and the app name as
        // subject.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto: World Bible", mail.getAction() + " " + mail.getDataString() + " "
                + mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
