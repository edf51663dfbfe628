package com.nortatra.foretee.shops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import android.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.serializeable_class.Padslist.GetLastSyncDetailsForPad;
import com.nortatra.foretee.shops.pojo.Course;

import org.junit.Test;

import java.util.List;

/** Store search (ShopsFilter from the stores tab): paged name search, recent stores, a tap opens the store. */
public class StoreSearchTest extends AppTest {

    static String row(RecyclerView list, int position) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clubName)).getText().toString();
    }

    @Test
    public void searchPagesTheMatchesKeepsTheOpenedStoreAsRecentAndOpensIt() throws Exception {
        signIn("1");
        new StoresTabTest().atPhoenix();
        List<String> added = StoresTabTest.addStores("94", 22);
        try {
            FeedActivity feed = launch(FeedActivity.class);
            StoresTabTest.storesTab(feed).getView().findViewById(R.id.Id_store_search).performClick();
            Intent open = waitForStarted(feed);
            assertEquals("shop", open.getStringExtra("isfrom"));
            ShopsFilter search = (ShopsFilter) follow(open);
            SearchView box = search.findViewById(R.id.searchPeople1);
            RecyclerView list = search.findViewById(R.id.shopsearchRecycler);

            box.setQuery("ex", false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getItemCount());
            box.setQuery("extra", false);
            // 20 a page, then the load-more row.
            waitFor("the first page", () -> list.getAdapter().getItemCount() == 21);
            GetLastSyncDetailsForPad paging = new Gson().fromJson(prefs().getSavedSharedPrefenceString("sortStore"), GetLastSyncDetailsForPad.class);
            assertEquals(Integer.valueOf(1), paging.page);
            StoresTabTest.scrollToEnd(list);
            waitFor("all 22 matches", () -> list.getAdapter().getItemCount() == 22);

            list.scrollToPosition(0);
            String first = row(list, 0);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.searchItemLay).performClick();
            Intent details = waitForStarted(search);
            assertEquals(ShopsDetails.class.getName(), details.getComponent().getClassName());
            Course store = new Gson().fromJson(details.getStringExtra("shoplist"), Course.class);
            assertEquals(first, store.getCourseName() + ",Phoenix,Arizona");

            // An emptied box shows the recent stores.
            box.setQuery("", false);
            waitFor("the recent store", () -> list.getAdapter().getItemCount() == 1);
            assertEquals(first, row(list, 0));
        } finally {
            StoresTabTest.removeStores(added);
        }
    }
}
