package com.nortatra.foretee.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.notification.SeeAllStores;

import org.junit.Test;

/** See all stores (opened from a push with a category and a point): the list, a tap, the bookmark coming back. */
public class SeeAllStoresTest extends AppTest {

    static int bookmarkIcon(RecyclerView grid, int position) {
        waitFor("tile " + position, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return grid.findViewHolderForAdapterPosition(position) != null;
        });
        ImageView icon = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.favourite);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Opens the tile at position 0 in ShopsDetails, taps the bookmark and comes back. */
    static void toggleInProfile(SeeAllStores list, RecyclerView grid) throws Exception {
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.conLay).performClick();
        Intent open = waitForStarted(list);
        assertEquals("all_Stores", open.getStringExtra("from_tag"));
        ShopsDetails profile = (ShopsDetails) follow(open);
        StoresTabTest.settle();
        StoresTabTest.pause();
        profile.findViewById(R.id.add_fav_store).performClick();
        StoresTabTest.settle();
        StoresTabTest.pause();
        profile.findViewById(R.id.img_back_store).performClick();
        shadowOf(list).receiveResult(open, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
    }

    @Test
    public void listsTheCategorysStoresNearThePointAndFollowsTheBookmarkMadeInTheProfile() throws Exception {
        signIn("1");
        Intent push = new Intent(context(), SeeAllStores.class)
                .putExtra("Prefvalue", "{\"storeType\":\"instruction\",\"latitude\":\"33.4484\",\"longitude\":\"-112.074\"}");
        SeeAllStores list = launch(SeeAllStores.class, push);
        StoresTabTest.settle();
        RecyclerView grid = list.findViewById(R.id.Id_recycler_all_stores);
        // Instruction only (113, 114), nearest first: Short Game School is downtown.
        assertEquals(2, StoresTabTest.shown(grid));
        assertEquals(R.drawable.bookmark_filled_white, bookmarkIcon(grid, 0));

        toggleInProfile(list, grid);
        assertTrue(server.state().isFavourite("1", "114"));
        assertEquals(R.drawable.bookmark_filled_green, bookmarkIcon(grid, 0));

        toggleInProfile(list, grid);
        assertFalse(server.state().isFavourite("1", "114"));
        assertEquals(R.drawable.bookmark_filled_white, bookmarkIcon(grid, 0));
    }
}
