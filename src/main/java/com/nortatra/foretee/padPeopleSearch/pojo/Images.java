/*
 * Gson-mapped holder for a JSON "images" array of strings, with only a getter; the list stays null
 * when the key is absent.
 */
package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Images {

    @SerializedName("images")
    @Expose
    private List<String> images = null;

    public List<String> getImages() {
        return images;
    }
}
