package com.nortatra.foretee.baseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.CourseFragment;
import com.nortatra.foretee.BaseFragment.NotificationsFragment;
import com.nortatra.foretee.BaseFragment.PadsFragment;
import com.nortatra.foretee.BaseFragment.SettingsFragment;
import com.nortatra.foretee.BaseFragment.StoreTabs;
import com.nortatra.foretee.R;
import com.nortatra.foretee.course.CourseDetails;
import com.nortatra.foretee.dealsFragments.DealsDetails;
import com.nortatra.foretee.dealsFragments.SocialDetails;
import com.nortatra.foretee.shops.ShopsDetails;

import org.junit.Test;

public class FeedActivityTest extends AppTest {

    private static int iconOf(FeedActivity feed) {
        MenuItem item = FeedActivity.navigation.getMenu().findItem(R.id.navigation_notify);
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void bottomNavigationSwitchesTheFivePagesAndTheUnreadMarkShowsUntilAlertsOpen() throws Exception {
        signIn("1");
        // Cara comments on Ann's pad: Ann gets an unseen alert.
        call("app/pad/comment/add", "3", "padId", "202", "comment", "Lovely birdie");
        FeedActivity feed = launch(FeedActivity.class);
        waitFor("the unread mark", () -> iconOf(feed) == R.drawable.unreadnotifi);

        ViewPager pager = feed.findViewById(R.id.frame_fragment_feed);
        int[] items = {R.id.navigation_course, R.id.navigation_others, R.id.navigation_notify, R.id.navigation_settings, R.id.navigation_feed};
        int[] pages = {1, 2, 3, 4, 0};
        Class<?>[] kinds = {CourseFragment.class, StoreTabs.class, NotificationsFragment.class, SettingsFragment.class, PadsFragment.class};
        for (int i = 0; i < items.length; i++) {
            FeedActivity.navigation.setSelectedItemId(items[i]);
            waitFor("page " + pages[i], () -> true);
            assertEquals(pages[i], pager.getCurrentItem());
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            assertEquals(kinds[i], shown.getClass());
            if (items[i] == R.id.navigation_notify) assertEquals(R.drawable.notifi_navi, iconOf(feed));
        }
    }

    private Intent fromNotification(String alertType, String id) {
        return new Intent(context(), FeedActivity.class).putExtra("Success", "fromNotification")
                .putExtra("alertType", alertType).putExtra("companyId", id);
    }

    @Test
    public void aNotificationOpensThePadByItsTypeOrTheStoreOrTheCourse() throws Exception {
        signIn("1");
        String[][] cases = {{"pad", "202", SocialDetails.class.getName()}, {"follow", "201", DealsDetails.class.getName()},
                {"store", "111", ShopsDetails.class.getName()}, {"golfcourse", "101", CourseDetails.class.getName()}};
        for (String[] c : cases) {
            Intent next = waitForStarted(launch(FeedActivity.class, fromNotification(c[0], c[1])));
            assertEquals(c[2], next.getComponent().getClassName());
            String key = c[2].endsWith("ShopsDetails") ? "shoplist_id" : c[2].endsWith("CourseDetails") ? "courseList_id" : "padlist_id";
            assertEquals(c[1], next.getStringExtra(key));
        }
    }
}
