package com.nortatra.foretee.locationsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.BlankFragment;
import com.nortatra.foretee.BaseFragment.StoreTabs;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.shops.StoresTabTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Location picker (SearchLocation from the stores tab) and saved locations (ManageLocations). */
public class LocationPickerTest extends AppTest {

    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @SuppressWarnings("unchecked")
    static int watchersOf(TextView field, Object owner) throws Exception {
        Field f = TextView.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        int n = 0;
        for (TextWatcher w : (List<TextWatcher>) f.get(field)) if (w == owner) n++;
        return n;
    }

    static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aPlaceFoundByNameBecomesTheStoresTabsLocation() throws Exception {
        signIn("1");
        new StoresTabTest().atPhoenix();
        FeedActivity feed = launch(FeedActivity.class);
        StoreTabs tab = StoresTabTest.storesTab(feed);
        BlankFragment all = StoresTabTest.page(tab, "all");
        tab.getView().findViewById(R.id.SearchLocation).performClick();
        ActivityController<SearchLocation> picker = Robolectric.buildActivity(SearchLocation.class, waitForStarted(feed)).setup();
        SearchLocation search = picker.get();
        StoresTabTest.settle();
        // Ann's two saved locations.
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.Id_my_loc_recycler)).getAdapter().getItemCount());

        EditText field = search.findViewById(R.id.searchfilter);
        touch(field);
        touch(field);
        picker.pause().resume();
        assertEquals(1, watchersOf(field, search));
        // The whole text typed so far is what is looked up.
        field.setText("Scotts");
        StoresTabTest.settle();
        RecyclerView places = search.findViewById(R.id.Id_search_recycler);
        assertEquals(View.VISIBLE, places.getVisibility());
        assertEquals(1, places.getAdapter().getItemCount());
        row(places, 0).performClick();
        StoresTabTest.settle();
        assertEquals("Scottsdale, Arizona", field.getText().toString());

        search.findViewById(R.id.Id_btn_loc_search).performClick();
        assertTrue(search.isFinishing());
        StoresTabTest.settle();
        assertEquals("Scottsdale, Arizona", prefs().getSavedSharedPrefenceString("Location"));
        assertEquals("Scottsdale, Arizona", ((TextView) tab.getView().findViewById(R.id.SearchLocation)).getText().toString());
        assertTrue(prefs().getSavedSharedPrefenceString("last_search_location").contains("Scottsdale"));
        // The stores reload around Scottsdale: Swing Lab Academy is now the nearest.
        RecyclerView grid = all.getView().findViewById(R.id.feed_all_recycler_view);
        TextView first = row(grid, 0).findViewById(R.id.txt_ping);
        assertEquals("Swing Lab Academy", first.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSavedLocationRemovedInManageLocationsLeavesThePicker() throws Exception {
        Field f = server.state().getClass().getDeclaredField("locations");
        f.setAccessible(true);
        List<JsonObject> saved = (List<JsonObject>) f.get(server.state());
        List<JsonObject> before = new ArrayList<>(saved);
        signIn("1");
        try {
            ActivityController<SearchLocation> picker = Robolectric.buildActivity(SearchLocation.class).setup();
            SearchLocation search = picker.get();
            StoresTabTest.settle();
            search.findViewById(R.id.Id_manage_locs).performClick();
            ManageLocations manage = (ManageLocations) follow(waitForStarted(search));
            StoresTabTest.settle();
            RecyclerView list = manage.findViewById(R.id.Id_list_recycler);
            row(list, 0).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StoresTabTest.settle();
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(1L, saved.stream().filter(l -> "1".equals(l.get("_userId").getAsString())).count());

            picker.pause().resume();
            StoresTabTest.settle();
            assertEquals(1, ((RecyclerView) search.findViewById(R.id.Id_my_loc_recycler)).getAdapter().getItemCount());
        } finally {
            synchronized (server.state()) {
                saved.clear();
                saved.addAll(before);
            }
        }
    }
}
