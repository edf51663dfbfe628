package com.nortatra.foretee.BaseFragment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "Prefvalue" JSON SeeAllStores is opened with: which stores to list, and near where.
 */
public class NotificationPojo {

    @SerializedName("storeType")
    @Expose
    private String storeType;
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getStoreType() {
        return storeType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
