package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment1;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.nortatra.foretee.shops.SeeAllPads;

import org.junit.Test;

public class SeeAllDealsTest extends PadsTestBase {

    @Test
    public void aDealReportedFromAStoresDealsLeavesItsListWithoutOpening() throws Exception {
        signIn(newUser("Sam"));
        String kept = post("2", "deal", "Kept deal", "company_id", "111"), bad = post("2", "deal", "Bad deal", "company_id", "111");
        SeeAllPads deals = launch(SeeAllPads.class, new Intent(context(), SeeAllPads.class).putExtra("fromTag", "Deals")
                .putExtra("fromClass", "CourseDetails").putExtra("courseId", "111"));
        RecyclerView rv = deals.findViewById(R.id.feed_all_recycler_view);
        FeedAllRecycAdapter adapter = (FeedAllRecycAdapter) rv.getAdapter();
        waitFor("the store's deals", () -> adapter.getItemCount() > 1);
        assertEquals(bad, adapter.objPadList.get(0).getId());
        tap(row(rv, 0).findViewById(R.id.Id_pad_img_more));
        tap(shown(deals, BottomSheetFragment.class), R.id.Id_hide_post);
        tap(shown(deals, BottomSheetFragment1.class), R.id.Id_txt_spam);
        tap(shown(deals, BottomSheetFragment1.class), R.id.Id_btn_send);
        waitFor("the reloaded deals", () -> adapter.objPadList.size() > 0 && kept.equals(adapter.objPadList.get(0).getId()));
        long settled = System.currentTimeMillis() + 1500; // the reload's reply comes from the local server meanwhile
        waitFor("the reload", () -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(deals).getNextStartedActivity());
        for (Pad p : adapter.objPadList) if (p != null) assertEquals("111", p.getCompany().getId());
    }
}
