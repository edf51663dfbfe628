/*
 * Checks the Courses tab in FeedActivity with extra copies of course 101 added. The grid first
 * shows 20 courses, and load-more brings the total to 22. Scrolling down hides the location bar
 * and scrolling back up shows it. Tapping the first cell starts CourseDetails with the nearest
 * course's JSON. The added copies are removed in finally so the server's course list is restored
 * for later tests.
 */
package com.nortatra.foretee.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.shops.JobTest;

import org.junit.Test;

import java.util.List;

/** Courses tab (CourseFragment): courses near the saved location, load-more, the location bar follows scrolling, a tap opens CourseDetails. */
public class CourseTabTest extends JobTest {

    @Test
    public void showsNearbyCoursesLoadsMoreAndOpensTheTappedOne() throws Exception {
        signIn("1");
        at("33.4484", "-112.074");
        // Eighteen extra courses push the total past the first page of 20, so load-more has
        // another page to fetch.
        List<String> added = addCopies("101", "93", 18);
        try {
            FeedActivity feed = launch(FeedActivity.class);
            FeedActivity.navigation.setSelectedItemId(R.id.navigation_course);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = feed.findViewById(R.id.Id_course_recycler);
            waitFor("the first 20", () -> shown(grid) == 20);
            View bar = feed.findViewById(R.id.Id_course_toolbar);
            grid.scrollBy(0, 300);
            pause(); // the grid's scroll broadcast comes 100 ms later
            assertEquals(View.GONE, bar.getVisibility());
            grid.scrollBy(0, -300);
            pause();
            assertEquals(View.VISIBLE, bar.getVisibility());
            // Reaching the end of the grid prompts the next page, which adds the remaining 2.
            scrollToEnd(grid);
            waitFor("all 22", () -> shown(grid) == 22);
            // Scrolls back to the top so position 0, the nearest course, has a bound view to
            // click.
            grid.scrollToPosition(0);
            row(grid, 0).findViewById(R.id.conLay).performClick();
            Intent next = waitForStarted(feed);
            assertEquals(CourseDetails.class.getName(), next.getComponent().getClassName());
            // Nearest first: Papago (and its copies) sit closest to downtown Phoenix.
            assertEquals("Papago Golf Course", new Gson().fromJson(next.getStringExtra("courseList"), CourseDetail.class).getCourseName());
        } finally {
            remove(added);
        }
    }
}
