/*
 * Tests the geofence path from a location fix to an alert shown in the feed. GetAddressLocation
 * receives a simulated fix, reports it to the server and builds geofenceList. Its pendingIntent is
 * then fired with a crafted geofencing event, GeofenceBroadcastReceiver queues a job, and
 * GeofenceTransitionsJobIntentService posts the alerts. The package-visible helpers fix, fence and
 * geofencingEvent are also used by LocationServicesTest. Before each test, location permission is
 * granted and user "1" is signed in.
 */
package com.nortatra.foretee.GpsLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.Geofence;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.permissions.AllowBluetooth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;

public class GetAddressLocationTest extends AppTest {

    /** A GPS fix at the given point. */
    static Location fix(double latitude, double longitude) {
        // Uses the GPS provider, stamped with the current time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Adds to the intent the extras Play services' geofencing sends with a transition (those
     * GeofencingEvent.fromIntent reads): each geofence as the bytes of its parcel, and the fix.
     */
    static Intent geofencingEvent(Intent intent, int transition, Location where, Geofence... fences) {
        // Each fence is cast to Parcelable and written into its own Parcel, whose bytes are copied
        // out by marshall before the parcel is recycled. A fence that isn't Parcelable makes the
        // cast throw.
        ArrayList<byte[]> list = new ArrayList<>();
        for (Geofence fence : fences) {
            Parcel parcel = Parcel.obtain();
            ((Parcelable) fence).writeToParcel(parcel, 0);
            list.add(parcel.marshall());
            parcel.recycle();
        }
        return intent.putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", list)
                .putExtra("com.google.android.location.intent.extra.triggering_location", where);
    }

    static Geofence fence(String requestId, double latitude, double longitude) {
        // A 250 m circle that never expires and reports entries only.
        return new Geofence.Builder().setRequestId(requestId).setCircularRegion(latitude, longitude, 250)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
    }

    @Before
    public void allowLocation() throws Exception {
        // Grants both fine and coarse location before each test, ahead of any service start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn("1");
    }

    /** Runs GeofenceTransitionsJobIntentService's work for the intent, as the job scheduler would. */
    private static void runGeofenceJob(Intent work) {
        // Creates the service and calls onHandleWork directly on the test thread, instead of
        // waiting for the job scheduler.
        GeofenceTransitionsJobIntentService service =
                Robolectric.buildService(GeofenceTransitionsJobIntentService.class).create().get();
        service.onHandleWork(work);
    }

    @Test
    public void locationUpdateTurnsRegionsIntoGeofencesWhoseEntryShowsAnAlertInTheList() {
        Application app = RuntimeEnvironment.getApplication();
        // Clicking the allow button starts several services. The loop drains started services
        // until it reaches GetAddressLocation, and an intent without a component counts as a
        // non-match.
        click(launch(AllowBluetooth.class), R.id.AllowBluetooth);
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!GetAddressLocation.class.getName().equals(start.getComponent() == null ? null : start.getComponent().getClassName()));
        // Starts the service with the same intent the app sent, using flags 0 and start id 1.
        GetAddressLocation service = Robolectric.buildService(GetAddressLocation.class, start).create().startCommand(0, 1).get();

        Location here = fix(33.4540, -111.9490);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Waits for both nine geofences and the server's record of the user's last location, since
        // the two arrive separately.
        waitFor("the region geofences", () -> service.geofenceList.size() == 9 && server.state().lastLocation("1") != null);
        assertEquals(33.454, server.state().lastLocation("1").get("latitude").getAsDouble(), 1e-9);
        Geofence nearest = service.geofenceList.get(0);
        // Request ids have the form region id, latitude, longitude, and the test expects the entry
        // at index 0 to be region 501.
        assertEquals("501,33.4536,-111.9487", nearest.getRequestId());

        // The platform fires the registered PendingIntent with the event; the receiver queues the job.
        int before = server.state().alerts("1").size();
        try {
            // send throws a checked exception when the PendingIntent is cancelled. Here it is
            // turned into an assertion failure.
            service.pendingIntent.send(app, 0, geofencingEvent(new Intent(), Geofence.GEOFENCE_TRANSITION_ENTER, here, nearest));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A one-element array lets the lambda store the matching broadcast for use after the wait.
        Intent[] delivered = new Intent[1];
        waitFor("the geofence broadcast", () -> (delivered[0] = shadowOf(app).getBroadcastIntents().stream().filter(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(GeofenceBroadcastReceiver.class.getName())).findFirst().orElse(null)) != null);
        // The receiver is expected to have queued a job under id 573 that targets the job service.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(573);
        assertEquals(GeofenceTransitionsJobIntentService.class.getName(), job.getService().getClassName());
        // Runs that job by hand with the intent the receiver got.
        runGeofenceJob(delivered[0]);
        waitFor("the alert", () -> server.state().alerts("1").size() > before);
        // Alerts are appended, so the first new one sits at index before.
        assertEquals("101", server.state().alerts("1").get(before).get("companyId").getAsString());

        FeedActivity feed = launch(FeedActivity.class);
        ((BottomNavigationView) feed.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notify);
        RecyclerView list = feed.findViewById(R.id.recycler_notify);
        waitFor("the alert in the list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.padtitle);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Papago Golf Course"));
    }

    @Test
    public void onlyAnEntryEventWithoutErrorSendsAnAlert() {
        Location here = fix(33.539, -111.926);
        Geofence store = fence("505,33.539,-111.926", 33.539, -111.926);
        int before = server.state().alerts("1").size();
        // An exit event and an entry that carries a Play services error code are sent first. Only
        // the third, clean entry may add an alert, as the exact count of before plus one checks.
        runGeofenceJob(geofencingEvent(new Intent(), Geofence.GEOFENCE_TRANSITION_EXIT, here, store));
        runGeofenceJob(geofencingEvent(new Intent(), Geofence.GEOFENCE_TRANSITION_ENTER, here, store)
                .putExtra("gms_error_code", 1000));
        runGeofenceJob(geofencingEvent(new Intent(), Geofence.GEOFENCE_TRANSITION_ENTER, here, store));
        waitFor("the alert", () -> server.state().alerts("1").size() > before);
        assertEquals(before + 1, server.state().alerts("1").size());
        assertEquals("111", server.state().alerts("1").get(before).get("companyId").getAsString());
    }

    @Test
    public void anEntryIntoTwoGeofencesAtOnceSendsAnAlertForEach() {
        int before = server.state().alerts("1").size();
        // One event listing two fences must give one alert per fence. The company ids are compared
        // as a set because their order isn't fixed.
        runGeofenceJob(geofencingEvent(new Intent(), Geofence.GEOFENCE_TRANSITION_ENTER, fix(33.452, -111.955),
                fence("501,33.4536,-111.9487", 33.4536, -111.9487), fence("509,33.452,-111.955", 33.452, -111.955)));
        waitFor("both alerts", () -> server.state().alerts("1").size() >= before + 2);
        assertEquals(Set.of("101", "115"), server.state().alerts("1").stream().skip(before)
                .map(a -> a.get("companyId").getAsString()).collect(Collectors.toSet()));
    }
}
