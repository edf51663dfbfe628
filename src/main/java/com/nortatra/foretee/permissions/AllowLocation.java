/*
 * Tapping Allow shows a loader and enters marshmelowPermission, which either asks for location
 * permission, continuing in onRequestPermissionsResult, or goes straight to the GPS checks. When
 * GPS is off or not in high-accuracy mode, the system location settings open with request code 100
 * and onActivityResult repeats the checks on return. LocationGet starts both fix sources, and the
 * first handler to get a fix saves it, resets the first-time state and replaces the task with
 * AllowPushNotifications. A denial or a tap on Not now goes through setNotNowLocation to the same
 * screen without coordinates.
 */
package com.nortatra.foretee.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;

/**
 * Onboarding screen "Three". It asks for location permission and requires GPS in high-accuracy
 * mode. It then takes the first fix from either the fused last-known location or a single
 * LocationManager update, saves it, and opens AllowPushNotifications.
 */
public class AllowLocation extends AppCompatActivity implements View.OnClickListener, LocationListener {
    /**
     * Request code for the permission dialog; onRequestPermissionsResult handles only this value
     * and passes any other to super.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1;
    /**
     * Request code for the system location settings screen; onActivityResult reacts only to this
     * value.
     */
    private final int REQUEST_CODE_ASK_LOCATION_RESULT = 100;
    AppCompatButton LocationAllow, btnNotnow;
    Commonclass commonclass;
    DBHelperClass dbHelperClass;
    public SaveSharedPrefernce objSharedPref;
    private LocationManager manager;
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Order matters: marshmelowPermission checks only index 0, coarse, and
     * onRequestPermissionsResult reads grantResults[0], which follows the same order.
     */
    private String[] mPermission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Two location sources race in LocationGet. Whichever answers first sets this flag. The other
     * then does nothing, so coordinates are saved and AllowPushNotifications is started once.
     */
    private Boolean gotLatitudeAndLongitude = false;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Coordinates as decimal strings from String.valueOf, e.g. 12.5 becomes "12.5", saved under
     * "Lattitude" and "longitude".
     */
    String gpslatitude, gpslongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allow_location);
        commonclass = new Commonclass(this);
        dbHelperClass = new DBHelperClass(this);
        objSharedPref = new SaveSharedPrefernce(AllowLocation.this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        objSharedPref.saveAStringToSharedPrefernce("screen", "Three");
        LocationAllow = (AppCompatButton) findViewById(R.id.LocationAllow);
        LocationAllow.setOnClickListener(this);
        btnNotnow = (AppCompatButton) findViewById(R.id.btnNotnow);
        btnNotnow.setOnClickListener(this);
        if (commonclass != null)
            commonclass.statusbarTransparent();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the snackbar, a press at 1.5 s exits, but a press at 2.5 s
        // only shows the snackbar again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            // Snackbar needs a view from this layout to find its parent; R.id.scroll must exist in
            // activity_allow_location.
            Snackbar.make(findViewById(R.id.scroll), "Press BACK again to Exit", Snackbar.LENGTH_SHORT).show();
            // Clears the flag 2000 ms later on the main thread, closing the window for the second
            // press.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // An empty result means the request was interrupted, and it is handled like a
                // denial.
                if (grantResults.length > 0) {
                    // Only the coarse result decides; LocationGet later needs just one of fine or
                    // coarse to proceed.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Granted: a fix is requested only once GPS is on and in high-accuracy
                        // mode.
                        if (commonclass.checkifGPSOn()) {
                            if (commonclass.checkIfHighAccuracy()) {
                                LocationGet();
                            } else {
                                // Stores "false" under "Loc_Permission" whenever no fix can be
                                // taken yet. A later tap on Allow with permission granted still
                                // continues the flow.
                                if (commonclass != null) {
                                    if (commonclass.objSharedPref != null)
                                        commonclass.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                    if (commonclass.isLoading())
                                        commonclass.hideLoading();
                                }
                                Toast.makeText(AllowLocation.this, "Please select High accuracy method", Toast.LENGTH_LONG).show();
                                // Returning from settings lands in onActivityResult with code 100,
                                // which checks again.
                                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                            }
                        } else {
                            if (commonclass != null) {
                                if (commonclass.objSharedPref != null)
                                    commonclass.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                                if (commonclass.isLoading())
                                    commonclass.hideLoading();
                            }
                            // GPS off: the user is sent to settings to turn it on, and
                            // onActivityResult resumes.
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                        }
                    } else {
                        if (commonclass != null) {
                            if (commonclass.objSharedPref != null)
                                commonclass.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                            if (commonclass.isLoading())
                                commonclass.hideLoading();
                        }
                        // Denied: moves on without coordinates, the same as tapping Not now.
                        setNotNowLocation();
                    }
                } else {
                    if (commonclass != null) {
                        if (commonclass.objSharedPref != null)
                            commonclass.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                        if (commonclass.isLoading())
                            commonclass.hideLoading();
                    }
                    setNotNowLocation();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Exit path without coordinates: sets "firstTime", removes "STORE_CATEGORIES" if present,
     * truncates "isFrom" and replaces the task with AllowPushNotifications. Both fix handlers
     * repeat these steps after saving coordinates.
     */
    private void setNotNowLocation() {
        commonclass.objSharedPref.saveABoolean("firstTime", true);
        if (commonclass.objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null)
            commonclass.objSharedPref.removeSharedPrefernceValue("STORE_CATEGORIES");
        if (dbHelperClass != null) {
            dbHelperClass.openDatabase();
            dbHelperClass.truncateDB("isFrom");
        }
        Intent intent = new Intent(this, AllowPushNotifications.class);
        // setFlags clears earlier flags first, then NEW_TASK with CLEAR_TASK removes every
        // activity in the task, so back cannot return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings round trip is handled; GPS state and accuracy mode are read again
        // because the user may have changed either.
        if (requestCode == REQUEST_CODE_ASK_LOCATION_RESULT) {
            if (commonclass != null) {
                if (commonclass.checkifGPSOn()) {
                    if (commonclass.checkIfHighAccuracy()) {
                        LocationGet();
                    } else {
                        if (commonclass != null && commonclass.objSharedPref != null)
                            commonclass.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                        Toast.makeText(AllowLocation.this, "This app needs High Accuracy Location method", Toast.LENGTH_LONG).show();
                        // Still not high accuracy: settings reopen, so each return without that
                        // mode loops back here.
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                    }
                } else {
                    // GPS still off: the loader is hidden and the screen stays, so the user can
                    // tap Allow again.
                    if (commonclass.objSharedPref != null)
                        commonclass.objSharedPref.saveAStringToSharedPrefernce("Loc_Permission", "false");
                    if (commonclass.isLoading())
                        commonclass.hideLoading();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LocationAllow:
                if (commonclass != null) {
                    // Guarded so a repeated tap does not call showLoading while the loader is
                    // already up.
                    if (!commonclass.isLoading())
                        commonclass.showLoading();
                }
                // Granted or not, and whatever "Loc_Permission" holds, the flow continues in
                // marshmelowPermission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    marshmelowPermission();
                break;
            case R.id.btnNotnow:
                // Skips location entirely without asking for permission.
                setNotNowLocation();
                break;
        }
    }

    /**
     * Only coarse permission is checked. If it is missing, both permissions are requested and
     * onRequestPermissionsResult continues. If it is granted, the same GPS and accuracy checks run
     * here directly. Any exception is printed and the screen stays as it is.
     */
    private void marshmelowPermission() {
        try {
            if (ActivityCompat.checkSelfPermission(this, mPermission[0]) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    requestPermissions(mPermission, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            } else {
                if (commonclass.checkifGPSOn()) {
                    if (commonclass.checkIfHighAccuracy()) {
                        LocationGet();
                    } else {
                        Toast.makeText(AllowLocation.this, "This app needs High Accuracy Location method", Toast.LENGTH_LONG).show();
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                    }
                } else {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ASK_LOCATION_RESULT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is reset first, so a repeated call after returning from settings can accept a fresh
     * fix. The fused client's cached last location and a single LocationManager update then race
     * to deliver a fix.
     */
    @SuppressLint("MissingPermission")
    private void LocationGet() {
        gotLatitudeAndLongitude = false;
        // Returns only when fine and coarse are both denied; either one is enough to continue.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!commonclass.isLoading())
            commonclass.showLoading();
        // getLastLocation can succeed with a null location when no fix is cached; that case
        // returns and leaves the single update to answer.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> {
                    // Both this handler and onLocationChanged run on the main thread, so they
                    // cannot both pass this check.
                    if (!gotLatitudeAndLongitude) {
                        if (location == null) {
                            return;
                        } else {
                            gotLatitudeAndLongitude = true;
                            gpslatitude = String.valueOf(location.getLatitude());
                            gpslongitude = String.valueOf(location.getLongitude());

                            if (gpslatitude != null) {
                                objSharedPref.saveAStringToSharedPrefernce("Lattitude", gpslatitude);
                                objSharedPref.saveAStringToSharedPrefernce("longitude", gpslongitude);
                                objSharedPref.saveAStringToSharedPrefernce("Location", "Current Location");
                            }
                        }
                        // Same exit steps as setNotNowLocation, now with coordinates already
                        // saved.
                        commonclass.objSharedPref.saveABoolean("firstTime", true);
                        if (commonclass.objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null)
                            commonclass.objSharedPref.removeSharedPrefernceValue("STORE_CATEGORIES");
                        if (dbHelperClass != null) {
                            dbHelperClass.openDatabase();
                            dbHelperClass.truncateDB("isFrom");
                        }
                        Intent intent = new Intent(this, AllowPushNotifications.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        // The loader is hidden before finish so its dialog does not outlive the
                        // activity.
                        if (commonclass != null && commonclass.isLoading())
                            commonclass.hideLoading();
                        finish();

                    }
                })
                .addOnFailureListener(this, e -> {
                    // Failure is only logged; the single LocationManager update can still supply
                    // the fix.
                    Log.d("ERRPR", e.getMessage());
                });
        // With the network provider on, coarse accuracy lets Criteria choose it; otherwise fine
        // accuracy is asked for.
        boolean isNetworkProviderEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Criteria criteria = new Criteria();
        if (isNetworkProviderEnabled) {
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        } else {
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
        }

        // A null looper delivers the update on the calling thread's looper, here the main thread,
        // to onLocationChanged.
        manager.requestSingleUpdate(criteria, this, null);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Unregisters first, so no further update reaches this listener even when the fused result
        // has already won.
        manager.removeUpdates(this);
        // Does nothing if the fused handler has already saved coordinates and moved on.
        if (!gotLatitudeAndLongitude) {
            gotLatitudeAndLongitude = true;
            gpslatitude = String.valueOf(location.getLatitude());
            gpslongitude = String.valueOf(location.getLongitude());
            if (gpslatitude != null) {
                objSharedPref.saveAStringToSharedPrefernce("Lattitude", gpslatitude);
                objSharedPref.saveAStringToSharedPrefernce("longitude", gpslongitude);
                objSharedPref.saveAStringToSharedPrefernce("Location", "Current Location");
            }
            // Same exit steps as the fused handler and setNotNowLocation.
            commonclass.objSharedPref.saveABoolean("firstTime", true);
            if (commonclass.objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES") != null)
                commonclass.objSharedPref.removeSharedPrefernceValue("STORE_CATEGORIES");
            if (dbHelperClass != null) {
                dbHelperClass.openDatabase();
                dbHelperClass.truncateDB("isFrom");
            }
            Intent intent = new Intent(this, AllowPushNotifications.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
            if (commonclass != null && commonclass.isLoading())
                commonclass.hideLoading();
            finish();
        }
    }

    /**
     * Required by LocationListener on older API levels, where these methods have no default;
     * provider changes are not acted on.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Cancels a pending single update whenever the screen leaves the foreground, e.g. while
     * location settings are open; another LocationGet call requests a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null)
            lm.removeUpdates(this);
    }

    /**
     * Repeats the removal from onPause so no request stays registered to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm != null)
            lm.removeUpdates(this);
    }
}
