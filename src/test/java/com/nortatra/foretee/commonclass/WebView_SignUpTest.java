/*
 * Launches WebView_SignUp once per fromTag and checks the header text and the last URL recorded by
 * the WebView shadow. For the youtube and course-website cases, an extra supplies the target
 * address.
 */
package com.nortatra.foretee.commonclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;

import org.junit.Test;

/** WebView_SignUp shows the page its fromTag names, under that page's title. */
public class WebView_SignUpTest extends AppTest {

    /**
     * extra and value are optional. A null extra means the tag alone chooses a fixed page.
     */
    private void shows(String fromTag, String extra, String value, String title, String url) {
        Intent intent = new Intent(context(), WebView_SignUp.class).putExtra("fromTag", fromTag);
        if (extra != null) intent.putExtra(extra, value);
        WebView_SignUp screen = launch(WebView_SignUp.class, intent);
        assertEquals(title, ((TextView) screen.findViewById(R.id.header)).getText().toString());
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void termsPrivacyYoutubeAndWebsitePagesByFromTag() {
        shows("terms", null, null, "Terms of Use", "https://company.example/terms/");
        shows("privacy", null, null, "Privacy Policy", "https://company.example/privacy-policy/");
        // The youtube tag loads the URL from the "youtube" extra unchanged.
        shows("youtube", "youtube", "https://www.youtube.com/watch?v=abc123", "Videos", "https://www.youtube.com/watch?v=abc123");
        shows("Coursewebsite", "course", "www.pinegolf.example", "", "https://www.pinegolf.example");
    }
}
