package com.nortatra.foretee.login.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A company the user runs (an entry of user.company in app/user/detail), or the user as a
 * "post as" choice (id "").
 */
public class Company {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("companyName")
    @Expose
    private String companyName;
    @SerializedName("companyType")
    @Expose
    private String companyType;
    @SerializedName("image")
    @Expose
    private String image;

    public Company(String id, String companyName, String companyType) {
        this.id = id;
        this.companyName = companyName;
        this.companyType = companyType;
    }

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The name, as the company spinner shows it.
     */
    @Override
    public String toString() {
        return companyName;
    }

}
