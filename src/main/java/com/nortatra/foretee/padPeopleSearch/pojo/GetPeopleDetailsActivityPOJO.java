package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of app/pads/list for a person's profile.
 */
public class GetPeopleDetailsActivityPOJO {

    @SerializedName("data")
    @Expose
    private PeopleDetialActivity data;

    public PeopleDetialActivity getData() {
        return data;
    }
}
