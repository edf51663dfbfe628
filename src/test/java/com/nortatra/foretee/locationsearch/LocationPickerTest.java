/*
 * Tests the location picker against the test backend. The first test signs in, fixes a device
 * position and opens the stores tab, then launches the picker from the intent the tab started. It
 * checks that a place chosen from the lookup is written to preferences and to the tab label, and
 * that the store list reloads around that place. The second test goes from the picker to the
 * saved-locations manager and deletes one entry through a confirmation dialog. It then checks the
 * count in the server state and in the resumed picker, and puts the shared list back in a finally
 * block.
 */
package com.nortatra.foretee.locationsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.BaseFragment.BlankFragment;
import com.nortatra.foretee.BaseFragment.StoreTabs;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.shops.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Location picker (SearchLocation from the stores tab) and saved locations (ManageLocations). */
public class LocationPickerTest extends JobTest {

    /**
     * Returns zero while no adapter is attached, so a list that has not loaded yet reads as empty
     * instead of throwing.
     */
    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPlaceFoundByNameBecomesTheStoresTabsLocation() throws Exception {
        signIn("1");
        at("33.4484", "-112.074");
        FeedActivity feed = launch(FeedActivity.class);
        StoreTabs tab = storesTab(feed);
        BlankFragment all = page(tab, "all");
        tab.getView().findViewById(R.id.SearchLocation).performClick();
        // The picker is built from the intent the feed actually started, not a fresh one, so it
        // receives whatever extras the stores tab put on it.
        ActivityController<SearchLocation> picker = Robolectric.buildActivity(SearchLocation.class, waitForStarted(feed)).setup();
        SearchLocation search = picker.get();
        settle();
        assertEquals(2, count(search.findViewById(R.id.Id_my_loc_recycler))); // Ann's saved locations

        EditText field = search.findViewById(R.id.searchfilter);
        // The search field is touched twice and the picker is then paused and resumed; the
        // reflective read below must still find the activity registered as a text watcher exactly
        // once after all of that.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        picker.pause().resume();
        // mListeners is a private framework field, so this read depends on the Android classes
        // Robolectric supplies; if the field is absent, NoSuchFieldException fails the test.
        Field f = TextView.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        assertEquals(1, ((List<TextWatcher>) f.get(field)).stream().filter(w -> w == search).count());
        // The whole text typed so far is looked up.
        field.setText("Scotts");
        settle();
        RecyclerView places = search.findViewById(R.id.Id_search_recycler);
        assertEquals(View.VISIBLE, places.getVisibility());
        assertEquals(1, count(places));
        // Clicking the single suggestion fills the field with the place's full label, which the
        // assertion then reads back.
        row(places, 0).performClick();
        settle();
        assertEquals("Scottsdale, Arizona", field.getText().toString());

        // Confirming finishes the picker at once, but the saved location, the tab label and the
        // last search are only checked after settle lets the follow-up work run.
        search.findViewById(R.id.Id_btn_loc_search).performClick();
        assertTrue(search.isFinishing());
        settle();
        assertEquals("Scottsdale, Arizona", prefs().getSavedSharedPrefenceString("Location"));
        assertEquals("Scottsdale, Arizona", text(tab.getView(), R.id.SearchLocation));
        assertTrue(prefs().getSavedSharedPrefenceString("last_search_location").contains("Scottsdale"));
        // The stores reload around Scottsdale, where Swing Lab Academy is nearest.
        assertEquals("Swing Lab Academy", text(row(all.getView().findViewById(R.id.feed_all_recycler_view), 0), R.id.txt_ping));
    }

    @Test
    public void aLocationRemovedInManageLocationsLeavesThePicker() throws Exception {
        // The app's changes show up in this list (the filter below counts them), so a copy is
        // taken before sign-in for the finally block to restore.
        List<JsonObject> saved = state("locations");
        List<JsonObject> before = new ArrayList<>(saved);
        signIn("1");
        try {
            ActivityController<SearchLocation> picker = Robolectric.buildActivity(SearchLocation.class).setup();
            settle();
            picker.get().findViewById(R.id.Id_manage_locs).performClick();
            ManageLocations manage = (ManageLocations) follow(waitForStarted(picker.get()));
            settle();
            RecyclerView list = manage.findViewById(R.id.Id_list_recycler);
            // Tapping the first row opens a confirmation dialog, and pressing its positive button
            // deletes that location.
            row(list, 0).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(1, count(list));
            assertEquals(1, saved.stream().filter(l -> "1".equals(l.get("_userId").getAsString())).count());
            // Pausing and resuming makes the picker show the reduced list; user 1 starts with two
            // saved locations, as the first test asserts, and now has one.
            picker.pause().resume();
            settle();
            assertEquals(1, count(picker.get().findViewById(R.id.Id_my_loc_recycler)));
        } finally {
            // The list is rebuilt while holding the server state's lock, so threads that
            // synchronize on that state never see it half cleared.
            synchronized (server.state()) {
                saved.clear();
                saved.addAll(before);
            }
        }
    }
}
