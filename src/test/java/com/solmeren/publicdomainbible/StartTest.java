/*
 * Runs a first start, then checks that the country table holds the catalogue's countries in
 * repository order, giving "Brazil United States ". With the download server stopped, a second
 * StartActivity then goes straight to MainActivity and opens no further dialog.
 */
package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.activity.StartActivity;
import com.solmeren.publicdomainbible.model.PaisVO;
import com.solmeren.publicdomainbible.repository.CountryRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void firstStartDownloadsTheCatalogueAndLaterStartsOpenTheHomeScreenAtOnce() {
        start();
        StringBuilder countries = new StringBuilder();
        for (PaisVO pais : new CountryRepository(app).getCountries()) {
            countries.append(pais.getPaisNomeEnglish()).append(' ');
        }
        assertEquals("Brazil United States ", countries.toString());

        // The server is stopped first, so a second start that tried to download would get no
        // answer. The dialog count is taken before the new activity is created so the two counts
        // can be compared.
        downloads.stop();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Only create() runs; the next started activity is read from the intent it fires.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
