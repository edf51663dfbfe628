/*
 * Exercises MyFirebaseMessagingService by building it with Robolectric and calling
 * onMessageReceived and onNewToken directly. The process importance set through the
 * ActivityManager shadow chooses the path. When the app looks cached, a message raises both the
 * in-app banner on FeedActivity and a system notification; tapping that notification goes through
 * SplashActivity to the course and marks the alert read on the server. In the foreground only the
 * banner appears. A new token is checked on the test server under the saved device id and the
 * signed-in user.
 */
package com.nortatra.foretee.commonclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.baseActivity.SplashActivity;
import com.nortatra.foretee.course.CourseDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Firebase does not run here: the test hands the service the message or token, as Firebase would. */
public class MyFirebaseMessagingServiceTest extends AppTest {

    /**
     * Each call builds a fresh service. create() runs its onCreate, leaving it ready to take a
     * message.
     */
    private static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /** The app's process as ActivityManager lists it, with the given importance. */
    private void appProcess(int importance) {
        // Registers a single process entry for this package and pid, so the test decides how the
        // app's state looks to the service.
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(context().getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The data payload describes a golf course alert for course 101. notifyId carries the alert id
     * that the tap later marks read.
     */
    private static RemoteMessage courseAlert(String notifyId) {
        return new RemoteMessage.Builder("100000000000@fcm.googleapis.com").addData("title", "Papago Golf Course")
                .addData("body", "Member-Guest Tournament").addData("alertType", "golfcourse").addData("courseId", "101")
                .addData("notifyId", notifyId).build();
    }

    /**
     * Returns null while the banner layout is not visible and its title text otherwise, so waitFor
     * can poll it.
     */
    private static String banner(Activity feed) {
        View banner = feed.findViewById(R.id.Id_notification_lyt);
        return banner.getVisibility() != View.VISIBLE ? null
                : ((TextView) banner.findViewById(R.id.Id_list_item_notifi_txt_title)).getText().toString();
    }

    /** Goes through SplashActivity: run under flock /tmp/port8080.lock without -Dbackend.port. */
    @Test
    public void messageShowsTheBannerAndANotificationWhoseTapMarksTheAlertReadAndOpensTheCourse() throws Exception {
        signIn("1");
        // Creates a real alert for user 1 first, so its server id can go into the message and be
        // checked after the tap.
        String alertId = call("app/alert/send", "1", "locationId", "501", "type", "location")
                .getAsJsonObject("data").get("id").getAsString();
        FeedActivity feed = launch(FeedActivity.class);
        // Cached importance makes the app look backgrounded, which is the case where a system
        // notification is expected as well.
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);

        service().onMessageReceived(courseAlert(alertId));
        waitFor("the banner", () -> banner(feed) != null);
        assertEquals("Papago Golf Course", banner(feed));
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Papago Golf Course", notification.extras.getString(Notification.EXTRA_TITLE));

        // Sending the PendingIntent starts the activity it wraps, and the shadow application
        // records that start.
        notification.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        Activity splash = follow(tapped);
        // The read status of 1 arrives as a side effect of handling the tapped intent, so it is
        // polled rather than asserted at once.
        waitFor("the alert marked read", () -> server.state().alerts("1").stream()
                .anyMatch(a -> a.get("id").getAsString().equals(alertId) && a.get("status").getAsInt() == 1));
        // Splash starts one activity, which in turn starts the course screen, so there are two
        // hops before CourseDetails.
        Intent course = waitForStarted(follow(waitForStarted(splash)));
        assertEquals(CourseDetails.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("courseList_id"));
    }

    @Test
    public void inTheForegroundOnlyTheBannerIsLeft() throws Exception {
        signIn("1");
        FeedActivity feed = launch(FeedActivity.class);
        appProcess(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // notifyId "0" refers to no created alert; only the display path matters in this test.
        service().onMessageReceived(courseAlert("0"));
        waitFor("the banner", () -> banner(feed) != null);
        // Foreground importance means no system notification is posted.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void newTokenIsUploadedForTheDeviceAndUser() throws Exception {
        signIn("1");
        // The token is expected on the server under this stored device id, so the id here becomes
        // its key.
        prefs().saveAStringToSharedPrefernce("device_id", "device-new-token");
        service().onNewToken("token-new");
        waitFor("the token on the server", () -> server.state().device("device-new-token") != null);
        assertEquals("token-new", server.state().device("device-new-token").get("push_token").getAsString());
        // The user id comes from the sign-in, not from anything passed to onNewToken.
        assertEquals("1", server.state().device("device-new-token").get("userId").getAsString());
    }
}
