/*
 * Drives email login from the chooser screen to whatever activity the app starts next, with the
 * server answering from its fixtures. A successful login must store the user id, the user detail
 * JSON and the creator name in preferences, copy a server-side favourite into the local favourites
 * table, and open the feed as a new, cleared task. A login without the firstTime flag goes to the
 * location permission screen instead. Empty fields are refused locally, and a wrong password shows
 * the server's message. The static type and favouriteRows helpers are reused by the other login
 * tests.
 */
package com.nortatra.foretee.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.permissions.AllowLocation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EmailLoginTest extends AppTest {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Counts the rows of TBL_FAVOURITES whose FLD_ID matches, read straight from the app database;
     * try-with-resources closes the cursor.
     */
    static int favouriteRows(Activity activity, String id) {
        SQLiteDatabase db = database();
        try (Cursor c = db.rawQuery("SELECT * FROM TBL_FAVOURITES WHERE FLD_ID=?", new String[]{id})) {
            return c.getCount();
        }
    }

    /**
     * Opens the chooser, taps the email option and starts the activity it launched, so the email
     * screen runs with the chooser's intent.
     */
    private EmailActivity emailScreen() {
        MainActivity chooser = launch(MainActivity.class);
        click(chooser, R.id.email_layout);
        return (EmailActivity) follow(shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void emailLogInKeepsTheUserAndFavouritesAndOpensTheFeed() throws Exception {
        // A favourite is added on the server for user 1 first, so finding exactly one local row
        // afterwards shows that the login pulled it down.
        call("app/favourite/add", "1", "favType", "store", "recordId", "111", "status", "1");
        // With firstTime set, login goes to the feed; the next test leaves the flag unset and
        // lands on AllowLocation.
        prefs().saveABoolean("firstTime", true);
        EmailActivity email = emailScreen();
        type(email, R.id.edit_txt_email, "ann@example.com");
        type(email, R.id.edit_txt_password, "annpass1");
        click(email, R.id.log_in_view);
        Intent next = waitForStarted(email);
        assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
        // Both flags are required so the feed starts a new task that replaces the login screens in
        // the back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1", prefs().getSavedSharedPrefenceString("userId"));
        JSONObject detail = new JSONObject(prefs().getSavedSharedPrefenceString("user_detail"));
        assertEquals("ann@example.com", detail.getJSONObject("data").getJSONObject("user").getString("email"));
        assertEquals("Ann Lee", new JSONObject(prefs().getSavedSharedPrefenceString("pad_creator")).getString("name"));
        assertEquals(1, favouriteRows(email, "111"));
    }

    @Test
    public void firstRunGoesOnToAllowLocation() {
        EmailActivity email = emailScreen();
        type(email, R.id.edit_txt_email, "bob@example.com");
        type(email, R.id.edit_txt_password, "bobpass2");
        click(email, R.id.log_in_view);
        assertEquals(AllowLocation.class.getName(), waitForStarted(email).getComponent().getClassName());
        assertEquals("2", prefs().getSavedSharedPrefenceString("userId"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndEmptyFieldsSendNothing() {
        EmailActivity email = emailScreen();
        type(email, R.id.edit_txt_email, "ann@example.com");
        // With the email filled and the password empty, the password toast appears; with the email
        // emptied, the email toast appears. No dialog appears in either case.
        click(email, R.id.log_in_view);
        assertEquals("Please, enter your password", ShadowToast.getTextOfLatestToast());
        type(email, R.id.edit_txt_email, "");
        type(email, R.id.edit_txt_password, "annpass1");
        click(email, R.id.log_in_view);
        assertEquals("Please, enter valid email id", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());

        type(email, R.id.edit_txt_email, "ann@example.com");
        type(email, R.id.edit_txt_password, "wrongpass");
        click(email, R.id.log_in_view);
        // The server's reply arrives asynchronously, so the toast is polled for; after it, no user
        // id is stored and no activity is started.
        waitFor("the error", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(prefs().getSavedSharedPrefenceString("userId"));
        assertNull(shadowOf(email).getNextStartedActivity());
    }
}
