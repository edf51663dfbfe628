package com.nortatra.foretee.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.reviews.AddReview;
import com.nortatra.foretee.reviews.ReviewsActivity;
import com.nortatra.foretee.shops.StoresTabTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Reviews: AddReview posts a rating and comment that then shows on the course; ReviewsActivity pages them all. */
public class ReviewsTest extends AppTest {

    @SuppressWarnings("unchecked")
    static void dropReviews(String courseId) throws Exception {
        Field f = server.state().getClass().getDeclaredField("reviews");
        f.setAccessible(true);
        synchronized (server.state()) {
            ((List<JsonObject>) f.get(server.state())).removeIf(r -> courseId.equals(r.get("_courseId").getAsString()));
        }
    }

    @Test
    public void aWrittenReviewShowsOnTheCourseAndAllReviewsArePaged() throws Exception {
        signIn("1");
        try {
            CourseFilter search = launch(CourseFilter.class, new Intent(context(), CourseFilter.class).putExtra("isfrom", "course"));
            RecyclerView list = search.findViewById(R.id.shopsearchRecycler);
            ((SearchView) search.findViewById(R.id.Shopsearch)).setQuery("talking", false);
            waitFor("Talking Stick", () -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.searchItemLay).performClick();
            ActivityController<CourseDetails> details = Robolectric.buildActivity(CourseDetails.class, waitForStarted(search)).setup();
            CourseDetails profile = details.get();
            StoresTabTest.settle();
            // No reviews yet: the profile offers the first one.
            profile.findViewById(R.id.Id_btn_first_review).performClick();
            AddReview add = (AddReview) follow(waitForStarted(profile));
            ((RatingBar) add.findViewById(R.id.Id_review_rating)).setRating(4);
            add.findViewById(R.id.Id_review_submit).performClick();
            assertEquals("Please write your review", ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.Id_review_comment)).setText("Windy but fun");
            add.findViewById(R.id.Id_review_submit).performClick();
            StoresTabTest.settle();
            assertTrue(add.isFinishing());
            assertEquals(1, server.state().reviews("104").size());

            details.pause().resume();
            StoresTabTest.settle();
            RecyclerView shown = profile.findViewById(R.id.reviews_recycler);
            assertEquals(1, shown.getAdapter().getItemCount());
            TextView comment = shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reviewContent_course);
            assertEquals("Windy but fun", comment.getText().toString());

            // Ten more from another golfer: the full list pages 10 at a time.
            for (int i = 0; i < 10; i++) call("app/course/review/add", "3", "courseId", "104", "rating", "3", "comment", "Round " + i);
            profile.findViewById(R.id.txt_reviews_all).performClick();
            ReviewsActivity all = (ReviewsActivity) follow(waitForStarted(profile));
            RecyclerView pages = all.findViewById(R.id.Id_list_recycler);
            waitFor("the first page and its load-more row", () -> pages.getAdapter().getItemCount() == 11);
            StoresTabTest.scrollToEnd(pages);
            waitFor("all 11 reviews", () -> pages.getAdapter().getItemCount() == 11
                    && pages.getAdapter().getItemViewType(10) == 1);
            assertEquals(View.GONE, all.findViewById(R.id.Id_list_empty).getVisibility());
        } finally {
            dropReviews("104");
        }
    }
}
