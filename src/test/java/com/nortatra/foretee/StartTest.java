/*
 * Robolectric tests of app start. The package's launcher intent must point at the splash screen.
 * On a fresh install the splash screen registers a device with the test server and moves to the
 * login chooser; for a signed-in user it moves to the feed, whose pager holds five pages.
 */
package com.nortatra.foretee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.baseActivity.SplashActivity;
import com.nortatra.foretee.login.MainActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    /**
     * Asks the package manager for the intent a launcher would fire, so the tests check the
     * manifest's launcher entry instead of naming the splash class.
     */
    private Intent launcherIntent() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    @Test
    public void freshInstallRegistersTheDeviceAndOpensTheLoginChooser() {
        int devices = server.state().devices().size();
        Intent launcher = launcherIntent();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = (SplashActivity) follow(launcher);
        Intent next = waitForStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.state().devices().size() > devices);
    }

    @Test
    public void loggedInUserGoesToTheFeedWithItsFivePages() throws Exception {
        signIn("1");
        Intent next = waitForStarted(follow(launcherIntent()));
        assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
        FeedActivity feed = (FeedActivity) follow(next);
        ViewPager pager = feed.findViewById(R.id.frame_fragment_feed);
        assertEquals(5, pager.getAdapter().getCount());
    }
}
