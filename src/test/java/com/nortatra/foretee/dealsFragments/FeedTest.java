package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedTest extends PadsTestBase {

    @Test
    public void theFeedPagesLoadsMoreAtTheEndAndARefreshBringsNewPadsAndDropsDeletedOnes() throws Exception {
        signIn(newUser("Ian"));
        String[] pads = new String[6];
        for (int i = 0; i < pads.length; i++) pads[i] = post("3", "social", "", "Cara's round " + i);
        FeedActivity feed = openFeed();
        assertEquals(6, adapter(feed).getItemCount()); // five pads and the load-more row
        assertEquals(0, position(feed, pads[5]));
        assertEquals(-1, position(feed, pads[0]));
        assertTrue(inTable("TBL_ALL_PADS", pads[1]));

        RecyclerView rv = list(feed);
        rv.scrollToPosition(5);
        row(feed, pads[1]);
        rv.smoothScrollBy(0, 10);
        waitFor("the next page", () -> position(feed, pads[0]) == 5);
        assertTrue(inTable("TBL_ALL_PADS", pads[0]));

        call("app/pads/remove", "3", "padId", pads[5]);
        String fresh = post("3", "social", "", "Cara's new round");
        allPads(feed).onRefresh();
        waitFor("the refreshed feed", () -> position(feed, fresh) >= 0 && position(feed, pads[5]) < 0);
        assertFalse(inTable("TBL_ALL_PADS", pads[5]));
        assertTrue(position(feed, pads[0]) >= 0);
    }

    @Test
    public void offlineTheCachedFeedIsShownAndWithNothingCachedOnlyAMessage() throws Exception {
        signIn(newUser("Joe"));
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FeedActivity empty = launch(FeedActivity.class);
        waitFor("the message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("There is no internet connection please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, adapter(empty).getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        String pad = post("3", "social", "", "Cached round");
        openFeed();
        shadowOf(cm).setActiveNetworkInfo(null);
        prefs().saveAStringToSharedPrefernce("appURL", "http://localhost:1/");
        FeedActivity offline = launch(FeedActivity.class);
        waitFor("the failed refresh", () -> true);
        assertEquals(0, position(offline, pad));
        assertEquals(View.GONE, allPads(offline).getView().findViewById(R.id.Id_Empty_lyt).getVisibility());
    }
}
