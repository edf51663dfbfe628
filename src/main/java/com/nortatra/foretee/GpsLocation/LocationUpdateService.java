/*
 * Started service that reports the device position to the course location notification endpoint.
 * onCreate registers MyLocationListener with both the network and GPS providers. Each usable fix
 * sends three POST requests through commonclass: one with type golfcourse, one with type store,
 * and one with no type. Responses and errors go to empty callbacks, and onDestroy unregisters the
 * listener.
 */
package com.nortatra.foretee.GpsLocation;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.commonclass.Commonclass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationUpdateService extends Service implements getAPIResponseFromCommonClass {

    public static final String TAG = "LOC_SERVICE";
    public LocationManager locationManager;
    public MyLocationListener listener;
    private Commonclass commonclass;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: STARTED ");
         commonclass = new Commonclass(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        listener = new MyLocationListener();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without fine permission, which the GPS provider needs, the service keeps running but
            // never receives updates.
            return;
        }
        // Both providers report every 4000 ms with no distance limit into the same listener, so
        // each fix from either one triggers all three requests.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 4 * 1000, 0, listener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 4 * 1000, 0, listener);

    }

    @Override
    public void onDestroy() {
        // Removes the listener before super.onDestroy so fixes stop before the service is torn
        // down.
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
        }
        super.onDestroy();
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean fromDB, String APIEndPoint, Boolean onCompleteStatus, Boolean changeMessage, String objTag) {

    }

    @Override
    public void interfaceToPassError(String errorResponse, String apiPath) {

    }

    /**
     * Inner class so its callbacks can use the service's commonclass and context.
     */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            // Fixes with a zero latitude or longitude are skipped; for example, a fix at 0.0, 10.5
            // sends nothing.
            if (loc != null && loc.getLatitude() != 0 && loc.getLongitude() != 0) {
                double lat = loc.getLatitude();
                double lng = loc.getLongitude();
                Map<String,Object> objStore= new HashMap<>();
                objStore.put("type","golfcourse");
                objStore.put("latitude",lat);
                objStore.put("longitude",lng);
                commonclass.connectAPI("app/course/location/notification",objStore,"POST","normal",false,false,"");
                // The same map is edited in place: put replaces golfcourse with store here, and
                // remove then drops the type, so the third request carries only coordinates.
                objStore.put("type","store");
                commonclass.connectAPI("app/course/location/notification",objStore,"POST","normal",false,false,"");
                objStore.remove("type");
                commonclass.connectAPI("app/course/location/notification",objStore,"POST","normal",false,false,"");
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

            // Both providers share this listener, so this toast appears whichever of them is
            // turned off.
            Toast.makeText(getApplicationContext(), "Gps Disabled", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onProviderEnabled(String provider) {
            Toast.makeText(getApplicationContext(), "Gps Enabled", Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }
}
