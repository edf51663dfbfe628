/*
 * Gson fills data from the reply's "data" object; getData returns it as is, or null when that key
 * is absent.
 */
package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of app/user/profile.
 */
public class GetUserDetailPOJO {

    @SerializedName("data")
    @Expose
    private UserDetail data;

    public UserDetail getData() {
        return data;
    }
}
