package com.nortatra.foretee.GpsLocation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.BaseFragment.geofenc.GeofenceErrorMessages;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * JobIntentService to handle Geofence transitions.
 */
public class GeofenceTransitionsJobIntentService extends JobIntentService implements getAPIResponseFromCommonClass {

    /**
     * JobIntentService expects the same job id for every enqueueWork call for this class.
     */
    private final static int JOB_ID = 573;
    private final static String TAG = "GeofenceTransitionsIS";


    /* Queues the geofencing intent for this service under its job id. */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GeofenceTransitionsJobIntentService.class, JOB_ID, intent);
    }


    /**
     * Handles incoming intents.
     *
     * @param intent sent by Location Services. This Intent is provided to Location
     *               Services (inside a PendingIntent) when addGeofences() is called.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An event with an error is logged and dropped; no API call is made.
        if (geofencingEvent.hasError()) {
            String errorMessage = GeofenceErrorMessages.getErrorString(getApplicationContext(),
                    geofencingEvent.getErrorCode());
            Log.e(TAG, errorMessage);
            return;
        }

        // Get the transition type.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            // Get the geofences that were triggered. A single event can trigger multiple geofences.
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

            // Get the transition details as a String.
            String geofenceTransitionDetails = getGeofenceTransitionDetails(
                    getApplicationContext(),
                    geofenceTransition,
                    triggeringGeofences
            );
            // connecting api here.
            Commonclass commonclass = new Commonclass(getApplicationContext(), this);
            //Set base URL to share
            if (commonclass.objSharedPref != null && commonclass.objSharedPref.getSavedSharedPrefenceString("appURL") == null){
               commonclass.objSharedPref.saveAStringToSharedPrefernce("appURL",getResources().getString(R.string.BaseUrl));
            }

            // With no network the event is dropped, and it is not retried later.
            if (commonclass.checkNetworkConnection()) {
                // The request id holds "locationId,latitude,longitude".
                for (Geofence triggeringGeofence : triggeringGeofences) {
                    String getRequestId = triggeringGeofence.getRequestId();
                    getRequestId.split(",");
                    List<String> latLlong = Arrays.asList(getRequestId.split(","));
                    Map<String, Object> objStore = new HashMap<>();
                    // If the id does not split into exactly three parts, the alert is still
                    // posted, but with only "type". For example, "7,51.5,-0.12" gives locationId
                    // 7, latitude 51.5 and longitude -0.12.
                    if (latLlong != null && latLlong.size() == 3) {
                        objStore.put("locationId", latLlong.get(0));
                        objStore.put("latitude", latLlong.get(1));
                        objStore.put("longitude", latLlong.get(2));
                    }
                    objStore.put("type", "location");
                    commonclass.connectAPI("app/alert/send", objStore, "POST", "normal", false, false, "deal");
                }
            }
        } else {
            // Log the error.
            Log.e(TAG, "ERROR");
        }
    }

    /**
     * Gets transition details and returns them as a formatted string.
     *
     * @param context                The app context.
     * @param geofenceTransition     The ID of the geofence transition.
     * @param triggeringGeofences    The geofence(s) triggered.
     * @return The transition details formatted as String.
     */
    private String getGeofenceTransitionDetails(
            Context context,
            int geofenceTransition,
            List<Geofence> triggeringGeofences) {

        String geofenceTransitionString = getTransitionString(geofenceTransition);

        // Get the Ids of each geofence that was triggered.
        ArrayList<String> triggeringGeofencesIdsList = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        String triggeringGeofencesIdsString = TextUtils.join(", ",  triggeringGeofencesIdsList) ;

        return geofenceTransitionString + ": " + triggeringGeofencesIdsString;
    }

    /**
     * Maps geofence transition types to their human-readable equivalents.
     *
     * @param transitionType    A transition type constant defined in Geofence
     * @return A String indicating the type of transition
     */
    private String getTransitionString(int transitionType) {
        // Any other transition type, such as dwell, maps to the unknown string.
        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:

                return "GEOFENCE_TRANSITION_ENTER";
            case Geofence.GEOFENCE_TRANSITION_EXIT:

                return "GEOFENCE_TRANSITION_EXIT";
            default:
                return "unknown_geofence_transition";
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject jsonObject, Boolean fromDB, String APIEndPoint, Boolean onCompleteStatus, Boolean changeMessage, String objTag) {
        // Only responses with fromDB true are logged; other responses and errors are ignored.
        if (fromDB){
            //  success
         Log.d(TAG,"NOTIFICATION SENT");
        }

    }

    @Override
    public void interfaceToPassError(String errorResponse, String apiPath) {

    }
}
