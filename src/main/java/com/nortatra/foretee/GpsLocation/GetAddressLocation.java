/*
 * Runs as a started service that follows GPS fixes and turns the nearby regions returned by the
 * server into entry geofences. onStartCommand registers this class for location updates, and each
 * fix posts its coordinates to a regions lookup and to a change endpoint through objCommon. The
 * regions response rebuilds geofenceList, and startGeofencing swaps the registered geofences for
 * the new list behind one cached PendingIntent aimed at GeofenceBroadcastReceiver. When destroyed,
 * the service stops updates and broadcasts a restart action; when its task is removed, it
 * schedules its own restart one second later.
 */
package com.nortatra.foretee.GpsLocation;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.ActivityCompat;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.pojo.LatLngPojos;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.json.JSONObject;

public class GetAddressLocation extends Service implements LocationListener, getAPIResponseFromCommonClass {

    LocationManager loc_manager;

    private BeaconManager beaconManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Rebuilt from each non-empty regions response and passed whole to every GeofencingRequest; it
     * keeps its old entries when a response has no data.
     */
    ArrayList<Geofence> geofenceList = new ArrayList<>();
    /**
     * Created once by getGeofencePendingIntent and then reused, so removeGeofences and
     * addGeofences refer to the same registration.
     */
    PendingIntent pendingIntent;

    GeofencingClient geofencingClient;

    RegionBootstrap regionBootstrap;

    /**
     * Helper for API calls; its results come back to interfaceAPIPassResponse and
     * interfaceToPassError on this service.
     */
    Commonclass objCommon;

    private Notification notification;

    int count = 5;
    //SaveSharedPreference
    public SaveSharedPrefernce objSharedPref;
    BackgroundPowerSaver backgroundPowerSaver;


    @Override
    public void onCreate() {
        super.onCreate();
        // Both helpers are built here, before onStartCommand registers for updates, so
        // onLocationChanged finds them set.
        objSharedPref = new SaveSharedPrefernce(getApplicationContext());

        objCommon = new Commonclass(getApplicationContext(), this); // for common Api Calling
        geofencingClient = LocationServices.getGeofencingClient(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getLocationService();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Asks the GPS provider for fixes with no time limit but a 1000 metre minimum move, so a new
     * fix arrives only after the device travels about a kilometre; a null LocationManager also
     * leaves the service idle.
     */
    private void getLocationService() {

        loc_manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without fine permission, which the GPS provider needs, no updates are requested and the
        // service stays idle.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (loc_manager != null) {
            loc_manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 1000, this);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Updates are removed before the restart broadcast, so the dying instance stops receiving
        // fixes.
        if (loc_manager != null) {
            loc_manager.removeUpdates(this);
        }
        startBroadcasting();
    }

    // Broadcasts the restart action when the service is destroyed.
    public void startBroadcasting() {
        // Only sends the action; the service itself is not started again here, which is left to
        // whatever receives this broadcast.
        Intent restartActivity = new Intent("com.nortatra.com.appadia.foretee.GpsLocation.RestartBeaconService");
        sendBroadcast(restartActivity);

    }

    @Override
    public void onLocationChanged(Location location) {
        // Nothing is sent while offline, so a fix received without a network connection produces
        // no request.
        if (objCommon != null && objCommon.checkNetworkConnection()) {
            // Seeds the base URL from resources only when none is saved yet, so a URL stored later
            // from the GetAPI response is not overwritten.
            if (objCommon.objSharedPref != null && objCommon.objSharedPref.getSavedSharedPrefenceString("appURL") == null){
                objSharedPref.saveAStringToSharedPrefernce("appURL",getResources().getString(R.string.BaseUrl));
            }
            Map<String, Object> objStore = new HashMap<>();
            // Asks for up to 20 regions around this fix; the response, handled in
            // interfaceAPIPassResponse, drives the geofences.
            objStore.put("limit", "20");
            objStore.put("latitude", location.getLatitude());
            objStore.put("longitude", location.getLongitude());
            objStore.put("type", "regions");
            objCommon.connectAPI("app/dropdowns", objStore, "POST", "normal", false, false, "deal");
            // A second, separate request reports the same coordinates; its response is matched but
            // not used.
            Map<String, Object> objE = new HashMap<>();
            objE.put("latitude", location.getLatitude());
            objE.put("longitude", location.getLongitude());
            objCommon.connectAPI("app/significat/change", objE, "POST", "normal", false, false, "nearby");
        }

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean fromDB, String APIEndPoint, Boolean onCompleteStatus, Boolean changeMessage, String objTag) {
        // Dispatches on the endpoint string given to connectAPI, so each literal here must match
        // the endpoint passed when the call was made.
        if (APIEndPoint.equals("app/dropdowns")) {
            LatLngPojos objTers = new Gson().fromJson(jsonObject.toString(), new TypeToken<LatLngPojos>() {
            }.getType());
            // A null body or an empty data list leaves geofenceList and the registered geofences
            // as they were.
            if (objTers != null && objTers.getData() != null && objTers.getData().size() > 0) {
                // Clears the previous regions so the new list replaces the old one rather than
                // growing it.
                if (geofenceList.size() > 0) {
                    geofenceList.removeAll(geofenceList);
                }
                for (int index = 0; index < objTers.getData().size(); index++) {

                    // Request id is id,latitude,longitude, for example 12,40.1,-74.2, which
                    // GeofenceTransitionsJobIntentService splits back into three parts; the radius
                    // is 250 metres, -1 means no expiry, and only entry transitions are watched.
                    geofenceList.add(new Geofence.Builder()
                            // Set the request ID, string to identify the geofence.
                            .setRequestId(objTers.getData().get(index).getId() + "," + objTers.getData().get(index).getLatitude() + "," + objTers.getData().get(index).getLongitude())
                            // The geofence never expires.
                            .setExpirationDuration(-1)
                            // Create the geofence.
                            .setCircularRegion(objTers.getData().get(index).getLatitude(), objTers.getData().get(index).getLongitude(), 250)
                            // Alerts are only generated for entry transitions.
                            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)

                            .build());
                }

                if (geofenceList != null && geofenceList.size() > 0) {
                    startGeofencing();
                }
            }
        } else if (APIEndPoint.equals("app/significat/change")) {

        } else if (APIEndPoint.equals("GetAPI")){
            // Stores data.apiURL as the new base URL only for a result flagged fromDB; a missing
            // field throws, the exception is only printed, and the old URL stays.
            if (fromDB && jsonObject != null ){
                try {
                    objCommon.objSharedPref.saveAStringToSharedPrefernce("appURL",jsonObject.getJSONObject("data").getString("apiURL"));
                } catch (Exception e){
                    e.printStackTrace();
                }

            }

        }
    }


    private void startGeofencing() {
        // Geofencing needs fine location, so without it the list is built but never registered.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        if (geofencingClient != null) {
            // Removal runs first and adding starts in its completion listener, whether or not
            // removal succeeded, so the new list replaces the old registration instead of sitting
            // beside it.
            geofencingClient.removeGeofences(getGeofencePendingIntent()).addOnCompleteListener(task ->
            geofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent())
                    .addOnSuccessListener(aVoid -> {

                    })

                    .addOnFailureListener(e -> {
                        System.out.println("");
                        // The addGeofences() operation has failed to store the geofences in the service
                    }));
        }

    }

    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a GEOFENCE_TRANSITION_ENTER notification
        // when the geofence is added and if the device is already inside that geofence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // Add the geofences to be monitored by geofencing service.
        builder.addGeofences(geofenceList);

        // Return a GeofencingRequest.
        return builder.build();
    }


    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (pendingIntent != null) {
            return pendingIntent;
        }
        // Targets GeofenceBroadcastReceiver, which hands each event to
        // GeofenceTransitionsJobIntentService.
        Intent intent = new Intent(getApplicationContext(), GeofenceBroadcastReceiver.class);
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling
        // addGeofences() and removeGeofences().
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }


    @Override
    public void interfaceToPassError(String errorResponse, String apiPath) {

    }

    private void stopGeoFencing() {
        geofencingClient.removeGeofences(pendingIntent)
                .addOnSuccessListener(aVoid -> {


                })
                .addOnFailureListener(e -> {

                });
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Schedules this same service to start again one second after the task is removed: an
        // elapsed time of 50000 ms gives an alarm at 51000 ms. ELAPSED_REALTIME does not wake a
        // sleeping device, and FLAG_ONE_SHOT lets the PendingIntent fire once.
        Intent restartServiceIntent = new Intent(getApplicationContext(),
                this.getClass());
        restartServiceIntent.setAction("");
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);
    }
}
