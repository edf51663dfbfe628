/*
 * Manages one location switch that is on only when coarse location is granted and GPS is on in
 * high-accuracy mode, and stores each outcome as the string "Loc_Permission" in shared
 * preferences. Turning the switch on by hand asks for permission or opens the system location
 * settings. The answers come back through onRequestPermissionsResult and onActivityResult, and
 * after a permanent denial through onResume via the perm_denied flag. Once everything is in place,
 * LocationGet asks both the fused client and LocationManager for a position, and whichever reports
 * first saves latitude and longitude and starts the GetAddressLocation service.
 */
package com.nortatra.foretee.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.nortatra.foretee.GpsLocation.GetAddressLocation;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public class Permissions extends AppCompatActivity implements LocationListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Request code for the runtime permission dialog, matched in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1;
    /**
     * Request code for the system location settings screen; every return from that screen is
     * re-evaluated in onActivityResult.
     */
    private final int REQUEST_CODE_ASK_LOCATION_RESULT = 100;
    /**
     * Set only by the fused last-location path, as decimal strings of the coordinates; they stay
     * null until that path gets a fix.
     */
    public static String gpslatitude, gpslongitude;
    Boolean  onActivity;
    /**
     * Set by a touch on the switch so that only a user toggle starts the permission flow;
     * programmatic setChecked(true) calls find it false and do nothing more.
     */
    private Boolean istouched;
    AppCompatImageButton  arrow_back;
    Switch Locationswitch, bluetoothswitch;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Guard shared by both location callbacks so that only the first fix, fused or
     * LocationManager, is saved and starts the address service.
     */
    private Boolean gotLatitudeAndLongitude = false;
    Commonclass objCommon;
    SaveSharedPrefernce objSharedPref;

    /**
     * Both location permissions are requested together, but the checks in this class test only the
     * first entry, the coarse one.
     */
    private String[] mPermission = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().hide();
        }
        Locationswitch = findViewById(R.id.Locationswitch);
        this.objSharedPref = new SaveSharedPrefernce(this);
        istouched=false;
        onActivity=false;
        this.objCommon=new Commonclass(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if(this.objCommon!=null)
            this.objCommon.statusbarForWhiteScreen();
        // Returning false lets the touch still reach the switch, so it toggles normally after the
        // flag is set.
        Locationswitch.setOnTouchListener((v, event) -> {
            istouched=true;
            return false;
        });
        AppCompatImageView arrow_back=findViewById(R.id.arrow_back);
         arrow_back.setOnClickListener(v->{
             finish();
         });

         AppCompatTextView header=findViewById(R.id.header);
         header.setText(R.string.str_permission_title);
        // Initial state: checked only when coarse location is granted, GPS is on and high accuracy
        // is selected, in which case a fix is requested at once; every other case stores false.
        if (ActivityCompat.checkSelfPermission(this,mPermission[0])==PackageManager.PERMISSION_GRANTED){

            if(this.objCommon.checkifGPSOn()) {
                if (this.objCommon.checkIfHighAccuracy()) {
                    Locationswitch.setChecked(true);
                    if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                        objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "true");
                    }
                    LocationGet();
                } else {
                    if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                        objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                    }
                    Locationswitch.setChecked(false);
                }
            }else{
                if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                    objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                }
                Locationswitch.setChecked(false);
            }
        }
        else{
            if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
            }
            Locationswitch.setChecked(false);
        }
        // The listener is attached after the initial setChecked calls, so restoring the state
        // above does not fire it.
        Locationswitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {

                // The flag is cleared before asking so the setChecked(true) made when the flow
                // succeeds does not start it again; the request runs only on API 23 and later,
                // where runtime permissions exist.
                if (istouched) {
                    istouched = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        marshmelowPermission();
                    }
                }
            }
            else {

                // 0 is PackageManager.PERMISSION_GRANTED. Turning off with permission granted and
                // GPS on sends the user to the location settings to switch GPS off there; if they
                // come back with GPS still on in high accuracy, onActivityResult turns the switch
                // back on.
                if (ActivityCompat.checkSelfPermission(Permissions.this,mPermission[0])==0){

                    if(this.objCommon.checkifGPSOn())
                    {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);

                    }else{
                        if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                        }
                        Locationswitch.setChecked(false);
                    }
                }else{

                    if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                        objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                    }
                    Locationswitch.setChecked(false);
                }
            }
        });

    }

    /**
     * Method to ask all permissions.
     */
    private void marshmelowPermission() {
        try {
            // Without coarse permission the dialog asks for both; with it, GPS off opens location
            // settings, and a lower accuracy mode also opens them with a toast after resetting the
            // switch to off until onActivityResult confirms.
            if (ActivityCompat.checkSelfPermission(this,mPermission[0])!=PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, mPermission, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }else {
                if(objCommon.checkifGPSOn())
                {
                    if(objCommon.checkIfHighAccuracy()){
                        Locationswitch.setChecked(true);
                        if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "true");
                        }
                        LocationGet();
                    }else{
                        if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                        }
                        Locationswitch.setChecked(false);
                        Toast.makeText(this, "This app needs High Accuracy Location method", Toast.LENGTH_LONG).show();
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                    }

                }else
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from location settings re-runs the same checks: high accuracy turns the
        // switch on and requests a fix, GPS on in a lower mode reopens the settings with a toast,
        // and GPS off leaves it off, so the screen keeps reappearing until the user picks high
        // accuracy or turns GPS off.
        if(requestCode == REQUEST_CODE_ASK_LOCATION_RESULT){
            if(this.objCommon!=null) {
                if (this.objCommon.checkifGPSOn()) {
                    if(this.objCommon.checkIfHighAccuracy()){
                        Locationswitch.setChecked(true);
                        if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "true");
                        }
                        LocationGet();
                    }else{
                        if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                        }
                        Locationswitch.setChecked(false);
                        Toast.makeText(this, "This app needs High Accuracy Location method", Toast.LENGTH_LONG).show();
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                    }

                } else {
                    if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                        objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                    }
                    Locationswitch.setChecked(false);
                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // perm_denied is "true" only after a denial with no rationale to show; if the permission
        // has since been granted while away from this screen, the flag is cleared and the same GPS
        // and accuracy checks run.
        if(objSharedPref.getSavedSharedPrefenceString("perm_denied")!=null&&objSharedPref.getSavedSharedPrefenceString("perm_denied").equals("true")) {

            if (ActivityCompat.checkSelfPermission(this,mPermission[0])==PackageManager.PERMISSION_GRANTED){
                objSharedPref.saveAStringToSharedPrefernce("perm_denied","false");
                 if(this.objCommon.checkifGPSOn())
                {
                    if(objCommon.checkIfHighAccuracy()){
                        // Loc_Permission is not written here; the location callbacks set it to
                        // true when a fix arrives.
                        Locationswitch.setChecked(true);
                        LocationGet();
                    }else{
                        Toast.makeText(this, "This app needs High Accuracy Location method", Toast.LENGTH_LONG).show();
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                    }
                }else
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);


            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels any pending single update registered by LocationGet with this activity as
        // listener; the fused listeners are activity-scoped and are removed when the activity
        // stops.
        LocationManager mLocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }


    @Override
    public void onLocationChanged(Location location) {

        // Only the first fix is stored, and one arriving after the fused path has already
        // succeeded is ignored; this path does not fill the static gpslatitude and gpslongitude
        // fields.
        if (!gotLatitudeAndLongitude) {
            gotLatitudeAndLongitude = true;
            if(objSharedPref!=null){
                objSharedPref.saveAStringToSharedPrefernce("Loc_allowed", "true");
                // The address service is started only when objSharedPref exists, right after
                // Loc_allowed is set.
                Intent objGetAddressFromLocation=new Intent(getApplicationContext(), GetAddressLocation.class);
                startService(objGetAddressFromLocation);
            }
            if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "true");
            }
            // Coordinates are stored as decimal strings under the keys Lattitude and longitude,
            // and Location gets the label Current Location.
            this.objSharedPref.saveAStringToSharedPrefernce("Lattitude", String.valueOf(location.getLatitude()));
            this.objSharedPref.saveAStringToSharedPrefernce("longitude", String.valueOf(location.getLongitude()));
            this.objSharedPref.saveAStringToSharedPrefernce("Location","Current Location");
            if (this.objCommon!=null&&this.objCommon.isLoading()) {
                this.objCommon.hideLoading();
            }

        }
    }
    private void LocationGet(){
        // It returns early only when both permissions are missing; either one lets the requests go
        // ahead.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED   ) {
            return ;
        }
        if(fusedLocationClient!=null)
        {
            // getLastLocation gives a cached fix that may be null, in which case nothing is saved
            // and the LocationManager request below has to supply the position; passing the
            // activity ties the listeners to its lifecycle.
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, location -> {
                        if(!gotLatitudeAndLongitude) {
                            if (location != null) {

                                if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                                    objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "true");
                                }
                                this.objSharedPref.saveAStringToSharedPrefernce("Loc_allowed", "true");

                                // got latitude and longitude
                                gotLatitudeAndLongitude = true;
                                gpslatitude=String.valueOf(location.getLatitude());
                                gpslongitude=String.valueOf(location.getLongitude());
                                if(gpslatitude!=null) {
                                    this.objSharedPref.saveAStringToSharedPrefernce("Lattitude", gpslatitude);
                                    this.objSharedPref.saveAStringToSharedPrefernce("longitude", gpslongitude);
                                    this.objSharedPref.saveAStringToSharedPrefernce("Location", "Current Location");
                                }
                                Intent objGetAddressFromLocation=new Intent(getApplicationContext(), GetAddressLocation.class);
                                startService(objGetAddressFromLocation);
                                if (this.objCommon!=null&&this.objCommon.isLoading()) {
                                    this.objCommon.hideLoading();
                                }

                            }
                        }

                    })
                    .addOnFailureListener(this, e -> {
                        Log.d("ERRPR",e.getMessage());
                    });
        }

        // A single update is requested as well, so a position can arrive even without a cached
        // fix; the gotLatitudeAndLongitude guard in each callback keeps only the first.
        LocationManager mLocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

        if (mLocationManager != null) {
            boolean isNetworkProviderEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Criteria criteria = new Criteria();
            // Coarse accuracy is asked for when the network provider is on and fine accuracy
            // otherwise; LocationManager picks a provider that matches the criteria.
            if (isNetworkProviderEnabled) {
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            } else {
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
            }
            // A null looper delivers the callback on the calling thread's looper, the main thread
            // here. The update is one-shot, so nothing has to be unregistered once it arrives;
            // a pending request is removed in onDestroy.
            mLocationManager.requestSingleUpdate(criteria, this, null);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // An empty grantResults means the request was interrupted, which is handled like a
                // denial.
                if (grantResults.length>0) {

                    // An available rationale means the user denied but can still be asked again,
                    // so the switch simply goes off; without one, the current permission state
                    // decides.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                            objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                        }
                        Locationswitch.setChecked(false);

                    } else {
                        // The current permission check and grantResults[0] both refer to the first
                        // permission in the request, the coarse one.
                        if (ActivityCompat.checkSelfPermission(this,permissions[0])==PackageManager.PERMISSION_GRANTED){
                            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                // The switch is set on before the accuracy check, so with GPS on
                                // in a lower mode it stays on while the settings screen opens, and
                                // onActivityResult then turns it off if the mode is unchanged.
                                if(this.objCommon.checkifGPSOn()) {
                                    Locationswitch.setChecked(true);
                                    if(this.objCommon.checkIfHighAccuracy()){
                                        LocationGet();
                                    }else{
                                        Toast.makeText(this, "This app needs High Accuracy Location method", Toast.LENGTH_LONG).show();
                                        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                                    }
                                }else
                                    startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);


                            } else {
                                if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                                    objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                }
                                Locationswitch.setChecked(false);
                            }
                        }else{
                            // A denial with no rationale to show is the do-not-ask-again case;
                            // perm_denied lets onResume pick up a grant made outside the dialog.
                            if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                                objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                objCommon.objSharedPref.saveAStringToSharedPrefernce("perm_denied","true");
                            }
                            Locationswitch.setChecked(false);
                        }


                    }
                    break;
                } else{
                    if(this.objCommon!=null&&this.objCommon.objSharedPref!=null) {
                        objCommon.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                    }
                    Locationswitch.setChecked(false);
                    break;
                }


            }
            // Other request codes go to the default handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * The provider callbacks do nothing; of LocationListener, only onLocationChanged acts.
     */
    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }








}
