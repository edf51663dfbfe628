/*
 * Exercises the settings tab of the feed screen under Robolectric, against the server that AppTest
 * runs. Each test signs in a user, opens the tab through settingsTab, clicks rows, and then checks
 * the intents started, the shared preferences and the local database. Each UI step idles the main
 * looper, so posted work has run before anything is asserted. The public static helpers are
 * written so other tests can reuse them. newUserWithPassword makes a fresh account on the shared
 * server, so a test's changes stay on its own user.
 */
package com.nortatra.foretee.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.commonclass.WebView_SignUp;
import com.nortatra.foretee.login.MainActivity;
import com.nortatra.foretee.settings.MyFeedActivity;
import com.nortatra.foretee.settings.ShareAppActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;


public class SettingsTest extends AppTest {

    /** The feed opened on its settings tab, as the given user. */
    public static FeedActivity settingsTab() {
        // Launching alone leaves the default tab, so the settings navigation item is clicked. The
        // looper is then idled so the fragment transaction commits before settings() looks through
        // the fragment manager.
        FeedActivity feed = launch(FeedActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedActivity.class));
        feed.findViewById(R.id.navigation_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return feed;
    }

    public static SettingsFragment settings(FeedActivity feed) {
        // Returns the first SettingsFragment attached to the feed. If none is attached, it fails
        // with an AssertionError naming the page instead of returning null.
        for (Fragment f : feed.getSupportFragmentManager().getFragments())
            if (f instanceof SettingsFragment) return (SettingsFragment) f;
        throw new AssertionError("no settings page");
    }

    public static View row(FeedActivity feed, int id) {
        // Searches only inside the settings fragment's view, so it needs settings() to succeed and
        // that fragment to have a view.
        return settings(feed).getView().findViewById(id);
    }

    /**
     * The view under id must be a TextView, or the cast throws.
     */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    // ---- shared by these tests

    /** A list laid out, then its row at position. */
    public static View item(RecyclerView list, int position) {
        // A measure spec of 0 is UNSPECIFIED mode with size 0. The layout then gives the list a
        // fixed 1000 by 4000 box, so the layout manager creates views for the rows that fit.
        // findViewByPosition returns null for a position that was not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** "Yes" on the latest dialog. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The latest dialog must be an androidx AlertDialog, or the cast throws. The idle runs
        // whatever the positive button posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap: touch listeners see it, then the view clicks. */
    public static void tap(View view) {
        // Both events share one down time, and the up event is stamped 50 ms later. The point (1,
        // 1) with meta state 0 falls inside any view that is at least 2 pixels on each side.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's reply data, for use inside waitFor. */
    public static JsonObject data(String path, String id, String... keyValues) {
        // The checked IOException is rethrown as an AssertionError, so the call can sit in a
        // lambda body.
        try {
            return call(path, id, keyValues).getAsJsonObject("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new golfer Dana Reed of its own (tests share the server); returns the id. */
    public static String newUserWithPassword(String password) throws Exception {
        // System.nanoTime makes each email unique, so repeated sign-ups on the shared server don't
        // clash. The password goes through hmac before sending, and the new id is read from
        // data.userId.
        String id = call("app/golfer/signup", null, "firstName", "Dana", "lastName", "Reed", "email", "u" + System.nanoTime()
                + "@example.com", "zipCode", "85001", "password", hmac(password)).getAsJsonObject("data").get("userId").getAsString();
        // The date of birth is set in a second call, made as the new user.
        call("app/user/update", id, "dateOfBirth", "1992-04-02");
        return id;
    }

    @Test
    public void headerRowsAndLogOut() throws Exception {
        String id = newUserWithPassword("pass1234");
        // Giving the user a course is the setup after which the test expects the request-status
        // row to become visible.
        call("app/course/add", id, "companyName", "Dana's Range", "type", "golfcourse");
        signIn(id);
        FeedActivity feed = settingsTab();
        assertEquals("Dana Reed", text(settings(feed).getView(), R.id.txt_name));
        waitFor("the request-status row", () -> row(feed, R.id.request_status_layout).getVisibility() == View.VISIBLE);

        // About, terms and privacy are told apart by their fromTag extra. Only the about intent is
        // checked for its target class and a non-empty description.
        row(feed, R.id.about_layout).performClick();
        Intent about = waitForStarted(feed);
        assertEquals(WebView_SignUp.class.getName(), about.getComponent().getClassName());
        assertEquals("about", about.getStringExtra("fromTag"));
        assertTrue(about.getStringExtra("description").length() > 0);
        row(feed, R.id.terms_layout).performClick();
        assertEquals("terms", waitForStarted(feed).getStringExtra("fromTag"));
        row(feed, R.id.privacy_layout).performClick();
        assertEquals("privacy", waitForStarted(feed).getStringExtra("fromTag"));
        shadowOf(feed.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        row(feed, R.id.share_layout).performClick();
        assertEquals(ShareAppActivity.class.getName(), waitForStarted(feed).getComponent().getClassName());

        SQLiteDatabase db = database();
        // Seeds a pad row and the matching id list in the preferences, so the test can show that
        // logging out empties both.
        db.execSQL("INSERT INTO TBL_ALL_PADS (FLD_ID, OBJECT) VALUES ('1', '{}')");
        prefs().saveAStringToSharedPrefernce("TBL_ALL_PADS", "[\"1\"]");
        row(feed, R.id.logout_layout).performClick();
        confirm();
        assertNull(prefs().getSavedSharedPrefenceString("userId"));
        assertNull(prefs().getSavedSharedPrefenceString("user_detail"));
        assertNull(prefs().getSavedSharedPrefenceString("TBL_ALL_PADS"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "TBL_ALL_PADS"));
        Intent next = waitForStarted(feed);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Checks the FLAG_ACTIVITY_CLEAR_TASK bit by masking, since other flags may be set too.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void bannerImageIsUploadedAndShownFromTheUserDetail() throws Exception {
        String id = newUserWithPassword("pass1234");
        signIn(id);
        FeedActivity feed = settingsTab();
        // With the camera allowed but not storage, the photo asks for both before any chooser.
        shadowOf(feed.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        row(feed, R.id.img_edit_btn).performClick();
        // The test expects the request to carry at least two permissions, with storage second.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(feed).getLastRequestedPermission().requestedPermissions[1]);
        // Writes a real 300 by 200 JPEG at quality 90 into the cache directory, so the result
        // below points at a readable file.
        File cropped = new File(context().getCacheDir(), "banner-crop.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // What uCrop returns to the screen that started it.
        Intent result = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped));
        // Delivers the crop result straight to the fragment, without running uCrop's screen.
        settings(feed).onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, result);
        // String.valueOf turns a missing preference into "null", so the check doesn't throw while
        // the upload is still running.
        waitFor("the new banner in user_detail", () -> String.valueOf(prefs().getSavedSharedPrefenceString("user_detail")).contains(".jpeg"));
        String banner = server.state().user(id).get("bannerImage").getAsString();
        assertTrue(banner, banner.endsWith(".jpeg"));
        // Only the file name after the last '/' of the server's banner path has to appear in the
        // saved user detail.
        assertTrue(prefs().getSavedSharedPrefenceString("user_detail").contains(banner.substring(banner.lastIndexOf('/') + 1)));
    }

    @Test
    public void returningFromAPadEditOpensMyFeedOnce() throws Exception {
        // Signs in the seeded user "1". The "edit" mode must be saved before the tab opens for the
        // redirect to happen.
        signIn("1");
        prefs().saveAStringToSharedPrefernce("mode", "edit");
        FeedActivity feed = settingsTab();
        Intent next = waitForStarted(feed);
        assertEquals(MyFeedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("user_id"));
        // The mode is reset to "non_edit", so a second opening of the tab would not redirect
        // again.
        assertEquals("non_edit", prefs().getSavedSharedPrefenceString("mode"));
    }
}
