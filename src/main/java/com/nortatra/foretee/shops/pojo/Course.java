/*
 * Gson fills the fields from the keys in their annotations, nesting Address, OpenHour, Amenity and
 * CourseDetail.SocialNets objects. Only the two bookmark fields, followCount and alertStatus have
 * setters, so they are the only fields code can change after parsing. Every field is boxed or an
 * object, so any key absent from a reply reads as null.
 */
package com.nortatra.foretee.shops.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortatra.foretee.course.pojo.CourseDetail;

import java.util.List;

/**
 * One store: an entry of app/store/list and the data of app/store/detail, stored as JSON in
 * TBL_ALLSTORES and under the pref "store_profile". calculated is the distance in miles from the
 * searched point; favourite (0 or 1) and favorite ("yes" or "no") both mark the user's bookmark, and
 * alertStatus (0 or 1) the user's alerts for the store.
 */
public class Course {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Holds the store's name despite the key. ShopFilterAdapter shows it first in a row and treats
     * null as an empty name.
     */
    @SerializedName("courseName")
    @Expose
    private String courseName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("storeType")
    @Expose
    private String storeType;
    @SerializedName("mainImage")
    @Expose
    private String mainImage;
    @SerializedName("images")
    @Expose
    private List<String> images;
    @SerializedName("address")
    @Expose
    private Address address;
    /**
     * latitude and longitude are boxed Doubles and stay null when a reply lacks them; unboxing
     * such a value throws.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;
    /**
     * Kept as the text the server sent, not as a number, so any comparison or sorting by distance
     * must parse it first.
     */
    @SerializedName("calculated")
    @Expose
    private String calculated;
    /**
     * favourite and favorite are separate keys with separate setters; setting one never changes
     * the other, so code that updates the bookmark has to keep both in step.
     */
    @SerializedName("favourite")
    @Expose
    private Integer favourite;
    @SerializedName("favorite")
    @Expose
    private String favorite;
    @SerializedName("followCount")
    @Expose
    private Integer followCount;
    /**
     * ShopFilterAdapter turns the switch on only when Objects.equals(alertStatus, 1) holds, so
     * both 0 and null show it off.
     */
    @SerializedName("alertStatus")
    @Expose
    private Integer alertStatus;
    @SerializedName("claimStatus")
    @Expose
    private String claimStatus;
    @SerializedName("insUpdateFlag")
    @Expose
    private String insUpdateFlag;
    /**
     * Reuses CourseDetail's nested type, so the store and course replies are parsed into the same
     * socialNets shape.
     */
    @SerializedName("socialNets")
    @Expose
    private CourseDetail.SocialNets socialNets;
    /**
     * Both lists stay null when the reply has no such key, rather than becoming empty lists.
     */
    @SerializedName("openHours")
    @Expose
    private List<OpenHour> openHours;
    @SerializedName("amenities")
    @Expose
    private List<Amenity> amenities;

    public String getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDescription() {
        return description;
    }

    public String getStoreType() {
        return storeType;
    }

    public String getMainImage() {
        return mainImage;
    }

    public List<String> getImages() {
        return images;
    }

    public Address getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getCalculated() {
        return calculated;
    }

    public Integer getFavourite() {
        return favourite;
    }

    public void setFavourite(Integer favourite) {
        this.favourite = favourite;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public Integer getAlertStatus() {
        return alertStatus;
    }

    /**
     * Set 1 or 0 here: the alert switch counts only 1 as on, so any other value shows as off.
     */
    public void setAlertStatus(Integer alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public String getInsUpdateFlag() {
        return insUpdateFlag;
    }

    public CourseDetail.SocialNets getSocialNets() {
        return socialNets;
    }

    public List<OpenHour> getOpenHours() {
        return openHours;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }
}
