/*
 * Opens ShopsDetails in three ways: from a stores-tab row for the nearest store 111, directly from
 * detail JSON that lacks the "favourite" flag, and for the unclaimed store 112. It checks that
 * each deal and nearby pad strip holds exactly as many pads as the server lists. It checks that a
 * bookmark reaches the server, the follower label and the local favourites and all-stores tables.
 * It checks that a claim asks a guest to log in and, once user 3 is signed in, leaves a claim
 * record on the server, which the test then deletes.
 */
package com.nortatra.foretee.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.login.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Store profile (ShopsDetails) from the stores tab: details, pad strips, bookmark. */
public class StoreProfileTest extends JobTest {

    /** How many of store 111's pads of those types the first page of a strip (5) holds. */
    private static int pads(String user, String types) throws Exception {
        // types is a JSON array string such as ["deal"]. For example, 7 matching pads on the
        // server give 5 here, the size of the strip's first page.
        return Math.min(5, call("app/pads/list", user, "company_id", "111", "pad_type", types)
                .getAsJsonObject("data").getAsJsonArray("pads").size());
    }

    @Test
    public void showsTheStoreAndItsPadsOnceAndTheBookmarkReachesServerAndGrid() throws Exception {
        String user = newUser("Stella");
        signIn(user);
        at("33.539", "-111.926"); // Scottsdale Rd: store 111 is the nearest
        FeedActivity feed = launch(FeedActivity.class);
        RecyclerView grid = page(storesTab(feed), "all").getView().findViewById(R.id.feed_all_recycler_view);
        row(grid, R.id.txt_ping, "Desert Pro Golf Shop");
        pause();
        row(grid, R.id.txt_ping, "Desert Pro Golf Shop").findViewById(R.id.conLay).performClick();
        Intent open = waitForStarted(feed);
        ShopsDetails profile = (ShopsDetails) follow(open);
        settle();
        assertEquals("Desert Pro Golf Shop", text(profile.getWindow().getDecorView(), R.id.Coursename));
        // Each of the store's pads shown once in the deal and nearby strips, though the strips reload with the fresh details.
        assertEquals(pads(user, "[\"deal\"]"), ((RecyclerView) profile.findViewById(R.id.deals_recycler)).getAdapter().getItemCount());
        assertEquals(pads(user, "[\"news\",\"event\",\"deal\"]"), ((RecyclerView) profile.findViewById(R.id.nearby_recycler)).getAdapter().getItemCount());

        pause();
        profile.findViewById(R.id.add_fav_store).performClick();
        settle();
        // The server counts one follower per user whose bookmarks hold the store, and this new
        // user is the only one, hence "1 follower".
        assertTrue(server.state().isFavourite(user, "111"));
        assertEquals("1 follower", text(profile, R.id.Id_followers_store));
        DBHelperClass db = new DBHelperClass(feed).openDatabase();
        // The app also keeps its bookmarks in the local TBL_FAVOURITES table, keyed by the record
        // id in FLD_ID.
        assertTrue(db.checkIfTableValueExist("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID='111'"));
        pause();
        profile.findViewById(R.id.img_back_store).performClick();
        shadowOf(feed).receiveResult(open, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        // After the result reaches the feed, the cached all-stores row for 111 must hold the
        // string flag "favorite":"yes" in its stored JSON.
        assertTrue(db.checkIfTableValueExist("SELECT * FROM TBL_ALLSTORES WHERE STORE_TYPE='allLIST' AND FLD_ID='111' AND OBJECT LIKE '%\"favorite\":\"yes\"%'"));
        // Removes the bookmark on the server with status 0, so it does not stay in the server's
        // state for later tests.
        call("app/favourite/add", user, "favType", "store", "recordId", "111", "status", "0");
    }

    @Test
    public void aStoreWhoseDetailsLackTheBookmarkFlagStillOpens() throws Exception {
        JsonObject store = call("app/store/detail", null, "storeId", "111").getAsJsonObject("data");
        // Only the numeric "favourite" flag is dropped; the string "favorite" flag stays in the
        // extra.
        store.remove("favourite");
        ShopsDetails profile = launch(ShopsDetails.class, new Intent(context(), ShopsDetails.class)
                .putExtra("from_tag", "all_shop").putExtra("shoplist", store.toString()));
        settle();
        assertEquals("Desert Pro Golf Shop", text(profile, R.id.Coursename));
    }

    /** Taps "claim" on store 112 (unclaimed) and returns the dialog shown. */
    ShopsDetails claim(AlertDialog[] dialog) throws Exception {
        Intent intent = new Intent(context(), ShopsDetails.class).putExtra("from_tag", "all_shop")
                .putExtra("shoplist", call("app/store/detail", null, "storeId", "112").get("data").toString());
        ShopsDetails profile = launch(ShopsDetails.class, intent);
        settle();
        pause();
        profile.findViewById(R.id.Id_verify_btn).performClick();
        dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog();
        return profile;
    }

    @Test
    public void claimNeedsALogInAndThenSendsTheRequest() throws Exception {
        AlertDialog[] dialog = new AlertDialog[1];
        ShopsDetails guest = claim(dialog);
        // With nobody signed in, the claim dialog asks for a login, and its positive button must
        // start MainActivity.
        assertEquals("Please login to claim the business", text(dialog[0].getWindow().getDecorView(), android.R.id.message));
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(guest).getComponent().getClassName());

        signIn("3");
        ShopsDetails profile = claim(dialog);
        // As user 3 the positive button sends the claim. After that, the verify button must be
        // gone.
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(View.GONE, profile.findViewById(R.id.Id_verify_btn).getVisibility());
        List<com.google.gson.JsonObject> claims = state("claims");
        synchronized (server.state()) {
            // removeIf both proves that the claim by user 3 for store 112 exists and deletes it,
            // which keeps the server's claim list as the other tests expect.
            assertTrue(claims.removeIf(c -> "112".equals(c.get("_companyId").getAsString()) && "3".equals(c.get("_userId").getAsString())));
        }
    }
}
