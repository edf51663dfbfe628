/*
 * Checks the stores tab against the server. It covers the first page of nearby stores, the local
 * all-stores cache, load-more on scrolling, and a pull-to-refresh dropping a store the server no
 * longer has. It also checks that the map toggle fills the marker list with the chosen category's
 * stores.
 */
package com.nortatra.foretee.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.BaseFragment.BlankFragment;
import com.nortatra.foretee.BaseFragment.StoreTabs;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.shops.pojo.Course;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Stores tab: a BlankFragment per category, paged from app/store/list, refresh, load-more, map list. */
public class StoresTabTest extends JobTest {

    @Test
    public void pagesTheNearbyStoresLoadsMoreAndRefreshDropsRemovedOnes() throws Exception {
        signIn("1");
        at("33.4484", "-112.074");
        // Adds 8 copies of store 112, ids 910 to 917. With the seeded stores the test expects 13
        // in all.
        List<String> added = addCopies("112", "91", 8);
        try {
            FeedActivity feed = launch(FeedActivity.class);
            BlankFragment all = page(storesTab(feed), "all");
            RecyclerView grid = all.getView().findViewById(R.id.feed_all_recycler_view);
            waitFor("the first page of 10", () -> shown(grid) == 10);
            DBHelperClass db = new DBHelperClass(feed).openDatabase();
            // The app caches the grid in TBL_ALLSTORES with STORE_TYPE 'allLIST', and store 114
            // must already be there after the first page.
            assertTrue(db.checkIfTableValueExist("SELECT * FROM TBL_ALLSTORES WHERE STORE_TYPE='allLIST' AND FLD_ID='114'"));
            scrollToEnd(grid);
            waitFor("all 13 stores", () -> shown(grid) == 13);
            // A store leaves the server; pull-to-refresh drops it from the grid and the table.
            remove(added.subList(0, 1));
            all.onRefresh();
            waitFor("12 stores", () -> shown(grid) == 12);
            assertFalse(db.checkIfTableValueExist("SELECT * FROM TBL_ALLSTORES WHERE STORE_TYPE='allLIST' AND FLD_ID='910'"));
        } finally {
            // Copy 910 is already gone, and remove ignores it.
            remove(added);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapToggleTurnsTheChosenCategorysStoresIntoMarkers() throws Exception {
        signIn("1");
        at("33.4484", "-112.074");
        StoreTabs tab = storesTab(launch(FeedActivity.class));
        page(tab, "all");
        // Strip: all, equipment, instruction, restaurant. The user taps Instruction, then the map toggle.
        row(tab.getView().findViewById(R.id.Id_recyler_categories), 2).findViewById(R.id.Id_parent_category).performClick();
        page(tab, "instruction");
        tab.getView().findViewById(R.id.mapviewImage).performClick();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.Id_map_View_lyt).getVisibility());
        // Google Maps does not run here: the list the map-ready callback draws its markers from is checked.
        Field f = StoreTabs.class.getDeclaredField("markerList");
        // markerList is private, so it is read by reflection.
        f.setAccessible(true);
        List<Course> markers = (List<Course>) f.get(tab);
        List<String> ids = new ArrayList<>();
        waitFor("the instruction stores", () -> {
            ids.clear();
            // Iterating a copy keeps a change to the list during the loop from throwing
            // ConcurrentModificationException; ids is cleared at the start of every check.
            for (Course c : new ArrayList<>(markers)) ids.add(c.getId());
            return ids.size() == 2;
        });
        // The seeded instruction stores are 113 and 114, the same two SeeAllStoresTest lists.
        assertTrue(ids.contains("113") && ids.contains("114"));
    }
}
