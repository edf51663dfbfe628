/*
 * Covers paging and caching in the pads feed. Six pads give a first page of five plus a load-more
 * row, newest first, and a scroll brings in the sixth. After one pad is removed on the server and
 * another is posted, onRefresh puts the new pad on top and drops the removed one from the screen
 * and from TBL_ALL_PADS. Offline with nothing cached, the feed shows a toast and an empty list.
 * With a cached pad and an unreachable base URL, the cached pad still shows.
 */
package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortatra.foretee.baseActivity.FeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedTest extends PadsTestBase {

    @Test
    public void theFeedPagesLoadsMoreAtTheEndAndARefreshBringsNewPadsAndDropsDeletedOnes() throws Exception {
        signIn(newUser("Ian"));
        String[] pads = new String[6];
        // Posted in order, so pads[5] is the newest and pads[0] the oldest.
        for (int i = 0; i < pads.length; i++) pads[i] = post("3", "social", "Round " + i);
        FeedActivity feed = openFeed();
        assertEquals(6, adapter(feed).getItemCount()); // five pads and the load-more row
        // Newest first: the last pad posted sits at position 0.
        assertEquals(0, position(feed, pads[5]));
        assertNotNull(stored("TBL_ALL_PADS", pads[1]));
        // Position 5 is the load-more row. The small scroll after it prompts the next page, after
        // which the oldest pad takes that position.
        row(list(feed), 5);
        list(feed).smoothScrollBy(0, 10);
        waitFor("the next page", () -> position(feed, pads[0]) == 5);

        call("app/pads/remove", "3", "padId", pads[5]);
        String fresh = post("3", "social", "New round");
        allPads(feed).onRefresh();
        waitFor("the refreshed feed", () -> position(feed, fresh) >= 0 && position(feed, pads[5]) < 0);
        assertEquals(0, position(feed, fresh));
        assertNull(stored("TBL_ALL_PADS", pads[5]));
    }

    @Test
    public void offlineTheCachedFeedIsShownAndWithNothingCachedOnlyAMessage() throws Exception {
        signIn(newUser("Joe"));
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        FeedActivity empty = launch(FeedActivity.class);
        assertEquals("There is no internet connection please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(0, adapter(empty).getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        String pad = post("3", "social", "Cached round");
        // Loading online fills the local cache with this pad.
        openFeed();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no network and a dead base URL, the cache is the only source left.
        prefs().saveAStringToSharedPrefernce("appURL", "http://localhost:1/");
        FeedActivity offline = launch(FeedActivity.class);
        waitFor("the failed refresh", () -> true);
        assertEquals(0, position(offline, pad));
    }
}
