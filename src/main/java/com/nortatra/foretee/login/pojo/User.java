/*
 * A read-only Gson model: there are only getters, and a field whose key is missing from the reply
 * stays null. Its address uses the Address type of the course package.
 */
package com.nortatra.foretee.login.pojo;

import com.nortatra.foretee.course.pojo.Address;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The logged-in user (data.user of app/user/detail, cached in the "user_detail" pref).
 * userType is "golfer" for a golfer; company lists the companies the user may post as.
 * dateOfBirth is "yyyy-MM-dd".
 */
public class User {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("bannerImage")
    @Expose
    private String bannerImage;
    @SerializedName("userType")
    @Expose
    private String userType;
    @SerializedName("zipCode")
    @Expose
    private String zipCode;
    /**
     * Kept as the raw string; nothing here parses or checks the format.
     */
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("address")
    @Expose
    private Address address;
    /**
     * Null, not an empty list, when the reply has no company key.
     */
    @SerializedName("company")
    @Expose
    private List<Company> company = null;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getUserType() {
        return userType;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public Address getAddress() {
        return address;
    }

    public List<Company> getCompany() {
        return company;
    }

}
