package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of app/pad/files with reqType "images": the images of a person's pads.
 */
public class GetPersonImagesPOJO {

    @SerializedName("data")
    @Expose
    private Images data;

    public Images getData() {
        return data;
    }
}
