/*
 * Checks SeeAllStores opened from a push payload naming instruction stores near a point. Its first
 * row's bookmark icon must follow each toggle made in the store profile.
 */
package com.nortatra.foretee.shops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.notification.SeeAllStores;

import org.junit.Test;

/** See all stores (from a push naming a category and a point): the list, a tap, the bookmark coming back. */
public class SeeAllStoresTest extends JobTest {

    @Test
    public void listsTheCategorysStoresAndFollowsTheBookmarkToggledInTheProfile() throws Exception {
        signIn("1");
        SeeAllStores list = launch(SeeAllStores.class, new Intent(context(), SeeAllStores.class)
                .putExtra("Prefvalue", "{\"storeType\":\"instruction\",\"latitude\":\"33.4484\",\"longitude\":\"-112.074\"}"));
        settle();
        RecyclerView grid = list.findViewById(R.id.Id_recycler_all_stores);
        assertEquals(2, shown(grid)); // 113, 114; Short Game School (114) nearest
        // Pass i checks the icon and the server's bookmark, then passes 0 and 1 each toggle it
        // once. The result is white before any toggle, green after one and white again after two,
        // and the server holds a bookmark only at i == 1.
        int[] icons = {R.drawable.bookmark_filled_white, R.drawable.bookmark_filled_green, R.drawable.bookmark_filled_white};
        for (int i = 0; ; i++) {
            ImageView icon = row(grid, 0).findViewById(R.id.favourite);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(i == 1, server.state().isFavourite("1", "114"));
            if (i == 2) break;
            row(grid, 0).findViewById(R.id.conLay).performClick();
            Intent open = waitForStarted(list);
            ShopsDetails profile = (ShopsDetails) follow(open);
            settle();
            pause();
            profile.findViewById(R.id.add_fav_store).performClick();
            settle();
            pause();
            profile.findViewById(R.id.img_back_store).performClick();
            // The profile's result code and data are handed to the list by hand, which is what
            // lets the list redraw its first row.
            shadowOf(list).receiveResult(open, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        }
    }
}
