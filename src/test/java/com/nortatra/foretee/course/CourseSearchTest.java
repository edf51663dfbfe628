/*
 * Follows a user from the Courses tab through CourseFilter search into CourseDetails. It checks
 * the reviews list against the server, and that a bookmark is written both to the server and to
 * the local TBL_FAVOURITES table. A second test builds CourseDetails directly from server JSON
 * with the favourite field removed, to show the profile still renders.
 */
package com.nortatra.foretee.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.shops.JobTest;

import org.junit.Test;

/** Course search (CourseFilter) and course profile (CourseDetails): search, open, reviews, bookmark. */
public class CourseSearchTest extends JobTest {

    @Test
    public void searchOpensTheCourseWithItsReviewsAndItsBookmarkIsKept() throws Exception {
        // A new user keeps this test's bookmark apart from other tests' favourites.
        String user = newUser("Cody");
        signIn(user);
        at("33.4484", "-112.074");
        FeedActivity feed = launch(FeedActivity.class);
        FeedActivity.navigation.setSelectedItemId(R.id.navigation_course);
        // Runs queued main-looper work so the tab switch and its fragment take effect before the
        // search button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewById(R.id.Id_course_search).performClick();
        CourseFilter search = (CourseFilter) follow(waitForStarted(feed));
        RecyclerView list = search.findViewById(R.id.shopsearchRecycler);
        ((SearchView) search.findViewById(R.id.Shopsearch)).setQuery("golf", false);
        waitFor("the four courses", () -> list.getAdapter().getItemCount() == 4);
        // By name: Camelback, Grayhawk, Papago, Talking Stick.
        assertTrue(text(row(list, 2), R.id.clubName).startsWith("Papago Golf Course"));
        // Position 2 is the third match in name order, the course whose name was just checked.
        row(list, 2).findViewById(R.id.searchItemLay).performClick();
        CourseDetails profile = (CourseDetails) follow(waitForStarted(search));
        settle();
        assertEquals("Papago Golf Course", text(profile.getWindow().getDecorView(), R.id.Coursename_course));
        RecyclerView reviews = profile.findViewById(R.id.reviews_recycler);
        // The count must equal the server's review list for course 101.
        assertEquals(server.state().reviews("101").size(), reviews.getAdapter().getItemCount());

        profile.findViewById(R.id.add_fav_course).performClick();
        settle();
        assertTrue(server.state().isFavourite(user, "101"));
        // Kept as a bookmark (favourite 1), as the other screens keep theirs.
        assertTrue(new DBHelperClass(profile).openDatabase().checkIfTableValueExist(
                "SELECT * FROM TBL_FAVOURITES WHERE FLD_ID='101' AND OBJECT LIKE '%\"favourite\":1%'"));
        // Clears the bookmark on the server afterwards, so course 101 is back to not being a
        // favourite for later runs.
        call("app/favourite/add", user, "favType", "golfcourse", "recordId", "101", "status", "0");
    }

    @Test
    public void aCourseWhoseDetailsLackTheBookmarkFlagStillOpens() throws Exception {
        JsonObject course = call("app/course/detail", null, "courseId", "101").getAsJsonObject("data");
        // Removing the key produces the detail shape this test is about.
        course.remove("favourite");
        // The JSON goes straight in as the courseList extra, so no search or tab is needed to
        // reach the profile.
        CourseDetails profile = launch(CourseDetails.class, new Intent(context(), CourseDetails.class)
                .putExtra("courseList", course.toString()).putExtra("from_tag", "fav_course").putExtra("isFrom", "course"));
        settle();
        assertEquals("Papago Golf Course", text(profile, R.id.Coursename_course));
    }
}
