/*
 * Searches stores in ShopsFilter over 22 extra copies of store 112, named "Extra 940" to "Extra
 * 9421". A two-letter query must list nothing, while "extra" lists a page of 20 plus a load-more
 * row and scrolling to the end brings all 22. Tapping the first result must start ShopsDetails
 * with that store's JSON, and clearing the query must leave it as the single recent store.
 */
package com.nortatra.foretee.shops;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.serializeable_class.Padslist.GetLastSyncDetailsForPad;
import com.nortatra.foretee.shops.pojo.Course;

import org.junit.Test;

import java.util.List;

/** Store search (ShopsFilter from the stores tab): paged name search, recent stores, a tap opens the store. */
public class StoreSearchTest extends JobTest {

    @Test
    public void searchPagesTheMatchesOpensOneAndKeepsItAsRecent() throws Exception {
        signIn("1");
        at("33.4484", "-112.074");
        List<String> added = addCopies("112", "94", 22);
        try {
            FeedActivity feed = launch(FeedActivity.class);
            storesTab(feed).getView().findViewById(R.id.Id_store_search).performClick();
            ShopsFilter search = (ShopsFilter) follow(waitForStarted(feed));
            SearchView box = search.findViewById(R.id.searchPeople1);
            RecyclerView list = search.findViewById(R.id.shopsearchRecycler);
            box.setQuery("ex", false);
            settle();
            // The server would match "ex" against every copy's name, so this empty list checks
            // that no results are shown for a two-letter query.
            assertEquals(0, list.getAdapter().getItemCount());
            box.setQuery("extra", false);
            // 21 is the server's default page of 20 matches plus the load-more row.
            waitFor("20 and the load-more row", () -> list.getAdapter().getItemCount() == 21);
            // The search's paging state is kept as JSON in the "sortStore" preference, and it must
            // be on page 1 after the first load.
            GetLastSyncDetailsForPad paging = new Gson().fromJson(prefs().getSavedSharedPrefenceString("sortStore"), GetLastSyncDetailsForPad.class);
            assertEquals(Integer.valueOf(1), paging.page);
            scrollToEnd(list);
            // The second page brings the last 2 matches, and the count of 22 leaves no load-more
            // row.
            waitFor("all 22", () -> list.getAdapter().getItemCount() == 22);

            list.scrollToPosition(0);
            String first = text(row(list, 0), R.id.clubName);
            row(list, 0).findViewById(R.id.searchItemLay).performClick();
            Intent details = waitForStarted(search);
            assertEquals(ShopsDetails.class.getName(), details.getComponent().getClassName());
            // The row shows the name followed by ",Phoenix,Arizona", so the name parsed from the
            // started intent is compared with that suffix added.
            assertEquals(first, new Gson().fromJson(details.getStringExtra("shoplist"), Course.class).getCourseName() + ",Phoenix,Arizona");
            box.setQuery("", false);
            waitFor("the recent store", () -> list.getAdapter().getItemCount() == 1);
            assertEquals(first, text(row(list, 0), R.id.clubName));
        } finally {
            // Runs even when an assertion fails, so the copies never shift the store counts of
            // other tests.
            remove(added);
        }
    }
}
