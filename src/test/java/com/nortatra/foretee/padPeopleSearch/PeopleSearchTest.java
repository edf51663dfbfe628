/*
 * Drives people search end to end, from the feed's search field to name results, then the people
 * list, then a profile. It then checks that the opened person heads the recent people list on the
 * next visit. The static helpers row, count and open are shared with the profile tests: row forces
 * a layout so rows exist, count accepts a list with no adapter yet, and open taps a row and
 * follows the screen it starts. Other tests cover a query with no match and recent entries stored
 * with an empty or absent name.
 */
package com.nortatra.foretee.padPeopleSearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import org.junit.Test;


/** People search from the pads page, then the person, kept in the recent people. */
public class PeopleSearchTest extends AppTest {

    /** The row view at position of the list, laid out on a tall screen. */
    public static View row(Activity activity, int list, int position) {
        // Measuring and laying out by hand gives the list a 1000 x 3000 area, so rows get bound
        // without a window; findViewByPosition returns null for a position not laid out within
        // that height.
        RecyclerView recycler = activity.findViewById(list);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 3000);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    public static int count(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        // A list whose adapter is not set yet counts as 0, so waitFor conditions can poll before
        // results arrive instead of failing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Taps the row and returns the screen it opens. */
    public static Activity open(Activity activity, int list, int position) {
        pause();
        row(activity, list, position).performClick();
        return follow(waitForStarted(activity));
    }

    @Test
    public void searchByNameThenPersonOpensProfileAndKeepsItInRecentPeople() throws Exception {
        signIn("3");
        FeedActivity feed = launch(FeedActivity.class);
        pause();
        click(feed, R.id.txt_search_people);
        // The intent is kept so the same search screen can be opened a second time, after the
        // profile has been visited.
        Intent toSearch = waitForStarted(feed);
        Activity names = follow(toSearch);
        EditText box = names.findViewById(R.id.searchPeople);
        box.setText("lee");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("names", () -> count(names, R.id.shopsearchRecycler) > 0);
        assertEquals("Ann Lee", text(row(names, R.id.shopsearchRecycler, 0), R.id.tv_people_name));

        Activity people = open(names, R.id.shopsearchRecycler, 0);
        assertEquals(PeopleDetailFilter.class, people.getClass());
        waitFor("people", () -> count(people, R.id.shopsearchRecycler) > 0);
        View ann = row(people, R.id.shopsearchRecycler, 0);
        assertEquals("Ann Lee", text(ann, R.id.tv_people_name));
        // The expected count is read from the server's profile of user 1 as seen by user 3, so the
        // test does not rely on a fixed number.
        int followers = call("app/user/profile", "3", "userId", "1").getAsJsonObject("data").get("followers").getAsInt();
        assertEquals(followers + " followers", text(ann, R.id.tv_people_followers));

        Activity person = open(people, R.id.shopsearchRecycler, 0);
        assertEquals("Ann Lee", ((TextView) person.findViewById(R.id.tv_person_name)).getText().toString());
        click(person, R.id.btn_img_person_back);

        // A fresh search screen from the saved intent shows recent people, and its first row must
        // be the person just opened.
        Activity again = follow(toSearch);
        View recent = row(again, R.id.recent_search_recycler, 0);
        assertEquals("Ann Lee", text(recent, R.id.tv_people_name));
        pause();
        recent.performClick();
        // peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
        // takes it for inspection.
        waitFor("the profile", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(PersonDetialActivity.class.getName(), next.getComponent().getClassName());
        // The recent entry keeps the id 1, the same user whose profile was fetched above.
        assertEquals("1", next.getStringExtra("userId"));
    }

    @Test
    public void nameWithNoMatchShowsTheEmptyView() {
        Activity names = launch(PeopleNameFilter.class,
                new Intent(context(), PeopleNameFilter.class).putExtra("isfrom", "Pads"));
        EditText box = names.findViewById(R.id.searchPeople);
        box.setText("zzyzx");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the empty view", () -> names.findViewById(R.id.empty_shopname_LinerLayout).getVisibility() == View.VISIBLE);
        // No match shows the empty layout and hides the results list, rather than leaving the list
        // empty.
        assertEquals(View.GONE, names.findViewById(R.id.shopsearchRecycler).getVisibility());
    }

    @Test
    public void recentPeopleWithAnEmptyOrMissingNameStillList() {
        // The first stored entry has an empty name and the second has no name key at all; both
        // must still give rows, and a count of 1 takes the singular follower.
        prefs().saveAStringToSharedPrefernce("RECENT_PEOPLE",
                "{\"data\":[{\"id\":\"1\",\"name\":\"\",\"followers\":0},{\"id\":\"3\",\"followers\":1}]}");
        Activity names = launch(PeopleNameFilter.class,
                new Intent(context(), PeopleNameFilter.class).putExtra("isfrom", "Pads"));
        View unnamed = row(names, R.id.recent_search_recycler, 0);
        assertEquals("", text(unnamed, R.id.tv_people_name));
        assertEquals("", text(unnamed, R.id.tv_people_initial));
        assertEquals("1 follower", text(row(names, R.id.recent_search_recycler, 1), R.id.tv_people_followers));
    }
}
