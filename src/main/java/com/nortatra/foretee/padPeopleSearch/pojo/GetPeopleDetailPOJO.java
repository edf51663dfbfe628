package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of app/user/search with searchType "detail": the matching people.
 */
public class GetPeopleDetailPOJO {

    @SerializedName("data")
    @Expose
    private List<PeopleDetails> data;

    public List<PeopleDetails> getData() {
        return data;
    }
}
