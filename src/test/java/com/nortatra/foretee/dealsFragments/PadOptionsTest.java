package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PadOptionsTest extends PadsTestBase {

    private static JsonObject lastReport() {
        List<JsonObject> reports = server.state().reports();
        return reports.get(reports.size() - 1);
    }

    @Test
    public void reportingAPadSendsTheProblemAndTheFeedDropsIt() throws Exception {
        signIn(newUser("Dan"));
        String other = post("3", "social", "", "Fair post");
        String pad = post("3", "social", "", "Buy cheap balls at spam.example");
        FeedActivity feed = openFeed();
        clickIn(options(feed, pad), R.id.Id_hide_post);
        BottomSheetFragment1 report = shown(feed, BottomSheetFragment1.class);
        clickIn(report, R.id.Id_txt_spam);
        clickIn(report, R.id.Id_btn_send);
        waitFor("the pad to leave the feed", () -> position(feed, pad) < 0 && position(feed, other) >= 0);
        JsonObject sent = lastReport();
        assertEquals(pad, sent.get("recordId").getAsString());
        assertEquals("spam", sent.get("problemType").getAsString());
        assertFalse(inTable("TBL_ALL_PADS", pad));
    }

    @Test
    public void somethingElseSendsTheWrittenCommentAndNothingWhenEmpty() throws Exception {
        signIn(newUser("Eve"));
        String pad = post("3", "social", "", "A rude post");
        FeedActivity feed = openFeed();
        clickIn(options(feed, pad), R.id.Id_hide_post);
        clickIn(shown(feed, BottomSheetFragment1.class), R.id.Id_txt_something);
        BottomSheetFragment2 something = shown(feed, BottomSheetFragment2.class);
        int reports = server.state().reports().size();
        clickIn(something, R.id.Id_btn_send_something);
        waitFor("nothing", () -> true);
        assertEquals(reports, server.state().reports().size());
        ((EditText) something.getView().findViewById(R.id.Id_edt_report)).setText("Insults other golfers");
        clickIn(something, R.id.Id_btn_send_something);
        waitFor("the report", () -> server.state().reports().size() == reports + 1);
        assertEquals("Insults other golfers", lastReport().get("problemComment").getAsString());
        waitFor("the pad to leave the feed", () -> position(feed, pad) < 0);
    }

    @Test
    public void notInterestedAndDontShowHideTheCompanyOrThePoster() throws Exception {
        signIn(newUser("Fay"));
        String poster = newUser("Gus");
        String first = post(poster, "social", "", "Gus one"), second = post(poster, "social", "", "Gus two");
        String deal = call("app/pad/add", "2", "pad_type", "deal", "pad_title", "Tees deal", "description", "Cheap tees",
                "company_id", "111").getAsJsonObject("data").get("padId").getAsString();
        String kept = post("3", "social", "", "Cara stays");
        FeedActivity feed = openFeed();
        clickIn(options(feed, second), R.id.Id_dont_show_post);
        waitFor("Gus's pads to leave the feed", () -> position(feed, first) < 0 && position(feed, second) < 0 && position(feed, kept) >= 0);
        assertEquals("dontshow", lastReport().get("reportType").getAsString());
        clickIn(options(feed, deal), R.id.Id_not_interested);
        waitFor("store 111's deal to leave the feed", () -> position(feed, deal) < 0 && position(feed, kept) >= 0);
        assertEquals("notinterest", lastReport().get("reportType").getAsString());
        assertEquals("111", lastReport().get("recordId").getAsString());
    }

    @Test
    public void theOwnerDeletesAPadFromTheServerTheListAndEveryTable() throws Exception {
        signIn("2");
        String deal = call("app/pad/add", "2", "pad_type", "deal", "pad_title", "Bob's gloves deal", "description", "Two for one",
                "company_id", "111").getAsJsonObject("data").get("padId").getAsString();
        FeedActivity feed = openFeed();
        assertTrue(inTable("TBL_ALL_PADS", deal));
        clickIn(options(feed, deal), R.id.Id_delete_pad);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the pad to leave the list", () -> position(feed, deal) < 0);
        assertNull(server.state().pad(deal));
        assertFalse(inTable("TBL_ALL_PADS", deal));
        assertFalse(inTable("TBL_DEAL_PADS", deal));
    }

    @Test
    public void theOwnerEditsAndAnyoneSharesOrOpensPushSettings() throws Exception {
        String me = newUser("Hal");
        signIn(me);
        String mine = call("app/pad/add", me, "pad_type", "social", "description", "My own words").getAsJsonObject("data").get("padId").getAsString();
        String cara = post("3", "social", "", "Cara says hi");
        FeedActivity feed = openFeed();
        clickIn(options(feed, mine), R.id.lyt_edit_post);
        Intent edit = shadowOf(feed).getNextStartedActivity();
        assertEquals("com.nortatra.foretee.addfeed.AddFeedPostActivity", edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("mode"));

        clickIn(options(feed, mine), R.id.share_layout);
        Intent share = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("My own words\n"));

        clickIn(options(feed, cara), R.id.push_layout);
        assertEquals("com.nortatra.foretee.settings.PushNotificationActivity",
                shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }
}
