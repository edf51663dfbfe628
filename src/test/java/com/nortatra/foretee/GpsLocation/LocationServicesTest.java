/*
 * Checks that LocationUpdateService and GeofenceTransitionsIntentService are declared in the
 * manifest. It then checks that a fix from the first service alerts the places near it, and that
 * an entry event given to the second alerts the entered regions. It reuses fix, fence and
 * geofencingEvent from GetAddressLocationTest and counts only alerts added after the test began.
 */
package com.nortatra.foretee.GpsLocation;

import static com.nortatra.foretee.GpsLocation.GetAddressLocationTest.fence;
import static com.nortatra.foretee.GpsLocation.GetAddressLocationTest.fix;
import static com.nortatra.foretee.GpsLocation.GetAddressLocationTest.geofencingEvent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.Geofence;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.geofenc.GeofenceTransitionsIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

public class LocationServicesTest extends AppTest {

    /** The stores and courses of Ann's alerts made after the first ones. */
    private static Set<String> alertedCompanies(int after) {
        // The TreeSet drops repeats and keeps the ids sorted, and skip ignores the first after
        // alerts of user "1".
        Set<String> ids = new TreeSet<>();
        server.state().alerts("1").stream().skip(after).forEach(a -> ids.add(a.get("companyId").getAsString()));
        return ids;
    }

    @Test
    public void locationUpdateServiceAlertsNearbyPlacesAndGeofenceIntentServiceAlertsTheEnteredOne() throws Exception {
        Context context = context();
        for (Class<?> service : new Class<?>[]{LocationUpdateService.class, GeofenceTransitionsIntentService.class}) {
            // getServiceInfo throws if a service isn't declared, and the name check confirms the
            // declared class.
            assertEquals(service.getName(), context.getPackageManager().getServiceInfo(new ComponentName(context, service), 0).name);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("1");
        call("app/alert/all/update", "1", "update_type", "read"); // no unread alert holds a new one back
        int before = server.state().alerts("1").size();

        // A fix beside Papago Golf Course (101), less than a mile from The 19th Hole Grill (115).
        Robolectric.buildService(LocationUpdateService.class, new Intent(context, LocationUpdateService.class)).create().startCommand(0, 1);
        Location here = fix(33.4540, -111.9490);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Waits until exactly two distinct places have new alerts.
        waitFor("alerts for the places nearby", () -> alertedCompanies(before).size() == 2);
        assertEquals(Set.of("101", "115"), alertedCompanies(before));

        // Regions 505 and 507, entered together, are Desert Pro Golf Shop (111) and Swing Lab Academy (113).
        Intent entry = geofencingEvent(new Intent(context, GeofenceTransitionsIntentService.class),
                Geofence.GEOFENCE_TRANSITION_ENTER, fix(33.539, -111.926), fence("505", 33.539, -111.926), fence("507", 33.5, -111.926));
        // Start id 2 is passed along with the entry intent.
        Robolectric.buildService(GeofenceTransitionsIntentService.class, entry).create().startCommand(0, 2);
        // containsAll is used because the set also holds the two earlier places.
        waitFor("the alerts for the entered regions", () -> alertedCompanies(before).containsAll(Set.of("111", "113")));
    }
}
