/*
 * Opens pads from the feed into their detail screens. A deal with a long body, one image and one
 * comment shows in DealsDetails with its title, text, company, comment and picture. Expanding
 * raises maxLines to 500; share text begins with the title; call asks for confirmation, then dials
 * the company's number; the bookmark reaches the server and TBL_FAVOURITES as type deal; and the
 * company row starts a profile carrying id 111. A social pad in SocialDetails is liked,
 * bookmarked, shared through a chooser, and opens its creator. A picture-only pad shows its date
 * with the calendar year.
 */
package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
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
        // repeat(20) makes the body long enough for the more/less toggle, and the extra pairs set
        // the title and the company.
        String deal = post("2", "deal", "Gloves, balls and tees. ".repeat(20), "pad_title", "Half price", "company_id", "111");
        upload("2", deal, "gloves.jpg");
        call("app/pad/comment/add", "3", "padId", deal, "comment", "Is it online too?");
        FeedActivity feed = openFeed();
        tap(feed, deal, R.id.Id_layout);
        DealsDetails details = (DealsDetails) follow(waitForStarted(feed));
        waitFor("the latest comments", () -> textOf(details.findViewById(R.id.recycler_comments)).contains("Is it online too?"));
        String shown = textOf(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Half price") && shown.contains("Gloves, balls") && shown.contains("Desert Pro Golf Shop"));
        // A non-null drawable shows the first picture has loaded into the view.
        assertNotNull("the first picture's load", ((ImageView) details.findViewById(R.id.large_image)).getDrawable());

        tap(details.findViewById(R.id.more_less_layout_event));
        assertEquals(500, ((TextView) details.findViewById(R.id.txtPara)).getMaxLines());
        tap(details.findViewById(R.id.Id_img_share));
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Half price\n"));
        tap(details.findViewById(R.id.Id_img_call));
        // The call button opens a confirmation dialog first; only its positive button dials.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("tel:+1 602 555 0111", shadowOf(details).getNextStartedActivity().getDataString());
        tap(details.findViewById(R.id.img_favorite));
        waitFor("the bookmark on the server", () -> server.state().isFavourite(me, deal));
        assertEquals("deal", stored("TBL_FAVOURITES", deal).get("type").getAsString());
        tap(details.findViewById(R.id.course_profile_layout));
        // The company row passes the company's JSON under the courseList extra.
        assertTrue(waitForStarted(details).getStringExtra("courseList").contains("\"id\":\"111\""));
    }

    @Test
    public void aSocialPadOpensInSocialDetailsWhereItIsLikedBookmarkedSharedAndItsCreatorOpened() throws Exception {
        String me = newUser("Lou");
        signIn(me);
        String pad = post("3", "social", "Hole in one on the 7th!");
        FeedActivity feed = openFeed();
        tap(feed, pad, R.id.Id_layout);
        SocialDetails details = (SocialDetails) follow(waitForStarted(feed));
        assertTrue(textOf(details.getWindow().getDecorView()).contains("Hole in one on the 7th!"));

        tap(details.findViewById(R.id.Id_like_img));
        // The like count is the text of the like view itself, and it is updated at once, before
        // the server is checked.
        assertEquals("1", ((TextView) details.findViewById(R.id.Id_like_img)).getText().toString());
        waitFor("the like on the server", () -> liked(pad, me));
        tap(details.findViewById(R.id.Id_social_favorite));
        waitFor("the bookmark on the server", () -> server.state().isFavourite(me, pad));
        assertEquals("social", stored("TBL_FAVOURITES", pad).get("type").getAsString());
        tap(details.findViewById(R.id.Id_share_img));
        // An EXTRA_INTENT on the started intent shows that a chooser wraps the share intent.
        assertTrue(shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT) != null);
        tap(details.findViewById(R.id.tlbar_content_lyt));
        Intent person = shadowOf(details).getNextStartedActivity();
        // The creator is user 3, who posted the pad.
        assertEquals(".padPeopleSearch.PersonDetialActivity 3", person.getComponent().getShortClassName() + " " + person.getStringExtra("userId"));
    }

    @Test
    public void aPictureOnlySocialPadOpensShowingTheCalendarYearOfItsDate() throws Exception {
        signIn(newUser("Max"));
        // The body is empty, and starts_on is set to a date late in December.
        String pad = post("3", "social", "", "starts_on", "2024-12-30T12:00:00.000Z");
        upload("3", pad, "green.jpg");
        FeedActivity feed = openFeed();
        tap(feed, pad, R.id.Id_layout);
        SocialDetails details = (SocialDetails) follow(waitForStarted(feed));
        // December 30, 2024 falls in the first week of the 2025 week-based year, so this date
        // separates a calendar-year pattern from a week-year one.
        assertEquals("30 December 2024", ((TextView) details.findViewById(R.id.Id_created_date1)).getText().toString());
    }
}
