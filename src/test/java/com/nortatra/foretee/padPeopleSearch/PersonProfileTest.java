/*
 * Checks a person's profile screen, opened either from the poster area of a pad's detail screen or
 * launched with only a user id. The follow button and follower count track the server, and gallery
 * and video rows open the image viewer and player with the server's file lists. A signed-out
 * follow shows a dialog and changes nothing, taps made before the profile loads do nothing, and a
 * pad removed after the list loaded opens nothing. Results are read back through call and
 * server.state().
 */
package com.nortatra.foretee.padPeopleSearch;

import static com.nortatra.foretee.padPeopleSearch.PeopleSearchTest.count;
import static com.nortatra.foretee.padPeopleSearch.PeopleSearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.ViewFullImage;
import com.nortatra.foretee.dealsFragments.PlayVideoActivity;
import com.nortatra.foretee.dealsFragments.SocialDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The profile of a pad's poster, opened from the pad with the user id alone. */
public class PersonProfileTest extends AppTest {

    /**
     * Builds the pad detail screen from the server's app/pad/detail data passed as the padlist
     * extra, taps its toolbar content to open the poster's profile, and returns once the name is
     * filled; viewer may be null for a signed-out request.
     */
    private Activity posterOf(String padId, String viewer) throws Exception {
        Intent intent = new Intent(context(), SocialDetails.class);
        intent.putExtra("padlist", call("app/pad/detail", viewer, "pad_id", padId).get("data").toString());
        intent.putExtra("fromTag", "fav_pads");
        Activity pad = launch(SocialDetails.class, intent);
        pause();
        click(pad, R.id.tlbar_content_lyt);
        Activity person = follow(waitForStarted(pad));
        waitFor("the profile", () -> shown(person, R.id.tv_person_name).length() > 0);
        return person;
    }

    /**
     * Opens the profile with only the userId extra, without going through a pad.
     */
    private Activity profile(String userId) {
        return launch(PersonDetialActivity.class, new Intent(context(), PersonDetialActivity.class).putExtra("userId", userId));
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the server's list of the given kind as JSON text, to compare with Gson output of
     * what the screen passed on; order and contents must match exactly.
     */
    private static String files(String userId, String kind) throws Exception {
        return call("app/pad/files", null, "userId", userId, "reqType", kind).getAsJsonObject("data").get(kind).toString();
    }

    @Test
    public void followedPosterShowsFollowingAndTogglesFollowPadsAndPhotos() throws Exception {
        // User 3 is made to follow user 1 first, so the profile opens in the Following state and
        // the count read next already includes that follow.
        call("app/user/follow", "3", "followerId", "1", "status", "yes");
        int followers = call("app/user/profile", "3", "userId", "1").getAsJsonObject("data").get("followers").getAsInt();
        signIn("3");
        Activity ann = posterOf("202", "3");
        assertEquals("Ann Lee", shown(ann, R.id.tv_person_name));
        assertEquals("Following", shown(ann, R.id.btn_person_follow));
        assertEquals(followers + " followers", shown(ann, R.id.tv_person_followers));

        pause();
        click(ann, R.id.btn_person_follow);
        waitFor("the unfollow", () -> !server.state().isFollowing("3", "1"));
        assertEquals("Follow", shown(ann, R.id.btn_person_follow));
        // Unfollowing drops the count by one, singular when one remains: 2 followers becomes 1
        // follower, 5 becomes 4 followers.
        assertEquals(followers == 2 ? "1 follower" : (followers - 1) + " followers", shown(ann, R.id.tv_person_followers));
        int alerts = server.state().alerts("1").size();
        pause();
        click(ann, R.id.btn_person_follow);
        waitFor("the follow", () -> server.state().isFollowing("3", "1"));
        assertEquals(followers + " followers", shown(ann, R.id.tv_person_followers));
        assertEquals(alerts, server.state().alerts("1").size()); // no alert: the app opens "follow" alerts as pads

        // Waits until the recent activity list holds as many pads as the server lists for user 1,
        // and the gallery has a second row to tap.
        int pads = call("app/pads/list", "3", "myPads", "yes", "userId", "1").getAsJsonObject("data").getAsJsonArray("pads").size();
        waitFor("the pads and photos", () -> count(ann, R.id.person_recent_activity_recly) == pads
                && count(ann, R.id.id_rec_person_img_gallary) > 1);
        row(ann, R.id.id_rec_person_img_gallary, 1).findViewById(R.id.img_person_photos).performClick();
        Intent full = waitForStarted(ann);
        assertEquals(ViewFullImage.class.getName(), full.getComponent().getClassName());
        assertEquals(files("1", "images"), new Gson().toJson(full.getStringArrayListExtra("image_list")));
        // The viewer opens at the tapped gallery position, 1.
        assertEquals(1, full.getIntExtra("position", 0));
    }

    @Test
    public void videosTabPlaysTheVideoAndSignedOutFollowAsksToLogIn() throws Exception {
        Activity cara = posterOf("204", null);
        assertEquals("Cara Diaz", shown(cara, R.id.tv_person_name));
        assertEquals("CD", shown(cara, R.id.tv_person_detail_initial));
        waitFor("the video", () -> count(cara, R.id.recycle_person_video) > 0);
        assertEquals(View.VISIBLE, cara.findViewById(R.id.empty_photo_lyt).getVisibility());
        row(cara, R.id.recycle_person_video, 0).findViewById(R.id.img_video_play).performClick();
        Intent play = waitForStarted(cara);
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        List<String> video = new ArrayList<>();
        // The single videoFile is wrapped in a list so its JSON matches the server's videos array,
        // which must therefore hold exactly that one file.
        video.add(play.getStringExtra("videoFile"));
        assertEquals(files("3", "videos"), new Gson().toJson(video));
        assertTrue(play.getStringExtra("thumbnail").endsWith(".png"));

        // The follow relation is captured before the tap so the check holds whatever state earlier
        // tests left.
        boolean before = server.state().isFollowing("1", "3");
        pause();
        click(cara, R.id.btn_person_follow);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(before, server.state().isFollowing("1", "3"));
    }

    @Test
    public void followAndFollowersTapsBeforeTheProfileArrivesAreIgnored() throws Exception {
        signIn("3");
        // The base URL points at port 1 on localhost, so the profile request gets no reply while
        // the taps happen.
        prefs().saveAStringToSharedPrefernce("appURL", "http://localhost:1/");
        Activity ann = profile("1");
        pause();
        click(ann, R.id.btn_person_follow);
        click(ann, R.id.tv_person_followers);
        assertEquals("Follow", shown(ann, R.id.btn_person_follow));
        // The followers tap started no screen either.
        assertNull(shadowOf(ann).getNextStartedActivity());
    }

    @Test
    public void recentPadRemovedAfterTheListLoadedLeavesNoLoaderOnTap() throws Exception {
        String poster = newUser("Eve");
        String padId = call("app/pad/add", poster, "pad_type", "social", "description", "Short-lived round")
                .getAsJsonObject("data").get("padId").getAsString();
        Activity eve = profile(poster);
        waitFor("the pad", () -> count(eve, R.id.person_recent_activity_recly) == 1);
        // The pad is removed on the server only after its row is shown, so the tap acts on stale
        // list data.
        call("app/pads/remove", poster, "padId", padId);
        row(eve, R.id.person_recent_activity_recly, 0).findViewById(R.id.Id_layout).performClick();
        settle();
        // Whatever loader the tap showed must be dismissed again once pending work has settled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(eve).getNextStartedActivity());
    }
}
