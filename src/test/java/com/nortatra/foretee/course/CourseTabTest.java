package com.nortatra.foretee.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.shops.StoresTabTest;

import org.junit.Test;

import java.util.List;

/** Courses tab (CourseFragment): courses near the saved location, load-more, a tap opens CourseDetails. */
public class CourseTabTest extends AppTest {

    @Test
    public void coursesTabShowsNearbyCoursesLoadsMoreAndOpensTheTappedCourse() throws Exception {
        signIn("1");
        new StoresTabTest().atPhoenix();
        List<String> added = StoresTabTest.addCopies("101", "93", 18);
        try {
            FeedActivity feed = launch(FeedActivity.class);
            FeedActivity.navigation.setSelectedItemId(R.id.navigation_course);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = feed.findViewById(R.id.Id_course_recycler);
            waitFor("the first 20 courses", () -> StoresTabTest.shown(grid) == 20);
            StoresTabTest.scrollToEnd(grid);
            waitFor("all 22 courses", () -> StoresTabTest.shown(grid) == 22);

            grid.scrollToPosition(0);
            waitFor("the first tile", () -> grid.findViewHolderForAdapterPosition(0) != null);
            grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.conLay).performClick();
            Intent next = waitForStarted(feed);
            assertEquals(CourseDetails.class.getName(), next.getComponent().getClassName());
            CourseDetail course = new Gson().fromJson(next.getStringExtra("courseList"), CourseDetail.class);
            // Nearest first: Papago (101) and its copies sit closest to downtown Phoenix.
            assertEquals("Papago Golf Course", course.getCourseName());
        } finally {
            StoresTabTest.removeStores(added);
        }
    }
}
