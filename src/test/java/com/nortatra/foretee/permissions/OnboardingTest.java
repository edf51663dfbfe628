/*
 * Walks the first-run permission screens. Allowing location saves the simulated coordinates and
 * moves on to push notifications, allowing push turns all alerts on at the server, and allowing
 * Bluetooth starts the address lookup service and opens the feed. Each hand-off must replace the
 * task. Either location choice also sets firstTime and empties the favourites table, which
 * storedFavourite seeds with one row beforehand so the emptying shows.
 */
package com.nortatra.foretee.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.GpsLocation.GetAddressLocation;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import org.junit.Test;

public class OnboardingTest extends AppTest {

    private void storedFavourite(Activity activity) {
        // The helper is built on the activity and opened so the favourites table exists before the
        // row is inserted through database().
        new com.nortatra.foretee.commonclass.DBHelperClass(activity).openDatabase();
        database().execSQL("INSERT INTO TBL_FAVOURITES (FLD_ID) VALUES ('111')");
    }

    private int favourites(Activity activity) {
        SQLiteDatabase db = database();
        // try-with-resources closes the cursor once the rows are counted.
        try (Cursor c = db.rawQuery("SELECT * FROM TBL_FAVOURITES", null)) {
            return c.getCount();
        }
    }

    private static void assertReplacesTheTask(Class<? extends Activity> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Both flags together start the next screen as the only one in a new task, so back cannot
        // return to onboarding.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void allowOnEachStepGoesFromLocationThroughPushAndBluetoothToTheFeed() throws Exception {
        signIn("1");
        // Alerts start off at the server, so the value 1 read later proves the Allow tap turned
        // them on.
        call("app/alert/status", "1", "type", "all", "status", "no");
        // Granting both permissions up front means the Allow tap raises no permission request.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        AllowLocation screen = launch(AllowLocation.class);
        storedFavourite(screen);
        click(screen, R.id.LocationAllow);
        // A fix is pushed to every provider so the screen gets one whichever provider it listens
        // on.
        for (String provider : manager.getAllProviders()) {
            Location fix = new Location(provider);
            fix.setLatitude(33.4484);
            fix.setLongitude(-112.074);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
        Intent push = waitForStarted(screen);
        assertReplacesTheTask(AllowPushNotifications.class, push);
        // Coordinates are stored as strings under the keys spelled Lattitude and longitude.
        assertEquals("33.4484", prefs().getSavedSharedPrefenceString("Lattitude"));
        assertEquals("-112.074", prefs().getSavedSharedPrefenceString("longitude"));
        assertTrue(prefs().getBooleanValue("firstTime"));
        assertEquals(0, favourites(screen));

        Activity pushScreen = follow(push);
        click(pushScreen, R.id.AllowNotification);
        Intent bluetooth = waitForStarted(pushScreen);
        assertEquals(AllowBluetooth.class.getName(), bluetooth.getComponent().getClassName());
        assertEquals(1, call("app/get/alert/status", "1").getAsJsonObject("data").get("all").getAsInt());

        Activity bluetoothScreen = follow(bluetooth);
        click(bluetoothScreen, R.id.AllowBluetooth);
        assertEquals(GetAddressLocation.class.getName(), shadowOf(bluetoothScreen).getNextStartedService().getComponent().getClassName());
        assertReplacesTheTask(FeedActivity.class, shadowOf(bluetoothScreen).getNextStartedActivity());
    }

    @Test
    public void notNowGoesOnWithoutCoordinates() {
        AllowLocation screen = launch(AllowLocation.class);
        storedFavourite(screen);
        click(screen, R.id.btnNotnow);
        assertReplacesTheTask(AllowPushNotifications.class, shadowOf(screen).getNextStartedActivity());
        // Not now stores no latitude but still marks the first run done and clears favourites.
        assertNull(prefs().getSavedSharedPrefenceString("Lattitude"));
        assertTrue(prefs().getBooleanValue("firstTime"));
        assertEquals(0, favourites(screen));
    }

    @Test
    public void bluetoothNotNowEndsInTheFeed() {
        AllowBluetooth screen = launch(AllowBluetooth.class);
        click(screen, R.id.btnNotnow);
        assertReplacesTheTask(FeedActivity.class, shadowOf(screen).getNextStartedActivity());
        // The Bluetooth Not now starts no service.
        assertNull(shadowOf(screen).getNextStartedService());
    }
}
