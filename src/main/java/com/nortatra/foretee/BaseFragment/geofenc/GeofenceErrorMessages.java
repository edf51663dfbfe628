/*
 * Maps three GeofenceStatusCodes constants to fixed English messages, and any other code falls
 * back to one generic unknown-error text. The class has only a static method and a private
 * constructor, so it is never instantiated. The Context argument is accepted but not read.
 */
package com.nortatra.foretee.BaseFragment.geofenc;

import android.content.Context;

import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * Text for the error codes of a failed geofencing event.
 */
public class GeofenceErrorMessages {

    private GeofenceErrorMessages() {
    }

    public static String getErrorString(Context context, int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences() call";
            default:
                return "Unknown error: the Geofence service is not available now";
        }
    }
}
