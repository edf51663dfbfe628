package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One name found by app/user/search (searchType "search").
 */
public class PeopleName {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
