/*
 * Tests the forgot-password screen opened from the email login screen. A registered address gets
 * the server's confirmation toast and the screen finishes. A malformed address is refused locally,
 * and an unknown but well-formed address gets the server's error and leaves the screen open.
 */
package com.nortatra.foretee.login;

import static com.nortatra.foretee.login.EmailLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends AppTest {

    /**
     * Starts the intent the email screen launched from its forgot link, so the reset screen gets
     * whatever that screen passes.
     */
    private ForgotPwdActivity forgotScreen() {
        EmailActivity email = launch(EmailActivity.class);
        click(email, R.id.txt_forgot_pwd);
        return (ForgotPwdActivity) follow(shadowOf(email).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordAsksTheServerForAResetLinkAndCloses() {
        ForgotPwdActivity forgot = forgotScreen();
        type(forgot, R.id.edit_txt_email_forgot, "cara@example.com");
        click(forgot, R.id.send_mail_forgot);
        // The screen only finishes after the server replies, so finishing is polled before the
        // confirmation toast is read.
        waitFor("the screen to close", forgot::isFinishing);
        assertEquals("We have sent you an email, please, check your inbox", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownEmailShowsTheServerErrorAndStays() {
        ForgotPwdActivity forgot = forgotScreen();
        type(forgot, R.id.edit_txt_email_forgot, "nobody");
        click(forgot, R.id.send_mail_forgot);
        // "nobody" fails the local format check, so this toast is there at once; the full address
        // needs a server round trip, so its error is polled.
        assertEquals("Please, enter valid email id", ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.edit_txt_email_forgot, "nobody@example.com");
        click(forgot, R.id.send_mail_forgot);
        waitFor("the error", () -> "This email is not registered with us".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forgot.isFinishing());
    }
}
