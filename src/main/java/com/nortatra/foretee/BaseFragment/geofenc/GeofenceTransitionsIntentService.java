/*
 * Handles geofence events delivered to an IntentService, which runs onHandleIntent on a worker
 * thread one intent at a time. An event with an error is logged with a message from
 * GeofenceErrorMessages and dropped. An enter transition, when the network is reachable, sends one
 * POST to "app/alert/send" for each triggering geofence, with that geofence's request id as
 * locationId. Other transitions are only logged. The API callbacks implemented at the bottom have
 * empty bodies, so the server's replies and errors are not acted on.
 */
package com.nortatra.foretee.BaseFragment.geofenc;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.commonclass.Commonclass;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GeofenceTransitionsIntentService extends IntentService implements getAPIResponseFromCommonClass {
    private static final String TAG = "GeofenceTransitione";

    public GeofenceTransitionsIntentService() {
        // The tag also names the service's worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            String errorMessage = GeofenceErrorMessages.getErrorString(this,
                    geofencingEvent.getErrorCode());
            Log.e(TAG, errorMessage);
            return;
        }
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ) {
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            getGeofenceTransitionDetails(getApplicationContext(), geofenceTransition,triggeringGeofences);
            // Passing this as the listener routes the results of connectAPI into the two callbacks
            // at the bottom.
            Commonclass commonclass=new Commonclass(getApplicationContext(),this);
            if (commonclass.checkNetworkConnection()) {
                // Each triggering geofence is reported; several can fire together.
                for (Geofence triggeringGeofence : triggeringGeofences) {
                    Map<String, Object> parmsMap = new HashMap<>();
                    parmsMap.put("locationId", triggeringGeofence.getRequestId());
                    parmsMap.put("type", "location");
                    commonclass.connectAPI("app/alert/send", parmsMap, "POST",
                            "normal", false, false, "deal");
                }
            }
        } else {
            Log.e(TAG, "ERROR");
        }

    }
    /**
     * Joins the transition name and the triggering request ids; an enter event with ids "a" and
     * "b" gives "GEOFENCE_TRANSITION_ENTER: a, b".
     */
    private String getGeofenceTransitionDetails(
            Context context,
            int geofenceTransition,
            List<Geofence> triggeringGeofences) {

        String geofenceTransitionString = getTransitionString(
                geofenceTransition);

        ArrayList triggeringGeofencesIdsList = new ArrayList();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        String triggeringGeofencesIdsString = TextUtils.join(", ", triggeringGeofencesIdsList);

        return geofenceTransitionString + ": " + triggeringGeofencesIdsString;
    }

    /**
     * Maps the enter and exit constants to their names; dwell or any other value gives
     * "unknown_geofence_transition".
     */
    private String getTransitionString(int transitionType) {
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
    public void interfaceAPIPassResponse(JSONObject response, Boolean status, String serviceName, Boolean runFailedResponse, Boolean failureRunResponse, String bundleData) {
    }

    @Override
    public void interfaceToPassError(String message, String apiPath) {
    }
}
