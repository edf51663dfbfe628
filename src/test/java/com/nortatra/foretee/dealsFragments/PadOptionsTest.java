/*
 * Exercises the options sheet that a feed row's more icon opens: reporting a pad through the
 * follow-up report sheets, hiding a poster's or a company's pads, the owner's share, edit, push
 * and delete items, and closing of open sheets when the feed is recreated. Each test signs in,
 * seeds pads through the backend with post, opens FeedActivity, and then drives the sheets with
 * PadsTestBase's tap and shown. It then checks three places: the backend's recorded reports and
 * pads, the adapter's list, and the app's local tables.
 */
package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment1;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PadOptionsTest extends PadsTestBase {

    /**
     * Taps the row's more icon and returns the sheet found among the activity's top-level
     * fragments, or null if none shows, so each action starts from a freshly opened sheet.
     */
    private static BottomSheetFragment options(FeedActivity feed, String padId) {
        tap(feed, padId, R.id.Id_pad_img_more);
        return shown(feed, BottomSheetFragment.class);
    }

    /**
     * The backend's most recent report; with no report recorded, get(-1) throws, so callers use it
     * only after a send.
     */
    private static JsonObject lastReport() {
        List<JsonObject> reports = server.state().reports();
        return reports.get(reports.size() - 1);
    }

    @Test
    public void aReportedPadLeavesTheFeedAndSomethingElseNeedsAComment() throws Exception {
        signIn(newUser("Dan"));
        // All three pads come from one poster, so kept is a control that must survive both
        // reports.
        String kept = post("3", "social", "Fair post"), spam = post("3", "social", "Cheap balls"), rude = post("3", "social", "Rude");
        FeedActivity feed = openFeed();
        // The hide-post item leads to the reason sheet, where the spam reason and then send submit
        // the report.
        tap(options(feed, spam), R.id.Id_hide_post);
        tap(shown(feed, BottomSheetFragment1.class), R.id.Id_txt_spam);
        tap(shown(feed, BottomSheetFragment1.class), R.id.Id_btn_send);
        // Requiring kept to remain rules out an empty or reloading list passing as the pad's
        // removal.
        waitFor("the pad to leave the feed", () -> position(feed, spam) < 0 && position(feed, kept) >= 0);
        // Record id and problem type are joined into one string so a failure shows both values at
        // once.
        assertEquals(spam + " spam", lastReport().get("recordId").getAsString() + " " + lastReport().get("problemType").getAsString());
        // The report also drops the pad from the local TBL_ALL_PADS table.
        assertNull(stored("TBL_ALL_PADS", spam));
        // The surviving row is still fully bound after the removal, with its bookmark icon
        // visible.
        assertEquals(android.view.View.VISIBLE, row(feed, kept).findViewById(R.id.Id_pad_imgAddFav).getVisibility());

        tap(options(feed, rude), R.id.Id_hide_post);
        tap(shown(feed, BottomSheetFragment1.class), R.id.Id_txt_something);
        // The "something else" reason opens a second sheet with a free-text comment field.
        BottomSheetFragment2 something = shown(feed, BottomSheetFragment2.class);
        // With the comment field still empty, send must add nothing to the backend's reports.
        int reports = server.state().reports().size();
        tap(something, R.id.Id_btn_send_something);
        assertEquals(reports, server.state().reports().size());
        ((EditText) something.getView().findViewById(R.id.Id_edt_report)).setText("Insults golfers");
        // After text is entered, the same button sends, and the comment arrives as problemComment.
        tap(something, R.id.Id_btn_send_something);
        waitFor("the pad to leave the feed", () -> position(feed, rude) < 0 && position(feed, kept) >= 0);
        assertEquals("Insults golfers", lastReport().get("problemComment").getAsString());
    }

    @Test
    public void notInterestedAndDontShowHideTheCompanyOrThePoster() throws Exception {
        signIn(newUser("Fay"));
        String poster = newUser("Gus");
        String first = post(poster, "social", "Gus one"), second = post(poster, "social", "Gus two");
        String deal = post("2", "deal", "Cheap tees", "company_id", "111"), kept = post("3", "social", "Cara stays");
        FeedActivity feed = openFeed();
        tap(options(feed, second), R.id.Id_dont_show_post);
        // position gives -1 for each absent pad, so a sum of -2 means both pads are gone, although
        // only the second was chosen.
        waitFor("Gus's pads to leave", () -> position(feed, first) + position(feed, second) == -2 && position(feed, kept) >= 0);
        // Not-interested on a deal posted for company_id 111 removes that deal while the other
        // poster's pad stays.
        tap(options(feed, deal), R.id.Id_not_interested);
        waitFor("store 111's deal to leave", () -> position(feed, deal) < 0 && position(feed, kept) >= 0);
        // The report is recorded with type "notinterest" and the company id 111 as its record id,
        // not the pad id.
        assertEquals("notinterest 111", lastReport().get("reportType").getAsString() + " " + lastReport().get("recordId").getAsString());
    }

    @Test
    public void theOwnerSharesEditsAndDeletesAPadThatLeavesEveryTable() throws Exception {
        // Signing in as the same id that posts the pads makes the sheet offer the owner's items.
        signIn("2");
        String sale = post("2", "forsale", "Demo drivers", "company_id", "111");
        String deal = post("2", "deal", "Two gloves for one", "company_id", "111");
        FeedActivity feed = openFeed();
        tap(options(feed, deal), R.id.share_layout);
        // Share starts an activity whose text begins with the pad's description followed by a
        // newline.
        assertTrue(shadowOf(feed).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Two gloves for one\n"));
        tap(options(feed, deal), R.id.lyt_edit_post);
        // Edit starts the post screen with the extra mode set to "edit".
        assertEquals("edit", shadowOf(feed).getNextStartedActivity().getStringExtra("mode"));
        tap(options(feed, deal), R.id.push_layout);
        assertTrue(shadowOf(feed).getNextStartedActivity().getComponent().getClassName().endsWith("PushNotificationActivity"));

        // The deal and the for-sale pad go through the same delete path, and each must leave the
        // list, the backend and the local table.
        for (String pad : new String[]{deal, sale}) {
            tap(options(feed, pad), R.id.Id_delete_pad);
            // Delete asks first; only the dialog's positive button goes on with it.
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            waitFor("the pad to leave the list", () -> position(feed, pad) < 0);
            assertNull(server.state().pad(pad));
            assertNull(stored("TBL_ALL_PADS", pad));
        }
    }

    @Test
    public void openSheetsCloseWhenTheFeedIsRecreated() throws Exception {
        signIn(newUser("Hal"));
        String pad = post("3", "social", "Windy round");
        // Built through an ActivityController instead of launch so the same screen can later be
        // recreated.
        ActivityController<FeedActivity> screen = Robolectric.buildActivity(FeedActivity.class, new Intent(context(), FeedActivity.class)).setup();
        waitFor("the feed", () -> adapter(screen.get()).getItemCount() > 0);
        // Leaves the second-level comment sheet open, the deepest of the three, before recreation.
        tap(options(screen.get(), pad), R.id.Id_hide_post);
        tap(shown(screen.get(), BottomSheetFragment1.class), R.id.Id_txt_something);
        // recreate yields a new activity instance; from here on only feed is checked, not the old
        // one.
        FeedActivity feed = screen.recreate().get();
        // Idling runs the pending fragment work of the new instance before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // None of the three sheet types may survive into the recreated activity's fragment
        // manager.
        assertNull(shown(feed, BottomSheetFragment.class));
        assertNull(shown(feed, BottomSheetFragment1.class));
        assertNull(shown(feed, BottomSheetFragment2.class));
    }
}
