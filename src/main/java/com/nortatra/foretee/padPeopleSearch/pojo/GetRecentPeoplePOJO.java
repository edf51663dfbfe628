/*
 * Gson-mapped holder for a JSON object whose "data" array is read into a list of PeopleDetails,
 * exposed through a plain getter and setter.
 */
package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRecentPeoplePOJO {

    @SerializedName("data")
    @Expose
    private List<PeopleDetails> data;

    public List<PeopleDetails> getData() {
        return data;
    }

    public void setData(List<PeopleDetails> data) {
        this.data = data;
    }

}
