package com.nortatra.foretee.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.BlankFragment;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.DBHelperClass;

import org.junit.Test;

/** Store profile (ShopsDetails) opened from the stores tab: details, pad strips, bookmark. */
public class StoreProfileTest extends AppTest {

    /** Taps the grid tile that shows the given store name. */
    static Intent openTile(Activity host, RecyclerView grid, String name) {
        waitFor(name + " in the grid", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView t = grid.getChildAt(i).findViewById(R.id.txt_ping);
                if (t != null && name.contentEquals(t.getText())) {
                    StoresTabTest.pause();
                    grid.getChildAt(i).findViewById(R.id.conLay).performClick();
                    return true;
                }
            }
            return false;
        });
        return waitForStarted(host);
    }

    static int count(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    @Test
    public void profileShowsTheStoreItsPadsOnceAndBookmarkReachesServerAndList() throws Exception {
        signIn("1");
        new StoresTabTest().atPhoenix();
        // At Scottsdale Rd, so store 111 is the nearest tile.
        prefs().saveAStringToSharedPrefernce("Lattitude", "33.539");
        prefs().saveAStringToSharedPrefernce("longitude", "-111.926");
        FeedActivity feed = launch(FeedActivity.class);
        BlankFragment all = StoresTabTest.page(StoresTabTest.storesTab(feed), "all");
        RecyclerView grid = all.getView().findViewById(R.id.feed_all_recycler_view);
        Intent open = openTile(feed, grid, "Desert Pro Golf Shop");
        ShopsDetails profile = (ShopsDetails) follow(open);
        StoresTabTest.settle();
        assertEquals("Desert Pro Golf Shop", ((TextView) profile.findViewById(R.id.Coursename)).getText().toString());
        // Store 111 has one pad (deal 201): the deal strip and the nearby strip show it once,
        // though the profile reloads its strips when the fresh details arrive.
        assertEquals(1, count(profile, R.id.deals_recycler));
        assertEquals(1, count(profile, R.id.nearby_recycler));

        StoresTabTest.pause();
        profile.findViewById(R.id.add_fav_store).performClick();
        StoresTabTest.settle();
        assertTrue(server.state().isFavourite("1", "111"));
        DBHelperClass db = new DBHelperClass(feed);
        db.openDatabase();
        assertTrue(db.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID='111'"));

        StoresTabTest.pause();
        profile.findViewById(R.id.img_back_store).performClick();
        assertTrue(profile.isFinishing());
        shadowOf(feed).receiveResult(open, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        // The tile's row now carries the bookmark.
        assertTrue(db.checkIfTableValueExist("SELECT * FROM TBL_ALLSTORES WHERE STORE_TYPE='allLIST' AND FLD_ID='111' AND OBJECT LIKE '%\"favorite\":\"yes\"%'"));
        call("app/favourite/add", "1", "favType", "store", "recordId", "111", "status", "0");
    }
}
