package com.nortatra.foretee.GpsLocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Geofencing events. Only forwards to JobIntentService to do work and return quickly.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent is passed on unchanged so the service can rebuild the GeofencingEvent from
        // it.
        GeofenceTransitionsJobIntentService.enqueueWork(context, intent);
    }

}
