/*
 * Holds one beacon sighting's identifiers, distance and position, all as strings.
 */
package com.nortatra.foretee.Beacon.model;

public class BeaconNotification {
    public String uuid;
    public String distance;
    public String major;
    public String minor;
    public String latitude;
    public String longitude;
}
