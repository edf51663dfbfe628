package com.nortatra.foretee.shops.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The opening hours of a store on the days named by dispDays (e.g. "Mon - Fri").
 */
public class OpenHour {

    @SerializedName("dispDays")
    @Expose
    private String dispDays;
    @SerializedName("fromTime")
    @Expose
    private String fromTime;
    @SerializedName("toTime")
    @Expose
    private String toTime;

    public String getDispDays() {
        return dispDays;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }
}
