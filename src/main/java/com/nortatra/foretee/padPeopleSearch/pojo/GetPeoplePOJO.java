package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of app/user/search with searchType "search": the matching names.
 */
public class GetPeoplePOJO {

    @SerializedName("data")
    @Expose
    private List<PeopleName> data;

    public List<PeopleName> getData() {
        return data;
    }
}
