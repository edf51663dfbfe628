/*
 * Checks the my-feed screen opened from settings. Only the signed-in user's pad is listed, under a
 * header with their name and initials. Its options button opens the bottom sheet, and tapping the
 * row opens pad details carrying the pad's data.
 */
package com.nortatra.foretee.settings;

import static com.nortatra.foretee.BaseFragment.SettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.dealsFragments.SocialDetails;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;

import org.junit.Test;

public class MyFeedTest extends AppTest {

    @Test
    public void myOwnPadsAreListedOpenedAndHaveTheirOptions() throws Exception {
        String id = newUserWithPassword("pass1234");
        // One pad by the new user and one by user 1, so a count of 1 shows only the user's own
        // pads are listed.
        call("app/pad/add", id, "pad_type", "social", "description", "My first round");
        call("app/pad/add", "1", "pad_type", "social", "description", "Not mine");
        signIn(id);
        FeedActivity feed = settingsTab();
        row(feed, R.id.my_feed_layout).performClick();
        MyFeedActivity myFeed = (MyFeedActivity) follow(waitForStarted(feed));
        assertEquals("Dana Reed", text(myFeed, R.id.Id_creater_name1));
        assertEquals("DR", text(myFeed, R.id.Id_txt_initials1));

        RecyclerView list = myFeed.findViewById(R.id.my_feeds_recycler);
        waitFor("my pad", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, myFeed.findViewById(R.id.empty_myfeed).getVisibility());
        View row = item(list, 0);

        // The row shows one of two options buttons; whichever is visible is tapped.
        View more = row.findViewById(R.id.Id_pad_img_more).getVisibility() == View.VISIBLE
                ? row.findViewById(R.id.Id_pad_img_more) : row.findViewById(R.id.Id_pad_img_more_pads);
        more.performClick();
        // Idling the main looper lets the fragment transaction run before the fragment list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(myFeed.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetFragment));

        row.findViewById(R.id.Id_layout).performClick();
        Intent details = waitForStarted(myFeed);
        assertEquals(SocialDetails.class.getName(), details.getComponent().getClassName());
        // The padlist extra holds the pad's data, including its description.
        assertTrue(details.getStringExtra("padlist").contains("My first round"));
    }
}
