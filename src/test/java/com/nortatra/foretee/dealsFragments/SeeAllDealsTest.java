package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment1;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.nortatra.foretee.shops.SeeAllPads;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class SeeAllDealsTest extends PadsTestBase {

    @Test
    public void aDealReportedFromAStoresDealsLeavesItsListAndDoesNotOpen() throws Exception {
        signIn(newUser("Sam"));
        String kept = call("app/pad/add", "2", "pad_type", "deal", "pad_title", "Kept deal", "description", "A", "company_id", "111")
                .getAsJsonObject("data").get("padId").getAsString();
        String bad = call("app/pad/add", "2", "pad_type", "deal", "pad_title", "Bad deal", "description", "B", "company_id", "111")
                .getAsJsonObject("data").get("padId").getAsString();
        SeeAllPads deals = launch(SeeAllPads.class, new Intent(context(), SeeAllPads.class).putExtra("fromTag", "Deals")
                .putExtra("fromClass", "CourseDetails").putExtra("courseId", "111"));
        RecyclerView rv = deals.findViewById(R.id.feed_all_recycler_view);
        waitFor("the store's deals", () -> rv.getAdapter().getItemCount() > 1);
        FeedAllRecycAdapter adapter = (FeedAllRecycAdapter) rv.getAdapter();
        assertEquals(bad, adapter.objPadList.get(0).getId());
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Id_pad_img_more));
        clickIn(shown(deals, com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment.class), R.id.Id_hide_post);
        BottomSheetFragment1 report = shown(deals, BottomSheetFragment1.class);
        clickIn(report, R.id.Id_txt_spam);
        clickIn(report, R.id.Id_btn_send);
        waitFor("the report", () -> adapter.objPadList.get(0) != null && !bad.equals(adapter.objPadList.get(0).getId()));
        waitFor("the replies", () -> true);
        assertNull(shadowOf(deals).getNextStartedActivity());
        for (Pad p : adapter.objPadList) if (p != null) assertEquals("111", p.getCompany().getId());
        assertEquals(kept, adapter.objPadList.get(0).getId());
    }
}
