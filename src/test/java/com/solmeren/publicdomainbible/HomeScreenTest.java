/*
 * Checks the home screen on the plain Robolectric runner. It covers the title, the permission
 * request made at start, the seven grid labels in order, and that the first two entries open the
 * installed-versions and country screens.
 */
package com.solmeren.publicdomainbible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solmeren.publicdomainbible.activity.MainActivity;
import com.solmeren.publicdomainbible.activity.PaisActivity;
import com.solmeren.publicdomainbible.activity.VersoesActivity;
import com.solmeren.publicdomainbible.worldbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeShowsTitleAndSevenEntriesThatOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("World Bible", main.getSupportActionBar().getTitle());
        // The request code the home screen used for the permission it asked for at start.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        List<String> labels = new ArrayList<>();
        // findViewHolderForAdapterPosition gives a holder only for rows that are laid out, so
        // reading all seven shows that every entry is bound.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            labels.add(((TextView) holder.itemView.findViewById(R.id.tvLabel)).getText().toString());
        }
        assertEquals("[Installed versions, available versions, Favorites, Last reading, Tags, Notes, Verses]", labels.toString());

        // Entry 0 needs no installed version and opens the installed-versions screen directly, as
        // entry 1 does for countries.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(VersoesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PaisActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
