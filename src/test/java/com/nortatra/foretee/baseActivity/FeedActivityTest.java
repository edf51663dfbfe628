/*
 * Drives FeedActivity under Robolectric against the test backend that AppTest supplies. Each test
 * signs in, seeds data through call, launches the screen, and reads its bottom navigation and
 * ViewPager. The checks are: each bottom-bar item shows its page fragment, and the notify icon's
 * unread mark clears once that tab opens; the "isfrom" extra survives a recreate; and a launch
 * marked as coming from a notification forwards to a detail screen chosen by alertType.
 */
package com.nortatra.foretee.baseActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FeedActivityTest extends AppTest {

    /**
     * Reads, through the Robolectric shadow, the drawable resource the notify menu item's icon was
     * created from. FeedActivity.navigation is reached through the class, so this reads the
     * navigation of whichever FeedActivity set it last.
     */
    private static int notifyIcon() {
        return shadowOf(FeedActivity.navigation.getMenu().findItem(R.id.navigation_notify).getIcon()).getCreatedFromResId();
    }

    @Test
    public void theBottomBarSwitchesTheFivePagesAndTheUnreadMarkShowsUntilAlertsOpen() throws Exception {
        signIn("1");
        call("app/pad/comment/add", "3", "padId", "202", "comment", "Lovely birdie"); // an alert for Ann
        FeedActivity feed = launch(FeedActivity.class);
        waitFor("the unread mark", () -> notifyIcon() == R.drawable.unreadnotifi);
        ViewPager pager = feed.findViewById(R.id.frame_fragment_feed);
        // items and pages are parallel arrays, and index i of one pairs with index i of the other.
        // Reordering one without the other breaks the assertion. Index 2 is the notify tab.
        int[] items = {R.id.navigation_course, R.id.navigation_others, R.id.navigation_notify, R.id.navigation_settings, R.id.navigation_feed};
        String[] pages = {"CourseFragment", "StoreTabs", "NotificationsFragment", "SettingsFragment", "PadsFragment"};
        for (int i = 0; i < items.length; i++) {
            FeedActivity.navigation.setSelectedItemId(items[i]);
            // instantiateItem at the current position returns the fragment the adapter holds
            // there, so comparing simple class names ties each tab to its page.
            assertEquals(pages[i], pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()).getClass().getSimpleName());
            // Once the alerts tab is selected, the icon is expected to change from the unread
            // drawable to the plain one.
            if (i == 2) assertEquals(R.drawable.notifi_navi, notifyIcon());
        }
    }

    @Test
    public void aLaunchForAFreshFeedPageKeepsTheFivePagesThroughARecreate() throws Exception {
        signIn("1");
        ActivityController<FeedActivity> screen = Robolectric.buildActivity(FeedActivity.class,
                new Intent(context(), FeedActivity.class).putExtra("isfrom", "more")).setup();
        settle();
        assertEquals(5, ((ViewPager) screen.get().findViewById(R.id.frame_fragment_feed)).getChildCount());
        ViewPager pager = screen.recreate().get().findViewById(R.id.frame_fragment_feed);
        settle();
        // After recreate the pager is a new view, yet the fragment at position 0 must still carry
        // the "isfrom" value from the launch intent.
        assertEquals("more", ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getArguments().getString("isfrom"));
    }

    @Test
    public void aNotificationOpensThePadByItsTypeOrTheStoreOrTheCourse() throws Exception {
        signIn("1");
        // Each row holds the alertType, the companyId, the expected activity's simple name, and
        // the extra key that carries the id. For example, store with 111 expects ShopsDetails with
        // shoplist_id "111".
        String[][] cases = {{"pad", "202", "SocialDetails", "padlist_id"}, {"follow", "201", "DealsDetails", "padlist_id"},
                {"store", "111", "ShopsDetails", "shoplist_id"}, {"golfcourse", "101", "CourseDetails", "courseList_id"}};
        for (String[] c : cases) {
            Intent next = waitForStarted(launch(FeedActivity.class, new Intent(context(), FeedActivity.class)
                    .putExtra("Success", "fromNotification").putExtra("alertType", c[0]).putExtra("companyId", c[1])));
            // replaceAll strips everything up to the last dot. For the first row this compares
            // "SocialDetails 202" with the started class and its padlist_id extra.
            assertEquals(c[2] + " " + c[1], next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + next.getStringExtra(c[3]));
            settle();
        }
    }
}
