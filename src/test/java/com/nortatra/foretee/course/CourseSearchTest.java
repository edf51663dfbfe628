package com.nortatra.foretee.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.shops.StoresTabTest;

import org.junit.Test;

/** Course search (CourseFilter) and course profile (CourseDetails): search, open, reviews, bookmark. */
public class CourseSearchTest extends AppTest {

    static String row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clubName)).getText().toString();
    }

    @Test
    public void searchOpensTheCourseWithItsReviewsAndBookmarkIsKept() throws Exception {
        signIn("1");
        new StoresTabTest().atPhoenix();
        FeedActivity feed = launch(FeedActivity.class);
        FeedActivity.navigation.setSelectedItemId(R.id.navigation_course);
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewById(R.id.Id_course_search).performClick();
        CourseFilter search = (CourseFilter) follow(waitForStarted(feed));
        RecyclerView list = search.findViewById(R.id.shopsearchRecycler);
        ((SearchView) search.findViewById(R.id.Shopsearch)).setQuery("golf", false);
        waitFor("the four courses", () -> list.getAdapter().getItemCount() == 4);
        // By name: Camelback, Grayhawk, Papago, Talking Stick.
        assertTrue(row(list, 2).startsWith("Papago Golf Course"));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.searchItemLay).performClick();
        Intent open = waitForStarted(search);
        CourseDetails profile = (CourseDetails) follow(open);
        StoresTabTest.settle();
        assertEquals("Papago Golf Course", ((TextView) profile.findViewById(R.id.Coursename_course)).getText().toString());
        RecyclerView reviews = profile.findViewById(R.id.reviews_recycler);
        assertEquals(server.state().reviews("101").size(), reviews.getAdapter().getItemCount());

        profile.findViewById(R.id.add_fav_course).performClick();
        StoresTabTest.settle();
        assertTrue(server.state().isFavourite("1", "101"));
        DBHelperClass db = new DBHelperClass(profile);
        db.openDatabase();
        // Kept as a bookmark (favourite 1), as every other screen keeps its bookmarks.
        assertTrue(db.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID='101' AND OBJECT LIKE '%\"favourite\":1%'"));
        call("app/favourite/add", "1", "favType", "golfcourse", "recordId", "101", "status", "0");
    }
}
