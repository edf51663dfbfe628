/*
 * Launches WebviewActivity with the WebViewURL extra and checks through Robolectric's WebView
 * shadow that exactly that URL was last loaded.
 */
package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;

import org.junit.Test;

/** WebviewActivity shows the URL it is given. */
public class WebviewActivityTest extends AppTest {

    @Test
    public void showsTheGivenUrl() {
        String url = "https://deals.example/spring-sale";
        WebviewActivity screen = launch(WebviewActivity.class,
                new Intent(context(), WebviewActivity.class).putExtra("WebViewURL", url));
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.WebViewLink)).getLastLoadedUrl());
    }
}
