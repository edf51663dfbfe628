/*
 * Gson fills the fields by reflection from the keys named in @SerializedName, and nothing else
 * sets them at construction, so a key missing from the reply leaves its field null. The getters
 * hand back the parsed values and lists as they are. Only favourite, followCount and alertStatus
 * have setters, so a screen can show a user's change on the object it already holds. The nested
 * SocialNets is parsed the same way from the socialNets object.
 */
package com.nortatra.foretee.course.pojo;

import com.nortatra.foretee.shops.pojo.Amenity;
import com.nortatra.foretee.shops.pojo.License;
import com.nortatra.foretee.shops.pojo.OpenHour;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One golf course: an entry of app/course/list, the data of app/course/detail, and the
 * "golf_profile" / "courseList" JSON CourseDetails shows. calculated is the distance in miles
 * from the searched point; favourite and alertStatus are 0 or 1 for the current user.
 */
public class CourseDetail {

    @SerializedName("id")
    @Expose
    private String id;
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
    /**
     * The list fields start as null and stay null when the key is absent, so callers must check
     * before iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("images")
    @Expose
    private List<String> images = null;
    @SerializedName("videos")
    @Expose
    private List<String> videos = null;
    /**
     * This is the course package's Address subclass, so Gson builds that type while its fields are
     * declared on the store Address class.
     */
    @SerializedName("address")
    @Expose
    private Address address;
    /**
     * Coordinates, rank and calculated are boxed Doubles, so a missing or JSON null value stays
     * null, and unboxing it into a double throws NullPointerException.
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
    @SerializedName("rank")
    @Expose
    private Double rank;
    @SerializedName("calculated")
    @Expose
    private Double calculated;
    /**
     * The flags and the count are boxed Integers for the same reason, and a fractional JSON number
     * under these keys makes Gson fail the whole parse.
     */
    @SerializedName("favourite")
    @Expose
    private Integer favourite;
    @SerializedName("followCount")
    @Expose
    private Integer followCount;
    @SerializedName("alertStatus")
    @Expose
    private Integer alertStatus;
    @SerializedName("claimStatus")
    @Expose
    private String claimStatus;
    @SerializedName("insUpdateFlag")
    @Expose
    private String insUpdateFlag;
    @SerializedName("socialNets")
    @Expose
    private SocialNets socialNets;
    @SerializedName("openHours")
    @Expose
    private List<OpenHour> openHours = null;
    @SerializedName("license")
    @Expose
    private List<License> license = null;
    @SerializedName("amenities")
    @Expose
    private List<Amenity> amenities = null;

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

    public List<String> getVideos() {
        return videos;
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

    public Double getRank() {
        return rank;
    }

    public Double getCalculated() {
        return calculated;
    }

    public Integer getFavourite() {
        return favourite;
    }

    /**
     * The setters change only this in-memory object and check no range, so a caller must keep
     * favourite and alertStatus at 0 or 1 itself.
     */
    public void setFavourite(Integer favourite) {
        this.favourite = favourite;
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

    public void setAlertStatus(Integer alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getClaimStatus() {
        return claimStatus;
    }

    public String getInsUpdateFlag() {
        return insUpdateFlag;
    }

    public SocialNets getSocialNets() {
        return socialNets;
    }

    public List<OpenHour> getOpenHours() {
        return openHours;
    }

    public List<License> getLicense() {
        return license;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }

    /** Links to the course's pages on social networks. */
    public static class SocialNets {

        /**
         * Each network link is a plain string under a short key, and a network the reply leaves
         * out reads back as null.
         */
        @SerializedName("fb")
        @Expose
        private String fb;
        @SerializedName("frsq")
        @Expose
        private String frsq;
        @SerializedName("gp")
        @Expose
        private String gp;
        @SerializedName("inst")
        @Expose
        private String inst;
        @SerializedName("tw")
        @Expose
        private String tw;
        @SerializedName("yt")
        @Expose
        private String yt;

        public String getFb() {
            return fb;
        }

        public String getFrsq() {
            return frsq;
        }

        public String getGp() {
            return gp;
        }

        public String getInst() {
            return inst;
        }

        public String getTw() {
            return tw;
        }

        public String getYt() {
            return yt;
        }

    }

}
