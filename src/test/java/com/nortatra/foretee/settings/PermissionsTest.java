/*
 * Checks the location switch on the permissions screen reached from settings. Tapping it requests
 * coarse location first, and a granted result turns it on. Fixes from the network and GPS
 * providers then start the address lookup service and store the coordinates, the Current Location
 * label and the permission flag.
 */
package com.nortatra.foretee.settings;

import static com.nortatra.foretee.BaseFragment.SettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Switch;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.GpsLocation.GetAddressLocation;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PermissionsTest extends AppTest {

    @Test
    public void theLocationSwitchAsksForThePermissionAndTheFirstFixStartsTheAddressLookup() throws Exception {
        signIn("1");
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        FeedActivity feed = settingsTab();
        row(feed, R.id.permission_layout).performClick();
        Permissions screen = (Permissions) follow(waitForStarted(feed));
        Switch location = screen.findViewById(R.id.Locationswitch);
        assertTrue(!location.isChecked());

        tap(location);
        // The request is read back so its code and permission list can be fed into the result.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);

        // The grant is made in the application first, then the result is delivered with two
        // granted entries.
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(location.isChecked());

        // Each fix is followed by idling the main looper so the screen's listener runs before the
        // next fix.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(33.4484);
            fix.setLongitude(-112.074);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Any started service with the GetAddressLocation component counts; the null check skips
        // intents without a component.
        assertTrue(shadowOf(screen.getApplication()).getAllStartedServices().stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(GetAddressLocation.class.getName())));
        assertEquals("33.4484", prefs().getSavedSharedPrefenceString("Lattitude"));
        assertEquals("-112.074", prefs().getSavedSharedPrefenceString("longitude"));
        assertEquals("Current Location", prefs().getSavedSharedPrefenceString("Location"));
        // The permission flag is stored as the string true, not as a boolean.
        assertEquals("true", prefs().getSavedSharedPrefenceString("Loc_Permission"));
    }
}
