package com.nortatra.foretee.locationsearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/location/list (cached as the "my_location_list" pref): the user's saved locations.
 */
public class LocationList {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("pads")
        @Expose
        private List<Pad> pads = null;

        public List<Pad> getPads() {
            return pads;
        }

    }

}
