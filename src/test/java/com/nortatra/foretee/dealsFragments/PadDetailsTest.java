package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PadDetailsTest extends PadsTestBase {

    @Test
    public void aDealOpensInDealsDetailsWithItsCommentsCompanyCallShareAndBookmark() throws Exception {
        String me = newUser("Kim");
        signIn(me);
        String longText = "Gloves, balls and tees. ".repeat(20);
        String deal = call("app/pad/add", "2", "pad_type", "deal", "pad_title", "Everything half price", "description", longText,
                "company_id", "111", "starts_on", "2030-05-01T16:00:00.000Z", "ends_on", "2030-05-31T16:00:00.000Z")
                .getAsJsonObject("data").get("padId").getAsString();
        call("app/pad/comment/add", "3", "padId", deal, "comment", "Is it online too?");
        FeedActivity feed = openFeed();
        tap(row(feed, deal).findViewById(R.id.Id_layout));
        DealsDetails details = (DealsDetails) follow(waitForStarted(feed));
        waitFor("the latest comments", () -> textOf(details.findViewById(R.id.recycler_comments)).contains("Is it online too?"));
        String shown = textOf(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Everything half price") && shown.contains("Gloves, balls and tees."));
        assertTrue(shown, shown.contains(server.state().company("111").get("courseName").getAsString()));

        tap(details.findViewById(R.id.more_less_layout_event));
        assertEquals(500, ((TextView) details.findViewById(R.id.txtPara)).getMaxLines());
        tap(details.findViewById(R.id.Id_img_share));
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Everything half price\n"));
        tap(details.findViewById(R.id.Id_img_call));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals("tel:" + server.state().company("111").get("phoneNo").getAsString(), dial.getDataString());
        tap(details.findViewById(R.id.img_favorite));
        waitFor("the bookmark on the server", () -> server.state().isFavourite(me, deal));
        assertEquals("deal", stored("TBL_FAVOURITES", deal).get("type").getAsString());

        tap(details.findViewById(R.id.course_profile_layout));
        Intent course = waitForStarted(details);
        assertEquals("com.nortatra.foretee.course.CourseDetails", course.getComponent().getClassName());
        assertTrue(course.getStringExtra("courseList").contains("\"111\""));
    }

    @Test
    public void aSocialPadOpensInSocialDetailsWhereItIsLikedBookmarkedAndItsCreatorOpened() throws Exception {
        String me = newUser("Lou");
        signIn(me);
        String pad = post("3", "social", "", "Hole in one on the 7th!");
        FeedActivity feed = openFeed();
        tap(row(feed, pad).findViewById(R.id.Id_layout));
        Intent open = waitForStarted(feed);
        SocialDetails details = (SocialDetails) follow(open);
        assertTrue(textOf(details.getWindow().getDecorView()).contains("Hole in one on the 7th!"));

        tap(details.findViewById(R.id.Id_like_img));
        waitFor("the like on the server", () -> likedBy(pad, me));
        assertEquals("1", ((TextView) details.findViewById(R.id.Id_like_img)).getText().toString());
        tap(details.findViewById(R.id.Id_social_favorite));
        waitFor("the bookmark on the server", () -> server.state().isFavourite(me, pad));
        assertEquals("social", stored("TBL_FAVOURITES", pad).get("type").getAsString());
        tap(details.findViewById(R.id.Id_share_img));
        assertEquals(Intent.ACTION_SEND, shadowOf(details).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        tap(details.findViewById(R.id.tlbar_content_lyt));
        Intent person = shadowOf(details).getNextStartedActivity();
        assertEquals("com.nortatra.foretee.padPeopleSearch.PersonDetialActivity", person.getComponent().getClassName());
        assertEquals("3", person.getStringExtra("userId"));
    }

    /** Whether the backend counts the user's like of the pad. */
    private static boolean likedBy(String pad, String userId) {
        try {
            return call("app/pad/detail", userId, "pad_id", pad).getAsJsonObject("data").get("liked").getAsInt() == 1;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
