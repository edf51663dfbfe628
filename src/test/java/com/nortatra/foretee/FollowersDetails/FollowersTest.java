/*
 * Tests the followers list screen, reached from a store page, from a person's profile, or by
 * launching FollowersDetailActivity directly. Followers are created through the server API, and
 * rows are read with count, row and open from PeopleSearchTest. Paging shows up as a trailing
 * placeholder row without a name view, which names() records as null; scrolling the RecyclerView
 * asks for the next page. Failures are caused by pointing the "appURL" preference at an address
 * with nothing listening, then setting it back to server.url().
 */
package com.nortatra.foretee.FollowersDetails;

import static com.nortatra.foretee.padPeopleSearch.PeopleSearchTest.count;
import static com.nortatra.foretee.padPeopleSearch.PeopleSearchTest.open;
import static com.nortatra.foretee.padPeopleSearch.PeopleSearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.padPeopleSearch.PersonDetialActivity;
import com.nortatra.foretee.shops.ShopsDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The followers of a store (paged) and of a person, each opening that person. */
public class FollowersTest extends AppTest {
    /**
     * The list id that each screen in these tests shows.
     */
    private static final int LIST = R.id.IdFollowersList;

    /**
     * Returns each row's name in order. A row without a name view, such as the paging placeholder,
     * gives null, so a null entry means the placeholder is still in the list.
     */
    private static List<String> names(Activity list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(list, LIST); i++) {
            TextView name = row(list, LIST, i).findViewById(R.id.tv_people_name);
            names.add(name == null ? null : name.getText().toString());
        }
        return names;
    }

    /**
     * Signs up a golfer with first name "Fan" and returns the new user id. The email must not
     * already be taken on the shared server.
     */
    private static String fan(String email, String lastName) throws Exception {
        return call("app/golfer/signup", null, "email", email, "firstName", "Fan", "lastName", lastName, "password", "x")
                .getAsJsonObject("data").get("userId").getAsString();
    }

    @Test
    public void storeFollowersArePagedAndATapOpensThePerson() throws Exception {
        List<String> fans = new ArrayList<>();
        // Eleven fans favourite store 114, one more than the count the test treats as a full first
        // page.
        for (int i = 1; i <= 11; i++) {
            String id = fan("fan" + i + "@example.com", "No" + i);
            call("app/favourite/add", id, "favType", "store", "recordId", "114", "status", "1");
            fans.add(id);
        }
        signIn("1");
        Intent intent = new Intent(context(), ShopsDetails.class);
        // The store detail JSON from the server is passed to the screen as a string extra.
        intent.putExtra("shoplist", call("app/store/detail", "1", "id", "114").get("data").toString());
        intent.putExtra("from_tag", "all_shop");
        Activity store = launch(ShopsDetails.class, intent);
        pause();
        click(store, R.id.Id_followers_store);
        Activity followers = follow(waitForStarted(store));
        assertEquals("Followers", ((TextView) followers.findViewById(R.id.header)).getText().toString());
        // A count of 11 is ten followers plus the placeholder at index 10, which the click below
        // relies on.
        waitFor("the first page", () -> count(followers, LIST) == 11);
        assertTrue(names(followers).contains("Fan No1"));

        pause();
        row(followers, LIST, 10).performClick(); // the placeholder row of the next page
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(followers).getNextStartedActivity());

        ((RecyclerView) followers.findViewById(LIST)).smoothScrollBy(0, 500);
        waitFor("the second page", () -> names(followers).contains("Fan No11"));
        assertFalse(names(followers).contains(null));

        // The tapped row must open the profile of the eleventh fan created, checked by the userId
        // extra and the shown name.
        Activity person = open(followers, LIST, names(followers).indexOf("Fan No11"));
        assertEquals(PersonDetialActivity.class, person.getClass());
        assertEquals(fans.get(10), person.getIntent().getStringExtra("userId"));
        assertEquals("Fan No11", ((TextView) person.findViewById(R.id.tv_person_name)).getText().toString());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainAndAnEmptyOneEndsTheList() throws Exception {
        // nanoTime keeps the emails unique, so this test can run after others on the same server.
        String star = fan("star" + System.nanoTime() + "@example.com", "Star");
        List<String> fans = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            fans.add(fan("late" + i + "." + System.nanoTime() + "@example.com", "Late" + i));
            call("app/user/follow", fans.get(i - 1), "followerId", star);
        }
        Intent intent = new Intent(context(), FollowersDetailActivity.class).putExtra("Id", star).putExtra("favType", "user");
        Activity followers = launch(FollowersDetailActivity.class, intent);
        waitFor("the first page", () -> count(followers, LIST) == 11);
        RecyclerView list = followers.findViewById(LIST);
        int toasts = ShadowToast.shownToastCount();
        // The toast count is recorded before the server address is made unreachable, so the wait
        // below sees only the toast from the failed page.
        prefs().saveAStringToSharedPrefernce("appURL", "http://localhost:1/");
        list.smoothScrollBy(0, 500);
        waitFor("the failed next page", () -> ShadowToast.shownToastCount() > toasts);

        prefs().saveAStringToSharedPrefernce("appURL", server.url());
        // With the real address back, each fan not yet shown is sent a follow call with status
        // "no". The retried page then comes back empty.
        for (String id : fans) if (!names(followers).contains("Fan " + server.state().user(id).get("lastName").getAsString()))
            call("app/user/follow", id, "followerId", star, "status", "no");
        list.smoothScrollBy(0, 500);
        waitFor("the placeholder row to go", () -> !names(followers).contains(null));
        // An empty page removes the placeholder without adding rows, so the list ends at the ten
        // shown before.
        assertEquals(10, count(followers, LIST));
    }

    @Test
    public void personFollowersListTheirFollowersAndGoNoFurther() throws Exception {
        Intent intent = new Intent(context(), PersonDetialActivity.class);
        intent.putExtra("userId", "1");
        // Opens the profile of seeded user "1" and waits for the name to fill in before clicking
        // its followers count.
        Activity ann = launch(PersonDetialActivity.class, intent);
        waitFor("the profile", () -> ((TextView) ann.findViewById(R.id.tv_person_name)).getText().length() > 0);
        click(ann, R.id.tv_person_followers);
        Activity followers = follow(waitForStarted(ann));
        waitFor("the followers", () -> count(followers, LIST) > 0);
        assertTrue(names(followers).contains("Cara Diaz"));

        Activity cara = open(followers, LIST, names(followers).indexOf("Cara Diaz"));
        // The test expects the tapped follower to be seeded user "3".
        assertEquals("3", cara.getIntent().getStringExtra("userId"));
        click(cara, R.id.tv_person_followers);
        // From a profile opened through the list, the followers count starts nothing.
        assertNull(shadowOf(cara).getNextStartedActivity());
    }

    @Test
    public void followerWhoseProfileFailsToLoadLeavesNoLoader() throws Exception {
        Intent intent = new Intent(context(), FollowersDetailActivity.class);
        intent.putExtra("Id", "1");
        intent.putExtra("favType", "user");
        Activity followers = launch(FollowersDetailActivity.class, intent);
        waitFor("the followers", () -> count(followers, LIST) > 0);
        // The list is loaded first and the address is broken afterwards, so only the profile
        // request made by the tap fails.
        prefs().saveAStringToSharedPrefernce("appURL", "http://localhost:1/");
        pause();
        row(followers, LIST, 0).performClick();
        settle();
        // After the failure the latest dialog, the loader, must no longer be showing, and no
        // profile screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(followers).getNextStartedActivity());
    }
}
