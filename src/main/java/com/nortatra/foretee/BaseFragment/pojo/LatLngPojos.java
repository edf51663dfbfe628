/*
 * Gson binds the reply's "data" array to Region objects. A reply without the array leaves getData
 * null rather than an empty list.
 */
package com.nortatra.foretee.BaseFragment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/dropdowns with type "regions": the regions near a point, each made a geofence.
 */
public class LatLngPojos {

    @SerializedName("data")
    @Expose
    private List<Region> data = null;

    public List<Region> getData() {
        return data;
    }

    /**
     * The coordinates are boxed Doubles, so a region missing either value reads as null and must
     * be checked before it is unboxed.
     */
    public static class Region {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;

        public String getId() {
            return id;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

    }

}
