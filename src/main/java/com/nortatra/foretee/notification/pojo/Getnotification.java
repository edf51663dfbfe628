package com.nortatra.foretee.notification.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the app/alert/list reply, also cached as JSON under the pref "notify_List".
 */
public class Getnotification {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
