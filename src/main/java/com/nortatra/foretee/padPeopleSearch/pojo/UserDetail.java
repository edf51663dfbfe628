/*
 * Gson maps the profile JSON keys one to one onto these private fields and exposes them only
 * through getters, so a parsed UserDetail offers no way to change its values.
 */
package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A person's profile from app/user/profile; follow is 1 when the current user follows them.
 */
public class UserDetail {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("bannerImage")
    @Expose
    private String bannerImage;
    /**
     * followers and follow are boxed Integers: a key missing from the reply leaves them null, and
     * unboxing such a value throws a NullPointerException.
     */
    @SerializedName("followers")
    @Expose
    private Integer followers;
    @SerializedName("follow")
    @Expose
    private Integer follow;

    public String getId() {
        return id;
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

    public String getBannerImage() {
        return bannerImage;
    }

    public Integer getFollowers() {
        return followers;
    }

    public Integer getFollow() {
        return follow;
    }
}
