/*
 * Creates a fresh user with three alerts through server calls, pins the alerts' timestamps, then
 * opens the feed's notifications tab and works with its list. Tests check the row texts and date
 * formats. Opening a pad alert must mark it read on the server and, once the pad screen returns
 * its result, in the list. A store alert must still open its store after another alert's pad is
 * removed. A single delete and a clear-all must empty both the server and the list.
 */
package com.nortatra.foretee.notification;

import static com.nortatra.foretee.BaseFragment.SettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.NotificationsFragment;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.dealsFragments.SocialDetails;
import com.nortatra.foretee.shops.ShopsDetails;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

public class NotificationsTest extends AppTest {

    /**
     * Id of the user created by alertsTab; it is set on each call and read by the tests' server
     * queries.
     */
    private String me;

    /**
     * A new user with three alerts, sent at 21:19 local time: a new pad of a user followed, that
     * user's comment on a pad of the new user, then a store nearby (store 112).
     */
    @SuppressWarnings("unchecked")
    private FeedActivity alertsTab() throws Exception {
        me = newUserWithPassword("pass1234");
        String poster = newUserWithPassword("pass1234");
        // me follows poster, so poster's next pad raises an alert for me, and poster's comment on
        // me's pad raises another.
        call("app/user/follow", me, "followerId", poster);
        call("app/pad/add", poster, "pad_type", "social", "description", "Range day");
        String mine = call("app/pad/add", me, "pad_type", "social", "description", "Bunker work")
                .getAsJsonObject("data").get("padId").getAsString();
        call("app/pad/comment/add", poster, "padId", mine, "comment", "Nice splash");
        // This call raises the third alert, which the list shows as its top row.
        call("app/alert/send", me, "locationId", "506");
        // The server's alert list is private, so it is read by reflection; every alert of this
        // user gets the same assignDate, built in the system zone so rows show 21:19 local time in
        // any zone.
        Field alerts = server.state().getClass().getDeclaredField("alerts");
        alerts.setAccessible(true);
        // The alerts are changed while holding the server state's lock, so threads that
        // synchronize on that state see a consistent list.
        synchronized (server.state()) {
            for (JsonObject a : (List<JsonObject>) alerts.get(server.state()))
                if (me.equals(a.get("_userId").getAsString()))
                    a.addProperty("assignDate", LocalDateTime.of(2024, 3, 5, 21, 19).atZone(ZoneId.systemDefault()).toInstant().toString());
        }
        signIn(me);
        FeedActivity feed = launch(FeedActivity.class);
        feed.findViewById(R.id.navigation_notify).performClick();
        // The list loads asynchronously, so the test waits until the adapter exists and holds all
        // three alerts.
        waitFor("three alerts", () -> list(feed).getAdapter() != null && list(feed).getAdapter().getItemCount() == 3);
        return feed;
    }

    /** The alerts page (ids such as Id_Empty_lyt recur on other pages). */
    private static View page(FeedActivity feed) {
        for (Fragment f : feed.getSupportFragmentManager().getFragments())
            if (f instanceof NotificationsFragment) return f.getView();
        throw new AssertionError("no alerts page");
    }

    private static RecyclerView list(FeedActivity feed) {
        return page(feed).findViewById(R.id.recycler_notify);
    }

    private static View row(FeedActivity feed, int position) {
        return item(list(feed), position);
    }

    @Test
    public void openingAPadAlertMarksItReadAndOpensThePad() throws Exception {
        FeedActivity feed = alertsTab();
        // Opening the tab must reset both the badge and the view counters on the server.
        waitFor("badge and view cleared", () -> data("app/alert/count", me).get("badge").getAsInt() == 0
                && data("app/alert/count", me).get("view").getAsInt() == 0);
        assertEquals("Dana Reed Range day", text(row(feed, 2), R.id.padtitle)); // the followed user's pad
        View padRow = row(feed, 1);
        assertEquals("Dana Reed commented: Nice splash", text(padRow, R.id.padtitle));
        // The comment alert shows its date without seconds, while the store alert in the next test
        // shows seconds.
        assertEquals("03-05-2024 09:19 PM", text(padRow, R.id.date));
        assertEquals(View.VISIBLE, padRow.findViewById(R.id.view_notify).getVisibility());

        // Server index 1 and row 1 are the same comment alert, so clicking it must start the pad
        // details and set that alert's status to 1.
        padRow.findViewById(R.id.card_notify).performClick();
        Intent details = waitForStarted(feed);
        assertEquals(SocialDetails.class.getName(), details.getComponent().getClassName());
        waitFor("the alert read on the server", () -> server.state().alerts(me).get(1).get("status").getAsInt() == 1);

        // The pad screen returns the pad id; the alerts list marks that alert read.
        Activity social = follow(details);
        // Robolectric does not pass the result back by itself, so it is copied from the pad
        // screen's shadow to the feed; idling the main looper lets the list redraw with the row
        // marked read.
        social.onBackPressed();
        shadowOf(feed).receiveResult(details, shadowOf(social).getResultCode(), shadowOf(social).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, row(feed, 1).findViewById(R.id.view_notify).getVisibility());
    }

    @Test
    public void aStoreAlertOpensTheStore() throws Exception {
        FeedActivity feed = alertsTab();
        assertEquals("03-05-2024 09:19:00 PM", text(row(feed, 0), R.id.date));
        row(feed, 0).findViewById(R.id.card_notify).performClick();
        Intent store = waitForStarted(feed);
        assertEquals(ShopsDetails.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getStringExtra("shoplist").contains("Fairway Outfitters"));
    }

    @Test
    public void aStoreAlertStillOpensAfterThePadOfAnotherAlertWasRemoved() throws Exception {
        FeedActivity feed = alertsTab();
        // Removing the pad behind the comment alert makes a click on that row start nothing, while
        // the store row still opens ShopsDetails.
        call("app/pads/remove", me, "padId", server.state().alerts(me).get(1).get("padId").getAsString());
        row(feed, 1).findViewById(R.id.card_notify).performClick();
        settle();
        assertNull(shadowOf(feed).getNextStartedActivity());

        row(feed, 0).findViewById(R.id.card_notify).performClick();
        assertEquals(ShopsDetails.class.getName(), waitForStarted(feed).getComponent().getClassName());
    }

    @Test
    public void deleteOneThenClearAll() throws Exception {
        FeedActivity feed = alertsTab();
        // The list drops to two rows locally right after confirming, while the server-side delete
        // is polled.
        row(feed, 0).findViewById(R.id.IdNotifyDeleteIcon).performClick();
        confirm();
        assertEquals(2, list(feed).getAdapter().getItemCount());
        waitFor("the alert deleted on the server", () -> server.state().alerts(me).size() == 2);

        page(feed).findViewById(R.id.clearAll).performClick();
        confirm();
        waitFor("all alerts cleared", () -> server.state().alerts(me).isEmpty());
        // After clear-all the page's empty view must show and the list must be GONE.
        waitFor("the empty view", () -> page(feed).findViewById(R.id.Id_Empty_lyt).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(feed).getVisibility());
    }
}
