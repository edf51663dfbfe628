/*
 * Launches the app through the splash screen and checks where it routes and what it reports to the
 * server. The push-token test sets a device id, stores a token where the Firebase instance-id
 * store keeps it, and follows the launcher intent. It then waits for the server to record that
 * token, with the user id and platform, under that device. The notification tests build splash
 * intents carrying alert extras and check the feed intent the splash forwards. They also check
 * that the alert is marked read and that the feed then opens the pad or uses the course id. An
 * intent without alertType still reaches the feed.
 */
package com.nortatra.foretee.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.baseActivity.SplashActivity;
import com.nortatra.foretee.dealsFragments.SocialDetails;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Through SplashActivity: run under flock /tmp/port8080.lock without -Dbackend.port. */
public class LaunchTest extends AppTest {

    /** Firebase's part: a push token it issued earlier, kept in the store FirebaseInstanceId reads. */
    private void firebaseHandsOver(String token) throws Exception {
        // getInstance is called first so the class is set up before its static store field is
        // read; store.get(null) below only works because that field is static.
        FirebaseInstanceId.getInstance();
        Field store = FirebaseInstanceId.class.getDeclaredField("store");
        store.setAccessible(true);
        // saveToken is private, so it is looked up by reflection on the store field's declared
        // type, with five String parameters.
        Method save = store.getType().getDeclaredMethod("saveToken",
                String.class, String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        // The app's versionCode is turned into a string and passed as the last saveToken argument.
        String version = String.valueOf(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode);
        // The sender id comes from the app's gcm_defaultSenderId resource and the scope is "*";
        // the token itself is the value under test.
        save.invoke(store.get(null), "", context().getString(R.string.gcm_defaultSenderId), "*", token, version);
    }

    @Test
    public void launchRegistersTheDeviceAndUploadsThePushTokenOfTheSignedInUser() throws Exception {
        signIn("1");
        // The server keys devices by this ANDROID_ID, and the assertions look the device up by the
        // same value.
        android.provider.Settings.Secure.putString(context().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        firebaseHandsOver("token-launch-1");
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        SplashActivity splash = (SplashActivity) follow(launcher);
        Intent next = waitForStarted(splash);
        assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
        // The token upload happens after the feed has been started, so it is polled instead of
        // checked at once.
        waitFor("the push token upload", () -> server.state().device("a1b2c3").has("push_token"));
        JsonObject device = server.state().device("a1b2c3");
        assertEquals("token-launch-1", device.get("push_token").getAsString());
        assertEquals("1", device.get("userId").getAsString());
        assertEquals("android", device.get("platform").getAsString());
    }

    @Test
    public void notificationMarksTheAlertReadAndOpensThePadOfAPersonFollowed() throws Exception {
        String poster = newUser("Eli");
        // User 3 follows the new user, so the pad added next raises an alert for user 3; it is
        // taken as the last entry of that list and must be a follow alert.
        call("app/user/follow", "3", "followerId", poster);
        String pad = call("app/pad/add", poster, "pad_type", "social", "description", "Eagle on 9")
                .getAsJsonObject("data").get("padId").getAsString();
        // The index is kept rather than the object, so the later poll rereads the stored alert
        // each time.
        int last = server.state().alerts("3").size() - 1;
        JsonObject alert = server.state().alerts("3").get(last);
        assertEquals("follow", alert.get("alertType").getAsString());
        signIn("3");
        Intent fromNotification = new Intent(context(), SplashActivity.class)
                .putExtra("title", "Eli Test").putExtra("notifyId", alert.get("id").getAsString())
                .putExtra("alertType", "follow").putExtra("padId", alert.get("padId").getAsString());
        // follow starts the splash with the notification intent, and waitForStarted returns the
        // feed intent it forwards, carrying the alert's fields.
        Intent next = waitForStarted(follow(fromNotification));
        assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fromNotification", next.getStringExtra("Success"));
        assertEquals("follow", next.getStringExtra("alertType"));
        assertEquals(pad, next.getStringExtra("companyId"));
        waitFor("the alert to be read", () -> server.state().alerts("3").get(last).get("status").getAsInt() == 1);
        // Following the feed intent in turn makes the feed start the pad's details screen, with
        // the pad id as padlist_id.
        Intent details = waitForStarted(follow(next));
        assertEquals(SocialDetails.class.getName() + " " + pad,
                details.getComponent().getClassName() + " " + details.getStringExtra("padlist_id"));
        // settle lets the work from this first launch finish before the second notification intent
        // is sent.
        settle();

        // For a golfcourse alert the forwarded companyId is the courseId (101), not the padId
        // (203).
        Intent courseAlert = new Intent(context(), SplashActivity.class).putExtra("title", "Deal")
                .putExtra("notifyId", "0").putExtra("alertType", "golfcourse").putExtra("courseId", "101")
                .putExtra("padId", "203");
        assertEquals("101", waitForStarted(follow(courseAlert)).getStringExtra("companyId"));
    }

    @Test
    public void aNotificationWithoutAnAlertTypeStillOpensTheFeed() throws Exception {
        signIn("3");
        Intent fromNotification = new Intent(context(), SplashActivity.class)
                .putExtra("title", "Eli Test").putExtra("notifyId", "0").putExtra("padId", "203");
        Intent next = waitForStarted(follow(fromNotification));
        assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fromNotification", next.getStringExtra("Success"));
    }
}
