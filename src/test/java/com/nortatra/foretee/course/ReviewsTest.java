/*
 * Writes a review for course 104 through AddReview. A rating alone is refused with a toast; a
 * rating plus text is posted and the screen finishes. The course profile, cycled through pause and
 * resume, then lists that single review. Ten more reviews added on the server make ReviewsActivity
 * first show ten rows plus a load-more row; after scrolling to the end, position 10 must report
 * view type 1 with the count still 11. In finally, all reviews for 104 are removed from the server
 * state.
 */
package com.nortatra.foretee.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.R;
import com.nortatra.foretee.reviews.AddReview;
import com.nortatra.foretee.shops.JobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Reviews: AddReview posts a rating and comment that then shows on the course; ReviewsActivity pages them all. */
public class ReviewsTest extends JobTest {

    @Test
    public void aWrittenReviewShowsOnTheCourseAndAllReviewsArePaged() throws Exception {
        signIn("1");
        try {
            // CourseFilter is launched directly with isfrom "course" instead of going through the
            // tab.
            CourseFilter search = launch(CourseFilter.class, new Intent(context(), CourseFilter.class).putExtra("isfrom", "course"));
            RecyclerView list = search.findViewById(R.id.shopsearchRecycler);
            ((SearchView) search.findViewById(R.id.Shopsearch)).setQuery("talking", false);
            // The query "talking" is expected to leave the wanted course at position 0.
            row(list, 0).findViewById(R.id.searchItemLay).performClick();
            // Built through an ActivityController rather than launch, so the test can later drive
            // pause and resume itself.
            ActivityController<CourseDetails> details = Robolectric.buildActivity(CourseDetails.class, waitForStarted(search)).setup();
            CourseDetails profile = details.get();
            settle();
            profile.findViewById(R.id.Id_btn_first_review).performClick(); // no reviews yet
            AddReview add = (AddReview) follow(waitForStarted(profile));
            ((RatingBar) add.findViewById(R.id.Id_review_rating)).setRating(4);
            add.findViewById(R.id.Id_review_submit).performClick();
            // Validation happens before any request: the rating alone is not enough.
            assertEquals("Please write your review", ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.Id_review_comment)).setText("Windy but fun");
            add.findViewById(R.id.Id_review_submit).performClick();
            settle();
            assertTrue(add.isFinishing());
            // 104 is the course that the tapped row opened.
            assertEquals(1, server.state().reviews("104").size());

            // The profile is expected to reload its reviews on resume, so cycling the lifecycle
            // makes the new review show.
            details.pause().resume();
            settle();
            RecyclerView shown = profile.findViewById(R.id.reviews_recycler);
            assertEquals(1, shown.getAdapter().getItemCount());
            assertEquals("Windy but fun", text(row(shown, 0), R.id.reviewContent_course));

            // Ten more reviews from user 3 bring course 104 to 11, one more than fits on a page of
            // ten.
            for (int i = 0; i < 10; i++) call("app/course/review/add", "3", "courseId", "104", "rating", "3", "comment", "Round " + i);
            profile.findViewById(R.id.txt_reviews_all).performClick();
            RecyclerView pages = follow(waitForStarted(profile)).findViewById(R.id.Id_list_recycler);
            // The first page holds 10 reviews plus the load-more row at the end.
            waitFor("10 and the load-more row", () -> pages.getAdapter().getItemCount() == 11);
            scrollToEnd(pages);
            waitFor("all 11", () -> pages.getAdapter().getItemCount() == 11 && pages.getAdapter().getItemViewType(10) == 1);
        } finally {
            List<JsonObject> reviews = state("reviews");
            // Locks the server state object while editing its list, so the removal does not
            // interleave with other code that synchronizes on it. Filtering by _courseId clears
            // only reviews for 104.
            synchronized (server.state()) {
                reviews.removeIf(r -> "104".equals(r.get("_courseId").getAsString()));
            }
        }
    }
}
