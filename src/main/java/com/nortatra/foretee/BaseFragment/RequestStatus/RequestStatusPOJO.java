/*
 * Gson binds the reply's "data" object to Data; if the reply has none, getData returns null.
 */
package com.nortatra.foretee.BaseFragment.RequestStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of app/course/request/status.
 */
public class RequestStatusPOJO {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
