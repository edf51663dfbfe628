/*
 * Shared helpers for the store, course and favourite tests. They read and change the test server's
 * state through reflection, add and remove copies of a store or course, put a location into the
 * app's preferences, find the stores tab and one of its category pages, and wait for RecyclerView
 * rows to be laid out. Every change to the company map is made inside synchronized
 * (server.state()), so it holds the same lock as any code that synchronises on that state object.
 */
package com.nortatra.foretee.shops;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.BlankFragment;
import com.nortatra.foretee.BaseFragment.StoreTabs;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/** Helpers of the issue 12 tests (stores, courses, favourites, locations). */
public abstract class JobTest extends AppTest {

    /** A field of the stand-in's state (its lists and maps are not public). */
    @SuppressWarnings("unchecked")
    protected static <T> T state(String name) throws Exception {
        // Looks up a declared field by name on the state's runtime class. The cast to T is
        // unchecked, so a wrong type shows up only as a ClassCastException where the caller uses
        // the value.
        Field f = server.state().getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(server.state());
    }

    /** Adds n copies of a store or course, ids prefix + i, named "Extra <id>". */
    protected static List<String> addCopies(String of, String prefix, int n) throws Exception {
        Map<String, JsonObject> companies = state("companies");
        List<String> ids = new ArrayList<>();
        synchronized (server.state()) {
            for (int i = 0; i < n; i++) {
                // A deep copy, so the new id and name never change the original company. For
                // example, addCopies("112", "91", 8) adds ids 910 to 917 named "Extra 910" to
                // "Extra 917", and put replaces any company already holding such an id.
                JsonObject c = companies.get(of).deepCopy();
                c.addProperty("id", prefix + i);
                c.addProperty("courseName", "Extra " + prefix + i);
                companies.put(prefix + i, c);
                ids.add(prefix + i);
            }
        }
        return ids;
    }

    protected static void remove(List<String> ids) throws Exception {
        Map<String, JsonObject> companies = state("companies");
        synchronized (server.state()) {
            // Ids that are absent are ignored, so a list can be removed again after part of it is
            // gone, as StoresTabTest does in its finally block.
            companies.keySet().removeAll(ids);
        }
    }

    /**
     * Writes the coordinates the app reads as its position. The "Location" label is always
     * "Phoenix, Arizona", whatever point is passed.
     */
    protected void at(String lat, String lng) {
        prefs().saveAStringToSharedPrefernce("Lattitude", lat);
        prefs().saveAStringToSharedPrefernce("longitude", lng);
        prefs().saveAStringToSharedPrefernce("Location", "Phoenix, Arizona");
    }

    protected static StoreTabs storesTab(FeedActivity feed) {
        // Switches tabs through the activity's static navigation view, then idles so the fragment
        // transaction has run before the fragments are searched. An AssertionError follows if no
        // StoreTabs fragment was added.
        FeedActivity.navigation.setSelectedItemId(R.id.navigation_others);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : feed.getSupportFragmentManager().getFragments()) if (f instanceof StoreTabs) return (StoreTabs) f;
        throw new AssertionError("no stores tab");
    }

    protected static BlankFragment page(StoreTabs tab, String category) {
        // A one-element array carries the match out of the lambda. A page counts only once its
        // view exists, and when several pages match, the last one listed wins.
        BlankFragment[] found = new BlankFragment[1];
        waitFor("the " + category + " page", () -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof BlankFragment && category.equals(f.getArguments().getString("")) && f.getView() != null) found[0] = (BlankFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The user scrolls the list to its end (the scroll state change is the touch system's part). */
    protected static void scrollToEnd(RecyclerView list) throws Exception {
        // Jumps to the last adapter item and lets 100 ms of main-looper time lay it out before the
        // scroll state changes.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // setScrollState is not public, so it is called by reflection. Going from dragging to idle
        // delivers the scroll-state change that a finger would cause, and that change is what the
        // list's scroll listeners react to.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Items shown by a store or course grid: its rows less the footer and a load-more row. */
    protected static int shown(RecyclerView grid) {
        // One row is taken off for the footer. If the row before it has view type 2, the load-more
        // row, it is dropped too: 12 items with type 2 at position 10 give 10. An adapter holding
        // only the footer gives 0.
        int n = grid.getAdapter().getItemCount() - 1;
        return n > 0 && grid.getAdapter().getItemViewType(n - 1) == 2 ? n - 1 : n;
    }

    /** The row at a position, once laid out. */
    protected static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> {
            // Each check advances 20 ms of main-looper time so layout can bind the holder. The
            // holder is looked up again after the wait, since the lambda can only return a
            // boolean.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The laid-out row whose text view `id` shows the text. */
    protected static View row(RecyclerView list, int id, String text) {
        View[] found = new View[1];
        waitFor(text + " in the list", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(id);
                // contentEquals compares with the CharSequence the view holds, styled or not. Only
                // rows attached as children are searched, so the row must be on screen, and with
                // duplicates the last attached match is returned.
                if (t != null && text.contentEquals(t.getText())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }
}
