/*
 * Builds on JobTest's helpers. The favourites are seeded straight through app/favourite/add, and
 * the grid is reached by the stores tab's favourite icon, with each started intent followed into
 * its screen. After each change the grid's item count is checked. The store profile runs as its
 * own activity, so its result code and intent are passed back to the grid by hand with
 * receiveResult.
 */
package com.nortatra.foretee.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.shops.JobTest;
import com.nortatra.foretee.shops.ShopsDetails;

import org.junit.Test;

/** Favourites: the grid from app/favourite/list, the category filter, un-bookmarking, the log-in prompt. */
public class FavoritesTest extends JobTest {

    @Test
    public void gridFiltersByCategoryAndUnbookmarkingInTheProfileOrOnATileRemovesIt() throws Exception {
        String fay = newUser("Fay");
        signIn(fay);
        at("33.4484", "-112.074");
        // A store and a golf course are bookmarked, so the category filter has two kinds of tile
        // to split.
        call("app/favourite/add", fay, "favType", "store", "recordId", "111", "status", "1");
        call("app/favourite/add", fay, "favType", "golfcourse", "recordId", "101", "status", "1");
        FeedActivity feed = launch(FeedActivity.class);
        storesTab(feed).getView().findViewById(R.id.img_favorite).performClick();
        FavoritesActivity favs = (FavoritesActivity) follow(waitForStarted(feed));
        settle();
        RecyclerView grid = favs.findViewById(R.id.recycler_favorite);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Filter on golf courses (the strip leaves out "all"), then reset.
        favs.findViewById(R.id.filter_card).performClick();
        row(favs.findViewById(R.id.Id_fav_Cat_recycler), 0).findViewById(R.id.Id_parent_category).performClick();
        // Applying the filter narrows the grid to the one golf-course tile; reset brings both
        // back.
        favs.findViewById(R.id.Id_apply_filter).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, R.id.coursename, "Papago Golf Course");
        favs.findViewById(R.id.filter_card).performClick();
        favs.findViewById(R.id.txt_reset).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());

        // The store opens in its profile; un-bookmarked there, its tile goes.
        row(grid, R.id.coursename, "Desert Pro Golf Shop").findViewById(R.id.cardview).performClick();
        settle();
        Intent open = waitForStarted(favs);
        ShopsDetails profile = (ShopsDetails) follow(open);
        settle();
        pause();
        // Un-bookmarking in the profile reaches the backend before the screen is left.
        profile.findViewById(R.id.add_fav_store).performClick();
        settle();
        assertFalse(server.state().isFavourite(fay, "111"));
        pause();
        profile.findViewById(R.id.img_back_store).performClick();
        // The grid only drops the tile when it gets the profile's result for the intent that
        // opened it.
        shadowOf(favs).receiveResult(open, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        settle();
        assertEquals(1, grid.getAdapter().getItemCount());

        // The course is un-bookmarked on its tile.
        row(grid, R.id.coursename, "Papago Golf Course").findViewById(R.id.removeFavorite).performClick();
        settle();
        assertFalse(server.state().isFavourite(fay, "101"));
        assertEquals(0, grid.getAdapter().getItemCount());
        // With no tiles left, the empty-state layout is shown.
        assertEquals(View.VISIBLE, favs.findViewById(R.id.empty_favourite_LinerLayout).getVisibility());
    }

    @Test
    public void loggedOutShowsTheLogInPromptWhichOpensLogInWithoutGoingBack() {
        // No one is signed in, and the screen is opened as from the stores tab.
        FavoritesActivity favs = launch(FavoritesActivity.class, new Intent(context(), FavoritesActivity.class).putExtra("isFrom", "StoreTab"));
        assertEquals(View.VISIBLE, favs.findViewById(R.id.login_empty_view).getVisibility());
        // The grid stays hidden while the log-in view is shown.
        assertEquals(View.GONE, favs.findViewById(R.id.recycler_favorite).getVisibility());
        favs.findViewById(R.id.txt_log_in).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(favs).getNextStartedActivity().getComponent().getClassName());
        // Not also the back path, which hands the stores tab a "go_to StoreTab" result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(favs).getResultCode());
        assertTrue(favs.isFinishing());
    }
}
