/*
 * Tests the two-step sign-up reached from the chooser screen. Step one checks the email, password
 * and confirmation locally, for length and for a match, and then asks the server whether the email
 * is taken. Only when step one passes does the second panel appear for name and zip code. A
 * completed sign-up must create the user on the server, store the user in preferences and open the
 * location permission screen. The terms text must carry two links that open the terms and privacy
 * pages.
 */
package com.nortatra.foretee.login;

import static com.nortatra.foretee.login.EmailLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.WebView_SignUp;
import com.nortatra.foretee.permissions.AllowLocation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTest {

    private NewAccountActivity signUpScreen() {
        MainActivity chooser = launch(MainActivity.class);
        click(chooser, R.id.account_layout);
        return (NewAccountActivity) follow(shadowOf(chooser).getNextStartedActivity());
    }

    /**
     * Fills the three step-one fields and taps next; callers then inspect the toast or the panel
     * visibility.
     */
    private void firstStep(NewAccountActivity screen, String email, String password, String confirm) {
        type(screen, R.id.edit_txt_email_new, email);
        type(screen, R.id.edit_txt_password_new, password);
        type(screen, R.id.edit_txt_conf_pwd, confirm);
        click(screen, R.id.next_view);
    }

    @Test
    public void signUpCreatesTheGolferAndLogsThemIn() throws Exception {
        NewAccountActivity screen = signUpScreen();
        firstStep(screen, "dan@example.com", "danpass4", "danpass4");
        // The second panel only shows after the server has accepted the email, so its visibility
        // is polled.
        waitFor("step 2", () -> screen.findViewById(R.id.second_scn_layout).getVisibility() == View.VISIBLE);
        type(screen, R.id.edit_txt_fname, "Dan");
        type(screen, R.id.edit_txt_lname, "Park");
        type(screen, R.id.edit_txt_zip, "sw1a");
        click(screen, R.id.sign_up_view);
        assertEquals(AllowLocation.class.getName(), waitForStarted(screen).getComponent().getClassName());

        JsonObject user = server.state().userByEmail("dan@example.com");
        assertEquals("Dan", user.get("firstName").getAsString());
        // The zip code typed in lower case is stored upper-cased, so "sw1a" becomes "SW1A".
        assertEquals("SW1A", user.get("zipCode").getAsString());
        // A login with the hmac of the same password succeeds, which shows the server stored a
        // matching credential; this call carries no user id.
        assertEquals(true, call("app/login", null, "email", "dan@example.com", "password",
                hmac("danpass4")).get("success").getAsBoolean());
        assertEquals(user.get("id").getAsString(), prefs().getSavedSharedPrefenceString("userId"));
        JSONObject detail = new JSONObject(prefs().getSavedSharedPrefenceString("user_detail"));
        assertEquals("Park", detail.getJSONObject("data").getJSONObject("user").getString("lastName"));
    }

    @Test
    public void stepOneIsCheckedLocallyThenAgainstTheServer() {
        NewAccountActivity screen = signUpScreen();
        firstStep(screen, "eve@example.com", "abc", "abc");
        // "abc" has three characters, below the minimum of four, so this toast appears before any
        // request is made.
        assertEquals("Password must have minimum 4 characters ", ShadowToast.getTextOfLatestToast());
        firstStep(screen, "eve@example.com", "evepass5", "evepass6");
        assertEquals("Password and confirm password must be same.", ShadowToast.getTextOfLatestToast());
        // This email is already registered, and that check runs on the server, so the toast is
        // awaited; the first panel stays visible and no user exists for the earlier email.
        firstStep(screen, "bob@example.com", "bobpass9", "bobpass9");
        waitFor("the server's message", () -> "Email already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.first_scn_layout).getVisibility());
        assertNull(server.state().userByEmail("eve@example.com"));
    }

    @Test
    public void termsAndPrivacyOpenTheirPages() {
        NewAccountActivity screen = signUpScreen();
        TextView terms = screen.findViewById(R.id.txt_privacy_terms);
        Spanned text = (Spanned) terms.getText();
        // The header assertions below expect the first span to open the terms of use and the
        // second to open the privacy policy, each in its own web screen.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(terms);
        WebView_SignUp first = (WebView_SignUp) follow(shadowOf(screen).getNextStartedActivity());
        links[1].onClick(terms);
        WebView_SignUp second = (WebView_SignUp) follow(shadowOf(screen).getNextStartedActivity());
        assertEquals("Terms of Use", ((TextView) first.findViewById(R.id.header)).getText().toString());
        assertEquals("Privacy Policy", ((TextView) second.findViewById(R.id.header)).getText().toString());
    }
}
