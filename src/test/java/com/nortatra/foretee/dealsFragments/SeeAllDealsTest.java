/*
 * Drives SeeAllPads, opened with the fromTag, fromClass and courseId extras, and checks which pads
 * its list keeps after a report and what a course's news and video pages show. Each test reads the
 * page's FeedAllRecycAdapter directly and waits on the backend's replies before checking the list.
 */
package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment1;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.nortatra.foretee.shops.SeeAllPads;

import org.junit.Test;

/** A company's pads (SeeAllPads: DealsPads for "Deals", VideosPads for "Videos", ALLPads otherwise). */
public class SeeAllDealsTest extends PadsTestBase {

    @Test
    public void aPadReportedFromACompanysPadsLeavesItsListWithoutOpeningAndOnlyItsPadsStay() throws Exception {
        signIn(newUser("Sam"));
        // The same report flow runs on a "Deals" page of deal pads for id 111 and a "News" page of
        // news pads for id 101.
        for (String[] c : new String[][]{{"Deals", "111", "deal"}, {"News", "101", "news"}}) {
            // bad is posted after kept, and the list shows newest first, so bad is expected at
            // index 0.
            String kept = post("2", c[2], "Kept", "company_id", c[1]), bad = post("2", c[2], "Bad", "company_id", c[1]);
            SeeAllPads page = launch(SeeAllPads.class, new Intent(context(), SeeAllPads.class).putExtra("fromTag", c[0])
                    .putExtra("fromClass", "CourseDetails").putExtra("courseId", c[1]));
            RecyclerView rv = page.findViewById(R.id.feed_all_recycler_view);
            FeedAllRecycAdapter adapter = (FeedAllRecycAdapter) rv.getAdapter();
            waitFor("the company's pads", () -> adapter.getItemCount() > 1);
            assertEquals(bad, adapter.objPadList.get(0).getId());
            // The page is not a FeedActivity, so the row is laid out through the RecyclerView
            // itself and tapped with tap(View).
            tap(row(rv, 0).findViewById(R.id.Id_pad_img_more));
            tap(shown(page, BottomSheetFragment.class), R.id.Id_hide_post);
            tap(shown(page, BottomSheetFragment1.class), R.id.Id_txt_spam);
            tap(shown(page, BottomSheetFragment1.class), R.id.Id_btn_send);
            // The report is done once kept has moved up to index 0.
            waitFor("the report", () -> adapter.objPadList.size() > 0 && kept.equals(adapter.objPadList.get(0).getId()));
            long settled = System.currentTimeMillis() + 1500; // the reload's reply comes from the local server meanwhile
            // This waits on wall-clock time, not on a list condition, so a reload reply that lands
            // within 1.5 s is included before the checks.
            waitFor("the reload", () -> System.currentTimeMillis() > settled);
            // Reporting must not have opened the pad's detail screen.
            assertNull(shadowOf(page).getNextStartedActivity());
            // Every non-null pad still belongs to the page's company, so the reload did not bring
            // in other companies' pads.
            for (Pad p : adapter.objPadList) if (p != null) assertEquals(c[1], p.getCompany().getId());
            assertEquals(kept, adapter.objPadList.get(0).getId());
        }
    }

    @Test
    public void aCoursesNewsAndEventsPageListsNoDealsAndItsVideosPageTheVideoFeed() throws Exception {
        signIn(newUser("Sam"));
        // A deal and a news pad share id 101, so the news page must leave out the deal.
        post("2", "deal", "A deal", "company_id", "101");
        String news = post("2", "news", "A news", "company_id", "101");
        SeeAllPads page = launch(SeeAllPads.class, new Intent(context(), SeeAllPads.class).putExtra("fromTag", "News & Events")
                .putExtra("fromClass", "courseDetail").putExtra("courseId", "101"));
        FeedAllRecycAdapter adapter = (FeedAllRecycAdapter) ((RecyclerView) page.findViewById(R.id.feed_all_recycler_view)).getAdapter();
        waitFor("the course's news", () -> adapter.objPadList.size() > 0 && news.equals(adapter.objPadList.get(0).getId()));
        // settle lets the remaining replies land, so a later page of deals would show up in the
        // check.
        settle();
        for (Pad p : adapter.objPadList) if (p != null) assertNotEquals("deal", p.getPadType());
        SeeAllPads videos = launch(SeeAllPads.class, new Intent(context(), SeeAllPads.class).putExtra("fromTag", "Videos")
                .putExtra("fromClass", "courseDetail").putExtra("courseId", "101"));
        WebView feed = videos.findViewById(R.id.VideosWebView);
        // The "Videos" tag page loads HTML holding the video-feed element into VideosWebView
        // instead of listing pads.
        assertTrue(shadowOf(feed).getLastLoadDataWithBaseURL().data.contains("<parone-video-feed"));
    }
}
