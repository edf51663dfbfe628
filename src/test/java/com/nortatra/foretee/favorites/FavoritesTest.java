package com.nortatra.foretee.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.shops.ShopsDetails;
import com.nortatra.foretee.shops.StoresTabTest;

import org.junit.Test;

import java.time.Duration;

/** Favourites: the grid from app/favourite/list, the category filter, un-bookmarking, the log-in prompt. */
public class FavoritesTest extends AppTest {

    /** The tile showing the given title, once laid out. */
    static View tile(RecyclerView grid, String title) {
        View[] found = new View[1];
        waitFor("the tile " + title, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView t = grid.getChildAt(i).findViewById(R.id.coursename);
                if (t != null && title.contentEquals(t.getText())) found[0] = grid.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void gridFiltersByCategoryAndUnbookmarkingInTheProfileOrOnATileRemovesIt() throws Exception {
        signIn("1");
        new StoresTabTest().atPhoenix();
        call("app/favourite/add", "1", "favType", "store", "recordId", "111", "status", "1");
        call("app/favourite/add", "1", "favType", "golfcourse", "recordId", "101", "status", "1");
        FeedActivity feed = launch(FeedActivity.class);
        StoresTabTest.storesTab(feed).getView().findViewById(R.id.img_favorite).performClick();
        FavoritesActivity favs = (FavoritesActivity) follow(waitForStarted(feed));
        StoresTabTest.settle();
        RecyclerView grid = favs.findViewById(R.id.recycler_favorite);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Filter: golf courses only ("all" is left out of the strip).
        favs.findViewById(R.id.filter_card).performClick();
        RecyclerView strip = favs.findViewById(R.id.Id_fav_Cat_recycler);
        waitFor("the category strip", () -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Id_parent_category).performClick();
        favs.findViewById(R.id.Id_apply_filter).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        tile(grid, "Papago Golf Course");
        favs.findViewById(R.id.filter_card).performClick();
        favs.findViewById(R.id.txt_reset).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());

        // The store opens in its profile; un-bookmarked there, its tile goes.
        tile(grid, "Desert Pro Golf Shop").findViewById(R.id.cardview).performClick();
        StoresTabTest.settle();
        Intent open = waitForStarted(favs);
        ShopsDetails profile = (ShopsDetails) follow(open);
        StoresTabTest.settle();
        StoresTabTest.pause();
        profile.findViewById(R.id.add_fav_store).performClick();
        StoresTabTest.settle();
        assertFalse(server.state().isFavourite("1", "111"));
        StoresTabTest.pause();
        profile.findViewById(R.id.img_back_store).performClick();
        shadowOf(favs).receiveResult(open, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        StoresTabTest.settle();
        assertEquals(1, grid.getAdapter().getItemCount());

        // The course is un-bookmarked on its tile.
        tile(grid, "Papago Golf Course").findViewById(R.id.removeFavorite).performClick();
        StoresTabTest.settle();
        assertFalse(server.state().isFavourite("1", "101"));
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favs.findViewById(R.id.empty_favourite_LinerLayout).getVisibility());
    }

    @Test
    public void loggedOutShowsTheLogInPromptWhichOpensLogInWithoutGoingBack() {
        Intent intent = new Intent(context(), FavoritesActivity.class).putExtra("isFrom", "StoreTab");
        FavoritesActivity favs = launch(FavoritesActivity.class, intent);
        assertEquals(View.VISIBLE, favs.findViewById(R.id.login_empty_view).getVisibility());
        assertEquals(View.GONE, favs.findViewById(R.id.recycler_favorite).getVisibility());
        favs.findViewById(R.id.txt_log_in).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(favs).getNextStartedActivity().getComponent().getClassName());
        // Not the back path, which would hand the stores tab a "go_to StoreTab" result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(favs).getResultCode());
        assertTrue(favs.isFinishing());
    }
}
