package com.nortatra.foretee.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.BlankFragment;
import com.nortatra.foretee.BaseFragment.StoreTabs;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.shops.pojo.Course;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stores tab: one BlankFragment per category, paged from app/store/list, refresh, load-more, map list. */
public class StoresTabTest extends AppTest {

    /** The stand-in's stores, as a store owner adding them would leave them. */
    @SuppressWarnings("unchecked")
    public static Map<String, JsonObject> companies() throws Exception {
        Field f = server.state().getClass().getDeclaredField("companies");
        f.setAccessible(true);
        return (Map<String, JsonObject>) f.get(server.state());
    }

    /** Adds n copies of store 112 (equipment, Phoenix) with ids prefix + i. */
    public static List<String> addStores(String prefix, int n) throws Exception {
        return addCopies("112", prefix, n);
    }

    /** Adds n copies of the given store or course, named "Extra <id>". */
    public static List<String> addCopies(String of, String prefix, int n) throws Exception {
        List<String> ids = new ArrayList<>();
        synchronized (server.state()) {
            for (int i = 0; i < n; i++) {
                JsonObject c = companies().get(of).deepCopy();
                c.addProperty("id", prefix + i);
                c.addProperty("courseName", "Extra " + prefix + i);
                companies().put(prefix + i, c);
                ids.add(prefix + i);
            }
        }
        return ids;
    }

    public static void removeStores(List<String> ids) throws Exception {
        synchronized (server.state()) {
            for (String id : ids) companies().remove(id);
        }
    }

    public void atPhoenix() {
        prefs().saveAStringToSharedPrefernce("Lattitude", "33.4484");
        prefs().saveAStringToSharedPrefernce("longitude", "-112.074");
        prefs().saveAStringToSharedPrefernce("Location", "Phoenix, Arizona");
    }

    public static StoreTabs storesTab(FeedActivity feed) {
        FeedActivity.navigation.setSelectedItemId(R.id.navigation_others);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : feed.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreTabs) return (StoreTabs) f;
        }
        throw new AssertionError("no stores tab");
    }

    public static BlankFragment page(StoreTabs tab, String category) {
        BlankFragment[] found = new BlankFragment[1];
        waitFor("the " + category + " page", () -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof BlankFragment && category.equals(f.getArguments().getString(""))
                        && f.getView() != null) found[0] = (BlankFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The user scrolls the grid to its end (the scroll state change is the touch system's part). */
    public static void scrollToEnd(RecyclerView grid) throws Exception {
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(grid, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(grid, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Runs the main looper until no request of the app is in flight and no reply is pending. */
    public static void settle() throws Exception {
        Field f = com.nortatra.foretee.commonclass.Commonclass.class.getDeclaredField("CLIENT");
        f.setAccessible(true);
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) f.get(null)).dispatcher();
        waitFor("the requests to settle", () -> {
            boolean quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            return quiet && calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /** Lets the one-second double-tap guard of the screens pass. */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Stores shown: the adapter's rows less the footer and a trailing load-more row. */
    public static int shown(RecyclerView grid) {
        RecyclerView.Adapter<?> a = grid.getAdapter();
        int n = a.getItemCount() - 1;
        return n > 0 && a.getItemViewType(n - 1) == 2 ? n - 1 : n;
    }

    @Test
    public void storesTabPagesTheNearbyStoresLoadsMoreAndRefreshDropsRemovedOnes() throws Exception {
        signIn("1");
        atPhoenix();
        List<String> added = addStores("91", 8);
        try {
            FeedActivity feed = launch(FeedActivity.class);
            BlankFragment all = page(storesTab(feed), "all");
            RecyclerView grid = all.getView().findViewById(R.id.feed_all_recycler_view);
            waitFor("the first page of 10", () -> shown(grid) == 10);
            DBHelperClass db = new DBHelperClass(feed);
            db.openDatabase();
            assertTrue(db.checkIfTableValueExist("SELECT * FROM TBL_ALLSTORES WHERE STORE_TYPE='allLIST' AND FLD_ID='114'"));

            scrollToEnd(grid);
            waitFor("all 13 stores", () -> shown(grid) == 13);

            // A store leaves the server; pull-to-refresh drops it from the grid and the table.
            removeStores(added.subList(0, 1));
            all.onRefresh();
            waitFor("12 stores after refresh", () -> shown(grid) == 12);
            assertFalse(db.checkIfTableValueExist("SELECT * FROM TBL_ALLSTORES WHERE STORE_TYPE='allLIST' AND FLD_ID='910'"));
        } finally {
            removeStores(added);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapToggleTurnsTheChosenCategorysStoresIntoMarkers() throws Exception {
        signIn("1");
        atPhoenix();
        FeedActivity feed = launch(FeedActivity.class);
        StoreTabs tab = storesTab(feed);
        page(tab, "all");
        RecyclerView strip = tab.getView().findViewById(R.id.Id_recyler_categories);
        waitFor("the category strip", () -> strip.getAdapter().getItemCount() == 4
                && strip.findViewHolderForAdapterPosition(2) != null);
        // all, equipment, instruction, restaurant: the user taps "Instruction", then the map toggle.
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.Id_parent_category).performClick();
        page(tab, "instruction");
        tab.getView().findViewById(R.id.mapviewImage).performClick();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.Id_map_View_lyt).getVisibility());
        // Google Maps does not run here: the marker list the map callback draws from is checked.
        Field f = StoreTabs.class.getDeclaredField("markerList");
        f.setAccessible(true);
        List<Course> markers = (List<Course>) f.get(tab);
        List<String> ids = new ArrayList<>();
        waitFor("the instruction stores as markers", () -> {
            ids.clear();
            for (Course c : new ArrayList<>(markers)) ids.add(c.getId());
            return ids.size() == 2;
        });
        assertTrue(ids.contains("113") && ids.contains("114"));
    }
}
