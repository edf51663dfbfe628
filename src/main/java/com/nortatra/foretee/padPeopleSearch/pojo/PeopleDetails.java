/*
 * Holds one found person as Gson-mapped fields, with setters so an entry can also be built or
 * changed in code before it is kept. Every field is a boxed or reference type, so any key missing
 * from the JSON leaves that field null rather than zero or empty.
 */
package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One person found by app/user/search (searchType "detail"), also an entry of the recent people
 * kept under the pref "RECENT_PEOPLE".
 */
public class PeopleDetails {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("follow")
    @Expose
    private Integer follow;
    /**
     * followers is an Integer, so a caller that unboxes it gets a NullPointerException when the
     * reply left the key out.
     */
    @SerializedName("followers")
    @Expose
    private Integer followers;
    @SerializedName("testName")
    @Expose
    private String testName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFollow(Integer follow) {
        this.follow = follow;
    }

    public Integer getFollowers() {
        return followers;
    }

    public void setFollowers(Integer followers) {
        this.followers = followers;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }
}
