/*
 * Gson fills both levels by reflection and the types expose them read-only: the outer object holds
 * only the nested data object, whose four switches are read through getters with no setters.
 */
package com.nortatra.foretee.settings.models.GetAlertsstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of app/get/alert/status: each alert switch of the user, 1 for on and 0 for off.
 */
public class GetAlertStatus {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The switches are boxed Integers, so one the reply leaves out reads as null; check for null,
     * or compare with Objects.equals, before treating it as on or off.
     */
    public static class Data {

        @SerializedName("all")
        @Expose
        private Integer all;
        @SerializedName("deal")
        @Expose
        private Integer deal;
        @SerializedName("event")
        @Expose
        private Integer event;
        @SerializedName("favourite")
        @Expose
        private Integer favourite;

        public Integer getAll() {
            return all;
        }

        public Integer getDeal() {
            return deal;
        }

        public Integer getEvent() {
            return event;
        }

        public Integer getFavourite() {
            return favourite;
        }
    }
}
