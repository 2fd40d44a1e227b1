/*
 * Robolectric tests that walk the catalogue: the country list, a country's versions, installing
 * from the test download source, the installed-versions screen and the home version picker. Each
 * test starts from start() and reaches later screens in one of two ways: by clicking a row and
 * passing the clicked activity to follow() with the class expected next, or by building the
 * activity directly from an Intent that carries EXTRA_PAIS. Installs persist through BibliaDao and
 * the files directory of app. Later checks therefore read the installed list and the .SQLITE3
 * files straight from there as well as from the screens.
 */
package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solmeren.publicdomainbible.activity.BibliaActivity;
import com.solmeren.publicdomainbible.activity.BookActivity;
import com.solmeren.publicdomainbible.activity.FavoriteActivity;
import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.activity.PaisActivity;
import com.solmeren.publicdomainbible.activity.VersoesActivity;
import com.solmeren.publicdomainbible.model.BibliaVO;
import com.solmeren.publicdomainbible.repository.BibliaDao;
import com.solmeren.publicdomainbible.worldbible.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class CatalogueTest extends AppTest {

    @Test
    public void countriesWithDownloadOnAreListedWithFlagAndVersionCount() {
        PaisActivity countries = countries(start());
        RecyclerView list = countries.findViewById(R.id.recicleView);
        // Two countries are listed: row 0 is Brazil and row 1 the United States, as the texts
        // below show.
        assertEquals(2, list.getAdapter().getItemCount());
        View brazil = item(list, 0), usa = item(list, 1);
        // Local name, English name and count are joined with spaces, so one assertion covers all
        // three labels; the count reads "1 available versions" with no singular form.
        assertEquals("Brasil Brazil 1 available versions", text(brazil, R.id.tvLangLocalName) + " "
                + text(brazil, R.id.tvLangEnglishName) + " " + text(brazil, R.id.tvTotalVersoes));
        assertEquals("2 available versions", text(usa, R.id.tvTotalVersoes));
        assertEquals(R.drawable.ic_image, image(brazil, R.id.ivFlag));
        // The United States row gives -1 from image() where Brazil gives ic_image, so only
        // Brazil's flag is expected to be that drawable.
        assertEquals(-1, image(usa, R.id.ivFlag));

        // Tapping a country opens its versions, with the country name as the action bar title.
        usa.performClick();
        BibliaActivity bibles = follow(countries, BibliaActivity.class);
        assertEquals("United States", bibles.getSupportActionBar().getTitle());
    }

    @Test
    public void installingAVersionDownloadsItAndTheCountryListThenOffersItsBooks() {
        PaisActivity countries = countries(start());
        item((RecyclerView) countries.findViewById(R.id.recicleView), 1).performClick();
        BibliaActivity bibles = follow(countries, BibliaActivity.class);
        RecyclerView list = bibles.findViewById(R.id.recicleView);
        View kjv = item(list, 0);
        assertEquals("KJV 1611 King James Version", text(kjv, R.id.tvSigla) + " " + text(kjv, R.id.tvAnoPublicacao)
                + " " + text(kjv, R.id.tvVersaoNome));
        // ic_download_cinza marks a version not yet installed; once installed, the same row shows
        // ic_ok_cinza instead.
        assertEquals(R.drawable.ic_download_cinza, image(kjv, R.id.ivIndicadorDownload));

        kjv.performClick();
        // The download runs after the tap, so idle() comes before the toast and the file are
        // checked.
        idle();
        assertEquals("Installed successfully", ShadowToast.getTextOfLatestToast());
        // The version is stored as a database file named by its abbreviation plus .SQLITE3 in the
        // app's files directory.
        assertTrue(new File(app.getFilesDir(), "KJV.SQLITE3").exists());
        // A successful install moves on to the installed-versions screen, whose first row is the
        // new version.
        VersoesActivity installed = follow(bibles, VersoesActivity.class);
        assertEquals("King James Version", text(item((RecyclerView) installed.findViewById(R.id.recyclerView), 0), R.id.tvNome));
        // getLocalInstalacao() is 1 for this install, and the refresh test expects that value to
        // survive.
        assertEquals(1, new BibliaDao(app).listInstalled().get(0).getLocalInstalacao());

        // The country is read back from the stored record, so the reopened list reflects what
        // BibliaDao saved.
        Intent again = new Intent(app, BibliaActivity.class).putExtra("EXTRA_PAIS", new BibliaDao(app).listInstalled().get(0).getPais());
        bibles = Robolectric.buildActivity(BibliaActivity.class, again).setup().get();
        kjv = item((RecyclerView) bibles.findViewById(R.id.recicleView), 0);
        assertEquals(R.drawable.ic_ok_cinza, image(kjv, R.id.ivIndicadorDownload));
        // Once the version is installed, a tap opens the book list instead of downloading again,
        // and the chosen BibliaVO travels as the serializable BIBLIA extra.
        kjv.performClick();
        BookActivity books = follow(bibles, BookActivity.class);
        assertEquals("KJV", ((BibliaVO) books.getIntent().getSerializableExtra("BIBLIA")).getSigla());
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesTheVersionToTapAgain() {
        PaisActivity countries = countries(start());
        item((RecyclerView) countries.findViewById(R.id.recicleView), 1).performClick();
        BibliaActivity bibles = follow(countries, BibliaActivity.class);
        // With downloads stopped, the download started by the next tap cannot succeed.
        downloads.stop();
        item((RecyclerView) bibles.findViewById(R.id.recicleView), 0).performClick();
        idle();
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // The versions screen stays open so the same row can be tapped again, and nothing is
        // recorded as installed.
        assertFalse(bibles.isFinishing());
        assertEquals(0, new BibliaDao(app).listInstalled().size());
    }

    @Test
    public void refreshingTheCatalogueKeepsTheInstalledDefaultVersion() {
        PaisActivity countries = countries(start());
        // install(countries, 1, 1) installs WEB, as the final check shows, and that record is then
        // made default.
        install(countries, 1, 1);
        BibliaDao dao = new BibliaDao(app);
        dao.setDefault(dao.listInstalled().get(0));

        // Refresh restarts the country screen; the installed record must come through with
        // isDefault and getLocalInstalacao() still 1.
        shadowOf(countries).clickMenuItem(R.id.nav_refresh);
        idle();
        assertEquals(PaisActivity.class.getName(), shadowOf(countries).getNextStartedActivity().getComponent().getClassName());
        List<BibliaVO> installed = dao.listInstalled();
        assertEquals(1, installed.size());
        assertEquals("WEB 1 1", installed.get(0).getSigla() + " " + installed.get(0).getIsDefault() + " "
                + installed.get(0).getLocalInstalacao());
    }

    /**
     * Long-presses a row and picks an option by position from the dialog's list; in the test
     * below, option 0 makes the version default and option 1 removes it.
     */
    private void longPressChoose(RecyclerView list, int position, int option) {
        item(list, position).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    @Test
    public void installedVersionsCanBeMadeDefaultAndRemoved() {
        MainActivity main = start();
        // Two versions are installed; KJV ends up first and WEB second, with WEB unchecked.
        install(countries(main), 1, 0);
        install(countries(main), 1, 1);
        VersoesActivity versions = Robolectric.buildActivity(VersoesActivity.class).setup().get();
        RecyclerView list = versions.findViewById(R.id.recyclerView);
        assertEquals(R.drawable.ic_uncheced, image(item(list, 1), R.id.ivChecked));

        longPressChoose(list, 1, 0);
        list = versions.findViewById(R.id.recyclerView);
        idle();
        // Making WEB default moves it to the top with the check mark, so row 0 is now WEB.
        assertEquals("World English Bible", text(item(list, 0), R.id.tvNome));
        assertEquals(R.drawable.ic_checked, image(item(list, 0), R.id.ivChecked));
        // Tapping an installed version starts a screen with that version as the BIBLIA extra.
        item(list, 0).performClick();
        assertEquals("WEB", ((BibliaVO) shadowOf(versions).getNextStartedActivity().getSerializableExtra("BIBLIA")).getSigla());

        // Removing WEB deletes its database file and drops its row, leaving only KJV.
        longPressChoose(list, 0, 1);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("King James Version", text(item(list, 0), R.id.tvNome));
        assertFalse(new File(app.getFilesDir(), "WEB.SQLITE3").exists());
        Intent usa = new Intent(app, BibliaActivity.class).putExtra("EXTRA_PAIS", new BibliaDao(app).listInstalled().get(0).getPais());
        RecyclerView bibles = Robolectric.buildActivity(BibliaActivity.class, usa).setup().get().findViewById(R.id.recicleView);
        // Row 1 of the United States list is WEB; with its file gone, it is back to the download
        // indicator.
        assertEquals(R.drawable.ic_download_cinza, image(item(bibles, 1), R.id.ivIndicadorDownload));
    }

    @Test
    public void theVersionPickerOffersTheInstalledVersionsOrSaysThereAreNone() {
        MainActivity main = start();
        RecyclerView menu = main.findViewById(R.id.recyclerView);
        // The count of dialogs shown so far is kept, so the test can show that the empty case
        // opens none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        item(menu, 2).performClick();
        assertEquals("No version installed yet", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // install(countries(main), 0, 0) installs ARC from the first country.
        install(countries(main), 0, 0);
        item(menu, 2).performClick();
        RecyclerView versions = dialogList();
        // In the picker the check-mark view is hidden, unlike on the installed-versions screen.
        assertEquals(View.GONE, item(versions, 0).findViewById(R.id.ivChecked).getVisibility());
        item(versions, 0).performClick();
        Intent favorites = shadowOf(main).getNextStartedActivity();
        // Picking from home entry 2 opens the favourites screen for the chosen version.
        assertEquals(FavoriteActivity.class.getName(), favorites.getComponent().getClassName());
        assertEquals("ARC", ((BibliaVO) favorites.getSerializableExtra("BIBLIA")).getSigla());
    }
}
