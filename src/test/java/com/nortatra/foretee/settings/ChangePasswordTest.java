/*
 * Checks the change-password screen reached from settings. A valid change closes the screen with a
 * toast and the server then accepts only the new password. Each local check shows its own toast,
 * and a wrong old password shows the server's error and leaves the password unchanged. fill types
 * the three fields and taps save, so one screen instance is reused across all cases.
 */
package com.nortatra.foretee.settings;

import static com.nortatra.foretee.BaseFragment.SettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends AppTest {

    private static void fill(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        type(screen, R.id.edit_txt_password_old, old);
        type(screen, R.id.edit_txt_password_new, fresh);
        type(screen, R.id.edit_txt_conf_pwd, confirm);
        click(screen, R.id.save_layout);
    }

    @Test
    public void passwordIsChangedFromSettings() throws Exception {
        String id = newUserWithPassword("oldpass1");
        signIn(id);
        FeedActivity feed = settingsTab();
        row(feed, R.id.change_pwd_layout).performClick();
        Intent next = waitForStarted(feed);
        ChangePasswordActivity screen = (ChangePasswordActivity) follow(next);
        fill(screen, "oldpass1", "newpass2", "newpass2");
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("password changed successfully", ShadowToast.getTextOfLatestToast());
        String email = server.state().user(id).get("email").getAsString();
        // Logging in with the hmac of each password shows the server stored the new one and
        // dropped the old.
        assertTrue(call("app/login", null, "email", email, "password", hmac("newpass2")).get("success").getAsBoolean());
        assertFalse(call("app/login", null, "email", email, "password", hmac("oldpass1")).get("success").getAsBoolean());
    }

    @Test
    public void localChecksSendNothingAndAWrongOldPasswordShowsTheServerError() throws Exception {
        String id = newUserWithPassword("oldpass1");
        signIn(id);
        ChangePasswordActivity screen = launch(ChangePasswordActivity.class);
        // Each row is old, new, confirm and the expected toast; a password with a space counts as
        // not entered, and abc fails the 4-character minimum with its 3.
        String[][] cases = {{"", "newpass2", "newpass2", "Please enter old password."},
                {"old pass", "newpass2", "newpass2", "Please enter old password."},
                {"oldpass1", "", "", "Please enter new password."},
                {"oldpass1", "abc", "abc", "Password must have minimum 4 characters."},
                {"oldpass1", "new pass", "new pass", "Please enter new password."},
                {"oldpass1", "newpass2", "", "Please enter confirm new password."},
                {"oldpass1", "newpass2", "newpass3", "New password and confirm new password must be same."}};
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // This entry passes every local check, so it reaches the server, which refuses it.
        fill(screen, "wrongpass", "newpass2", "newpass2");
        waitFor("the server's error", () -> "Current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        String email = server.state().user(id).get("email").getAsString();
        assertTrue(call("app/login", null, "email", email, "password", hmac("oldpass1")).get("success").getAsBoolean());
    }
}
