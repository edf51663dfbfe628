/*
 * Decides where the app goes at launch, first recording any notification that opened it. onCreate
 * reads the notification extras into three fields, then, when online, stores the base URL and
 * either registers the device (on first run) or uploads the push token and navigates. Replies from
 * Commonclass requests come back through the two callback methods, keyed by apiCall. Registration
 * success and registration failure both end in callBaseActivity. callBaseActivity waits one second
 * on a worker thread and then opens FeedActivity with the stored notification fields, or
 * MainActivity when not logged in.
 */
package com.nortatra.foretee.baseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.nortatra.foretee.course.CourseDetails;
import com.nortatra.foretee.login.MainActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the API callback interface so that requests sent through objCommon report back here,
 * with apiCall telling the replies apart.
 */
public class SplashActivity extends AppCompatActivity implements getAPIResponseFromCommonClass {

    Commonclass objCommon;
    SaveSharedPrefernce objSharedPref;
    /**
     * These three fields are forwarded to FeedActivity as extras; they stay empty strings when the
     * launch carries no notification extras.
     */
    String Success = "";
    String alertType = "";
    String companyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Created before any connectAPI call below, and every request in this activity goes
        // through this instance.
        objCommon = new Commonclass(this, this);
        objSharedPref = new SaveSharedPrefernce(this);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // A Success extra alone marks the launch as from a notification, but leaves alertType and
        // companyId empty.
        if (getIntent().hasExtra("Success")) {
            Success = "fromNotification";
        }
        // A title extra marks a launch from a notification; a missing alertType extra falls to
        // the courseId branch.
        if (getIntent().hasExtra("title")) {

            Map<String, Object> param = new HashMap<>();
            // getExtras is non-null here because hasExtra returned true; a missing notifyId key
            // puts null into the request.
            param.put("nty_id", getIntent().getExtras().getString("notifyId"));
            param.put("update_type", "read");
            if (objCommon == null) {
                objCommon = new Commonclass(this, this);
            }
            objCommon.connectAPI("app/alert/read/update", param, "POST", "normal", false, false, "readunread");

            // Pad and follow alerts take companyId from padId; any other alertType, including a
            // missing one, takes it from courseId.
            if ("pad".equals(getIntent().getExtras().getString("alertType")) || "follow".equals(getIntent().getExtras().getString("alertType"))) {

                alertType = getIntent().getExtras().getString("alertType");
                companyId = getIntent().getExtras().getString("padId");
                Success = "fromNotification";
            } else {
                alertType = getIntent().getExtras().getString("alertType");
                companyId = getIntent().getExtras().getString("courseId");
                Success = "fromNotification";

            }
        }
        if (objCommon != null) {
            objCommon.statusbarForWhiteScreen();
            // Online launches go through registration or the token upload before navigating;
            // offline ones show a toast and navigate after the delay without sending any request.
            if (objCommon.checkNetworkConnection()) {
                callFeedActivity(getResources().getString(R.string.BaseUrl));
            } else {
                Toast.makeText(getApplicationContext(), "Poor network connection", Toast.LENGTH_LONG).show();
                callBaseActivity();
            }
        }
    }

    /**
     * The delay runs on a new thread so the UI thread is not held, and isLogin is checked only
     * after the second has passed.
     */
    private void callBaseActivity() {
        Thread thread = new Thread() {
            @Override
            public void run() {

                Intent i = null;
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Navigate once after the splash delay, whether or not the sleep was interrupted
                    if (objCommon.isLogin()) {
                        i = new Intent(SplashActivity.this, FeedActivity.class);
                        Log.d("(*(*77 In Splash ", "before calling MainActivity" + alertType + " " + companyId + " Succes =" + Success);
                        i.putExtra("Success", Success);
                        i.putExtra("alertType", alertType);
                        i.putExtra("companyId", companyId);
                        startActivity(i);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * A null courseId sends nothing; otherwise the reply is handled by the app/course/detail
     * branch of interfaceAPIPassResponse.
     */
    private void callCoursePageDetails(String courseId) {
        if (courseId != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("courseId", courseId);

            if (objCommon == null) {
                objCommon = new Commonclass(this, this);
            }
            objCommon.connectAPI("app/course/detail", param, "POST", "normal", false, false, "coursedetails");
        }
    }

    /**
     * A false status in any branch does nothing except the loader hide at the end.
     */
    @Override
    public void interfaceAPIPassResponse(JSONObject response, Boolean status, String apiCall, Boolean fromMyCard, Boolean formMyFriends, String response_ID) {
        // A successful registration also uploads the push token; after a failed one,
        // interfaceToPassError navigates onward.
        if (apiCall.equals("auth/device/register")) {
            if (status) {
                getFirebaseToken();
                callBaseActivity();
            }
        } else if (apiCall.equals("GetAPI")) {
            if (status) {
                try {
                    JSONObject data = response.getJSONObject("data");
                    String apiURL = data.getString("apiURL");
                    callFeedActivity(apiURL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (apiCall.equals("app/course/detail")) {
            if (status) {
                try {
                    JSONObject getData = response.getJSONObject("data");
                    Log.d("Course_Details", "course_" + response.toString());
                    if (objCommon.isLoading()) {
                        objCommon.hideLoading();
                    }
                    Log.d("CourseNotifyTest", "1");
                    // Passes the whole data object as a string plus its id, and starts
                    // CourseDetails with request code 12.
                    Intent intent = new Intent(SplashActivity.this, CourseDetails.class);
                    intent.putExtra("fromTag", "SplashActivity");

                    intent.putExtra("courseList", getData.toString());
                    intent.putExtra("courseList_id", getData.getString("id"));
                    Log.d("NOTIFICATION_DETAIL_ID", "feed detail " + getData.getString("id"));
                    startActivityForResult(intent, 12);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after every branch, so the loader is hidden whether or not status was true.
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
    }

    /**
     * When the stored firstTime flag is false, sets screen to before_one and registers the device,
     * leaving navigation to the registration callbacks; otherwise it uploads the token and
     * navigates at once.
     */
    private void callFeedActivity(String apiURL) {
        objSharedPref.saveAStringToSharedPrefernce("appURL", apiURL);

        if (!objSharedPref.getBooleanValue("firstTime")) {
            objSharedPref.saveAStringToSharedPrefernce("screen", "before_one");
            deviceRegristration();
        } else {
            getFirebaseToken();
            callBaseActivity();
        }
    }

    /**
     * The instance ID is fetched asynchronously and navigation does not wait for it; because the
     * listener is tied to this activity, it is removed once the activity stops.
     */
    private void getFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Map<String, Object> param = new HashMap<>();
                        param.put("push_token", newToken);
                        objCommon.connectAPI("app/update/push/token", param, "POST", "normal", false, false, "pads");
                    }
                });
    }

    @Override
    public void interfaceToPassError(String errMsg, String apiCall) {
        if (objCommon.isLoading()) {
            objCommon.hideLoading();
        }
        if ("auth/device/register".equals(apiCall)) {
            callBaseActivity();
        }
    }


    /**
     * Returns this package's versionName, or null when the lookup fails; deviceRegristration turns
     * that null into an exception through requireNonNull.
     */
    private String getVersion() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns null when the Wi-Fi service, its connection info or the address is absent.
     */
    private String getMacAddress() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
                return wifiInfo.getMacAddress();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the default zone's ID; null only if getDefault returned null.
     */
    private String getTimeZone() {
        if (TimeZone.getDefault() != null) {
            return String.valueOf(TimeZone.getDefault().getID());
        } else {
            return null;
        }
    }

    private String getIsoCountryCodelocale() {
        return getResources().getConfiguration().locale.getCountry();
    }

    private String getDeviceName() {
        String deviceName = android.os.Build.MODEL;
        return deviceName;
    }


    /**
     * The request body holds the device's identity and settings; sdk_version carries the release
     * string and os_version the numeric API level.
     */
    private void deviceRegristration() {
        Map<String, Object> param = new HashMap<>();
        // The ANDROID_ID is stored locally and, on newer releases, is also the identifier.
        objSharedPref.saveAStringToSharedPrefernce("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
        String release = Build.VERSION.RELEASE;
        int sdkVersion = Build.VERSION.SDK_INT;

        param.put("sdk_version", release);
        param.put("os_version", sdkVersion);
        // API 21 and lower scan the network interfaces for the identifier; newer releases use
        // the ANDROID_ID, or the WifiManager address when there is none.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            param.put("identifier", getMacAddr());
        } else {
            // requireNonNull throws NullPointerException when no identifier is available, so
            // registration is never sent without one.
            String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            param.put("identifier", Objects.requireNonNull(androidId != null ? androidId : getMacAddress()));
        }
        param.put("app_type", "customer");
        param.put("platform", "android");
        // A missing time zone or version name throws here, before the request is built.
        param.put("timezone", Objects.requireNonNull(getTimeZone()));
        param.put("app_version", Objects.requireNonNull(getVersion()));
        param.put("device_name", getDeviceName());
        param.put("country_code", getIsoCountryCodelocale());

        // The reply reaches interfaceAPIPassResponse or interfaceToPassError with apiCall
        // auth/device/register, and both lead to callBaseActivity.
        objCommon.connectAPI("auth/device/register", param, "POST", "normal", false, false, "device_reg");
    }

    /**
     * Looks for the interface named wlan0, ignoring case, and formats its hardware address as
     * uppercase hex pairs joined by colons; bytes 0x0A, 0x1B become 0A:1B.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 interface without a hardware address yields an empty result instead of
                // the fallback.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                // Removes the trailing colon the loop leaves; this is skipped when the address had
                // no bytes.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        // Reached when no wlan0 interface exists or the enumeration throws; the exception is
        // swallowed and the fixed fallback string is returned.
        return "02:00:00:00:00:00";
    }

}
