/*
 * Gson fills one follower's id, first and last name and image from an entry of the records list.
 * Any field missing from the JSON stays null, so callers must check the names and image before
 * use.
 */
package com.nortatra.foretee.FollowersDetails.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One follower.
 */
public class Record {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("image")
    @Expose
    private String image;

    public String getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImage() {
        return image;
    }

}
