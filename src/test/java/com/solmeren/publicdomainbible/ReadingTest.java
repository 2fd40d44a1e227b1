/*
 * Robolectric tests for reading KJV: the book list with its read share and name filter, and on the
 * verse screen chapter moves, selection, colours, tags, notes, sharing, font size, speech and
 * favourites. genesis() installs KJV and opens Genesis chapter 1 through a tap on the book list.
 * It keeps the ActivityController in reading, so a test can later drive pause, stop and destroy.
 * Results are checked both on screen and in the database through saved(), whose book number 10 is
 * where the Genesis edits land, as the checks show.
 */
package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmeren.publicdomainbible.activity.BookActivity;
import com.solmeren.publicdomainbible.activity.ChapterActivity;
import com.solmeren.publicdomainbible.activity.VerseActivity;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.model.BookVO;
import com.solmeren.publicdomainbible.model.VerseVO;
import com.solmeren.publicdomainbible.repository.BookRepository;
import com.solmeren.publicdomainbible.repository.VerseDao;
import com.solmeren.publicdomainbible.util.CompartilharFull;
import com.solmeren.publicdomainbible.util.Preferences;
import com.solmeren.publicdomainbible.util.SessionManager;
import com.solmeren.publicdomainbible.worldbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

public class ReadingTest extends AppTest {

    /**
     * Set by books(), so saved() reads from the version installed in the same test.
     */
    private BibliaVO bible;
    /**
     * Kept so a test can end the reading screen's lifecycle and see what it saves.
     */
    private ActivityController<VerseActivity> reading;

    private BookActivity books() {
        bible = installKjv(start());
        return books(bible);
    }

    /** Opens Genesis 1 from the book list, as a tap does. */
    private VerseActivity genesis() {
        BookActivity books = books();
        item(list(books), 0).performClick();
        // The screen is built from the Intent the tap started, so it gets the same BOOK and
        // CHAPTER extras a user would.
        reading = Robolectric.buildActivity(VerseActivity.class, shadowOf(books).getNextStartedActivity()).setup();
        return reading.get();
    }

    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Reads one chapter's verses as stored, fresh on each call, so checks see what the screen
     * wrote.
     */
    private List<VerseVO> saved(int chapter) {
        return new VerseDao(app, bible).getVersesByChapter(new BookVO().setBookNumber(10), chapter);
    }

    private static String heading(VerseActivity verses) {
        return verses.getSupportActionBar().getTitle() + " " + verses.getSupportActionBar().getSubtitle();
    }

    private static void menu(VerseActivity verses, int id) {
        shadowOf(verses).clickMenuItem(id);
        idle();
    }

    /** Answers the dialog shown last with its positive button, after typing the text if any. */
    private static void answer(int field, String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null text means a confirmation dialog with no field; field is then unused, which is
        // why callers pass 0.
        if (text != null) {
            ((EditText) dialog.findViewById(field)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Each tap toggles, so passing a position twice selects it and then lets it go.
     */
    private static void select(VerseActivity verses, int... positions) {
        for (int position : positions) {
            item(list(verses), position).performClick();
        }
    }

    @Test
    public void booksShowTheirReadShareFilterByNameAndOpenAtChapterOne() {
        BookActivity books = books();
        View genesis = item(list(books), 0);
        // The test version holds three books; names are upper case and the read share starts at
        // 0.00 % with two decimals.
        assertEquals(3, list(books).getAdapter().getItemCount());
        assertEquals("GENESIS 0.00 %", text(genesis, R.id.tvBookName) + " " + text(genesis, R.id.tvPercentual));

        SearchView search = (SearchView) shadowOf(books).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Submitting "ex" through the search view keeps only EXODUS; an empty submit brings all
        // three back.
        search.setQuery("ex", true);
        idle();
        assertEquals(1, list(books).getAdapter().getItemCount());
        assertEquals("EXODUS", text(item(list(books), 0), R.id.tvBookName));
        books.onQueryTextSubmit("");
        idle();
        assertEquals(3, list(books).getAdapter().getItemCount());
        assertEquals("Exodus", new BookRepository(app, bible).getAllBooks(1).get(0).getFullName());

        item(list(books), 0).performClick();
        Intent open = shadowOf(books).getNextStartedActivity();
        assertEquals("Genesis 1", ((BookVO) open.getSerializableExtra("BOOK")).getFullName() + " " + open.getIntExtra("CHAPTER", 0));
        // After chapter 1 is marked read and the list rebuilt, Genesis shows 60.00 %: chapter 1's
        // three verses are three fifths of the book's verses.
        menu(Robolectric.buildActivity(VerseActivity.class, open).setup().get(), R.id.action_marcar_cap_lido);
        books = Robolectric.buildActivity(BookActivity.class, books.getIntent()).setup().get();
        assertEquals("60.00 %", text(item(list(books), 0), R.id.tvPercentual));
    }

    @Test
    public void aChapterShowsItsVersesMovesAcrossBooksAndSavesThePlaceOnLeaving() throws Exception {
        // A new session manager, so that its wake lock is made, and seen, in this test.
        Field session = SessionManager.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        VerseActivity verses = genesis();
        View first = item(list(verses), 0);
        assertEquals("1 In the beginning God created the heaven and the earth.",
                text(first, R.id.tvVerseNumber) + " " + text(first, R.id.tvVerseText));
        // A verse without a colour gets a white background, and its tag and note rows stay hidden
        // until set.
        assertEquals(Color.WHITE, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(View.GONE, first.findViewById(R.id.llTag).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.llNote).getVisibility());
        assertEquals("GEN Chapter 1", heading(verses));
        // The session holds a wake lock while the chapter is open; it is released once the screen
        // is destroyed.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        menu(verses, R.id.action_next_chapter);
        assertEquals("GEN Chapter 2", heading(verses));
        // Next from the last of Genesis's two chapters goes to Exodus chapter 1, and back returns
        // to Genesis 2.
        menu(verses, R.id.action_next_chapter);
        assertEquals("EXO Chapter 1", heading(verses));
        menu(verses, R.id.action_back_chapter);
        assertEquals("GEN Chapter 2", heading(verses));

        // A verse is selected first so the test can show that a cancelled pick drops the
        // selection.
        select(verses, 0);
        menu(verses, R.id.action_change_chapter);
        ChapterActivity chapters = follow(verses, ChapterActivity.class);
        assertEquals("This book has 2 chapters", chapters.getSupportActionBar().getTitle());
        // A cancelled pick keeps the chapter, with no verse left selected.
        shadowOf(verses).receiveResult(chapters.getIntent(), android.app.Activity.RESULT_CANCELED, null);
        // Selecting again gives "1 selected" rather than toggling back to none, which shows the
        // earlier selection was cleared.
        select(verses, 0);
        assertEquals("GEN 1 selected", heading(verses));
        GridView grid = chapters.findViewById(R.id.gridView);
        // Tapping the first cell sets result code 1; feeding that result to the verse screen moves
        // it to chapter 1.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(1, shadowOf(chapters).getResultCode());
        shadowOf(verses).receiveResult(chapters.getIntent(), 1, null);
        idle();
        assertEquals("GEN Chapter 1", heading(verses));

        // Leaving stores book 10 and chapter 1 under keys that end with the database file name,
        // and releases the wake lock.
        reading.pause().stop().destroy();
        assertEquals(10, Preferences.getInt(app, "LAST_BOOKKJV.SQLITE3", 0));
        assertEquals(1, Preferences.getInt(app, "LAST_CHAPTERKJV.SQLITE3", 0));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void selectedVersesAreColouredTaggedAndNoted() {
        VerseActivity verses = genesis();
        // Selecting shows the action buttons and puts a count in the subtitle.
        select(verses, 0);
        assertEquals(View.VISIBLE, verses.findViewById(R.id.fab_tag).getVisibility());
        assertEquals("1 selected", verses.getSupportActionBar().getSubtitle());

        verses.findViewById(R.id.fab_marca_texto).performClick();
        LinearLayout swatches = ShadowDialog.getLatestDialog().findViewById(R.id.layoutBackground);
        // The third swatch is stored as the string for #FFF59D and drawn as the row background;
        // saving also clears the selection, which hides the buttons.
        swatches.getChildAt(2).performClick();
        answer(0, null);
        assertEquals(Color.parseColor("#FFF59D"), Color.parseColor(saved(1).get(0).getVerseTextBackground()));
        assertEquals(Color.parseColor("#FFF59D"), ((ColorDrawable) item(list(verses), 0).getBackground()).getColor());
        assertEquals(View.GONE, verses.findViewById(R.id.fab_tag).getVisibility());

        select(verses, 0);
        verses.findViewById(R.id.fab_tag).performClick();
        // Tags are stored upper case, and tagging row 0 again appends FAITH after a comma and
        // space, so one verse can carry several tags.
        answer(R.id.etTag, "love");
        select(verses, 0, 1);
        verses.findViewById(R.id.fab_tag).performClick();
        answer(R.id.etTag, "faith");
        select(verses, 2);
        verses.findViewById(R.id.fab_tag).performClick();
        // An empty tag leaves row 2's tag empty and keeps it selected, so the note that follows is
        // saved on it.
        answer(R.id.etTag, "");
        verses.findViewById(R.id.fab_coments).performClick();
        answer(R.id.etNote, "Read again");
        List<VerseVO> chapter = saved(1);
        assertEquals("LOVE, FAITH|FAITH|", chapter.get(0).getVerseTag() + "|" + chapter.get(1).getVerseTag() + "|" + chapter.get(2).getVerseTag());
        assertEquals("Read again", chapter.get(2).getVerseNote());
        assertEquals("Read again", text(item(list(verses), 2), R.id.tvNote));
        // A row with a note shows the note text and the note area.
        assertEquals(View.VISIBLE, item(list(verses), 2).findViewById(R.id.llNote).getVisibility());

        // Two selected and one let go: the dialog offers the tag of the one left.
        select(verses, 1, 0, 0);
        verses.findViewById(R.id.fab_tag).performClick();
        assertEquals("FAITH", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etTag)).getText().toString());
    }

    @Test
    public void selectedVersesOrTheWholeChapterAreShared() {
        VerseActivity verses = genesis();
        select(verses, 1);
        verses.findViewById(R.id.fab_share).performClick();
        Intent share = shadowOf(verses).getNextStartedActivity();
        assertEquals(CompartilharFull.class.getName(), share.getComponent().getClassName());
        // Shared text is the full book name, a colon and the chapter, a blank line, then each
        // selected verse as number and text followed by a blank line.
        assertEquals("Genesis: 1\n\n2 And the earth was without form, and void.\n\n", share.getStringExtra("TEXT"));

        // Sharing the whole chapter includes verses that were not selected, such as verse 3.
        menu(verses, R.id.action_share_all_chapter);
        assertTrue(shadowOf(verses).getNextStartedActivity().getStringExtra("TEXT").contains("3 And God said"));
    }

    @Test
    public void notesAndTagsAreClearedAfterAYesAndTheChapterIsMarkedReadOrNot() {
        VerseActivity verses = genesis();
        select(verses, 0);
        verses.findViewById(R.id.fab_tag).performClick();
        answer(R.id.etTag, "love");
        select(verses, 0);
        verses.findViewById(R.id.fab_coments).performClick();
        answer(R.id.etNote, "note");
        select(verses, 0);
        // Clearing tags asks for confirmation and leaves the note alone.
        menu(verses, R.id.action_remover_tag_selecionados);
        answer(0, null);
        assertEquals("|note", saved(1).get(0).getVerseTag() + "|" + saved(1).get(0).getVerseNote());
        select(verses, 0);
        menu(verses, R.id.action_remover_anotacoes_selecionado);
        answer(0, null);
        // A cleared note is stored as an empty string.
        assertEquals("", saved(1).get(0).getVerseNote());

        // Marking the chapter read or not also lets go of the selection.
        select(verses, 1);
        // Marking read needs no confirmation and flags the chapter's verses, seen on row 2 with
        // its read icon; unmarking asks first.
        menu(verses, R.id.action_marcar_cap_lido);
        assertEquals(1, saved(1).get(2).getVerseRead());
        assertEquals(View.VISIBLE, item(list(verses), 2).findViewById(R.id.ivLido).getVisibility());
        assertEquals("GEN Chapter 1", heading(verses));
        select(verses, 1);
        menu(verses, R.id.action_desmarcar_cap_lido);
        answer(0, null);
        assertEquals(0, saved(1).get(2).getVerseRead());
        assertEquals(View.GONE, verses.findViewById(R.id.fab_tag).getVisibility());
        select(verses, 1);
        assertEquals("GEN 1 selected", heading(verses));
    }

    @Test
    public void theFontSizeIsSavedFrom12To50AndTheVersesUseIt() {
        VerseActivity verses = genesis();
        menu(verses, R.id.action_font_size);
        SeekBar size = ShadowDialog.getLatestDialog().findViewById(R.id.seekBar);
        // Progress 30 is saved as FONT_SIZE, and the verse text size reads 30f.
        size.setProgress(30);
        idle();
        assertEquals(30, Preferences.getInt(app, "FONT_SIZE", 0));
        assertEquals(30f, ((TextView) item(list(verses), 0).findViewById(R.id.tvVerseText)).getTextSize(), 0.01f);
        // Values below 12 are raised to 12, both on the bar and in the saved preference.
        size.setProgress(5);
        assertEquals(12, size.getProgress());
        assertEquals(12, Preferences.getInt(app, "FONT_SIZE", 0));
    }

    @Test
    public void theChapterIsReadAloud() {
        VerseActivity verses = genesis();
        // Each verse becomes its own utterance, three for this chapter, in the form book; chapter;
        // verse; text.
        menu(verses, R.id.action_speak);
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertEquals(3, spoken.size());
        assertEquals("Genesis; Chapter 1; Verse 1; In the beginning God created the heaven and the earth.", spoken.get(0));
    }

    @Test
    public void aLongPressTogglesTheFavouriteAndReportsTheChangeForBackup() {
        VerseActivity verses = genesis();
        // A long press toggles the favourite flag in the database, swaps the star icon, shows a
        // toast and tells the backup manager that data changed; a second press reverses the flag.
        item(list(verses), 0).performLongClick();
        assertEquals(1, saved(1).get(0).getVerseFavorite());
        assertEquals(android.R.drawable.btn_star_big_on, image(item(list(verses), 0), R.id.ivStar));
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());

        item(list(verses), 0).performLongClick();
        assertEquals(0, saved(1).get(0).getVerseFavorite());
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
    }
}
