/*
 * Gson model of one company entry: name, active flag, invite status, main image URL and a nested
 * Address. Each field is read from the JSON key named in its @SerializedName, and any key missing
 * from the JSON leaves that field null.
 */
package com.nortatra.foretee.BaseFragment.RequestStatus;

import com.nortatra.foretee.course.pojo.Address;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCompany {

    @SerializedName("companyName")
    @Expose
    private String companyName;
    /**
     * Kept as Integer so a missing value stays null instead of becoming 0.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("inviteStatus")
    @Expose
    private String inviteStatus;
    @SerializedName("mainImage")
    @Expose
    private String mainImage;
    @SerializedName("address")
    @Expose
    private Address address;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public String getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(String inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

}
