package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortatra.foretee.serializeable_class.Padslist.Data;

/**
 * Gson reply of app/pads/list with myPads and userId: a person's recent pads.
 */
public class GetPersonRecentPadsPOJO {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
