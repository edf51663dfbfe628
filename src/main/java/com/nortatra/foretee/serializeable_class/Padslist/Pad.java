/*
 * Gson maps a pad's JSON onto these private fields, with Company nested for whoever posted it.
 * Every field has a getter. Only likesCount, shareCount, commentsCount, liked and favorite also
 * have setters, so those five are the only values that can be changed on a parsed Pad before it is
 * used or serialized again. All numbers are boxed, so any key absent from the reply reads back as
 * null.
 */
package com.nortatra.foretee.serializeable_class.Padslist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nortatra.foretee.shops.pojo.Address;

import java.util.List;

/**
 * One pad (deal, event, news, social or forsale post): an entry of app/pads/list and the data of
 * app/pad/detail, kept as JSON in the OBJECT column of the TBL_*_PADS tables under FLD_ID = id.
 * liked and shared are 1 when the current user liked or shared it; favorite is "yes" or "no".
 * The dates are the UTC values sent as starts_on, ends_on, publish_starts_on and publish_ends_on.
 */
public class Pad {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("pad_type")
    @Expose
    private String padType;
    @SerializedName("padTitle")
    @Expose
    private String padTitle;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * price is kept as text, so it is shown as sent and has to be parsed before any arithmetic.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * image is a single value while images holds a list; either may be absent from the reply and
     * then stays null.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("images")
    @Expose
    private List<String> images;
    @SerializedName("thumbnails")
    @Expose
    private List<String> thumbnails;
    /**
     * The four dates are Strings, not parsed times: any comparison or formatting needs them
     * converted first, and a missing one stays null.
     */
    @SerializedName("startsOn")
    @Expose
    private String startsOn;
    @SerializedName("endsOn")
    @Expose
    private String endsOn;
    @SerializedName("publishStartsOn")
    @Expose
    private String publishStartsOn;
    @SerializedName("publishEndsOn")
    @Expose
    private String publishEndsOn;
    /**
     * latitude and longitude are boxed Doubles, so a pad without a position yields null, and
     * unboxing either then throws a NullPointerException.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    /**
     * The three counts are boxed. For example, setLikesCount(getLikesCount() + 1) throws a
     * NullPointerException if likesCount was never sent.
     */
    @SerializedName("likesCount")
    @Expose
    private Integer likesCount;
    @SerializedName("shareCount")
    @Expose
    private Integer shareCount;
    @SerializedName("commentsCount")
    @Expose
    private Integer commentsCount;
    /**
     * liked and shared are boxed flags: a reply without them leaves null, which is not the same as
     * 0 and throws if unboxed.
     */
    @SerializedName("liked")
    @Expose
    private Integer liked;
    @SerializedName("shared")
    @Expose
    private Integer shared;
    /**
     * favorite is a String flag, so it has to be compared with equals; == compares references and
     * can fail even when the text is equal.
     */
    @SerializedName("favorite")
    @Expose
    private String favorite;
    @SerializedName("padLink")
    @Expose
    private String padLink;
    @SerializedName("shortLink")
    @Expose
    private String shortLink;
    @SerializedName("insUpdateFlag")
    @Expose
    private String insUpdateFlag;
    @SerializedName("company")
    @Expose
    private Company company;

    public String getId() {
        return id;
    }

    public String getPadType() {
        return padType;
    }

    public String getPadTitle() {
        return padTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public String getStartsOn() {
        return startsOn;
    }

    public String getEndsOn() {
        return endsOn;
    }

    public String getPublishStartsOn() {
        return publishStartsOn;
    }

    public String getPublishEndsOn() {
        return publishEndsOn;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Integer getLiked() {
        return liked;
    }

    public void setLiked(Integer liked) {
        this.liked = liked;
    }

    public Integer getShared() {
        return shared;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getPadLink() {
        return padLink;
    }

    public String getShortLink() {
        return shortLink;
    }

    public String getInsUpdateFlag() {
        return insUpdateFlag;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * Who posted the pad: a store or course (its type, address and position), or a user (type
     * "user").
     */
    public static class Company {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("phoneNo")
        @Expose
        private String phoneNo;
        /**
         * The poster has its own latitude and longitude, separate from the pad's pair; either pair
         * may be null when the reply omits it.
         */
        @SerializedName("latitude")
        @Expose
        private Double latitude;
        @SerializedName("longitude")
        @Expose
        private Double longitude;
        /**
         * address uses the Address type from the shops package, so a change to that class changes
         * how this field is parsed.
         */
        @SerializedName("address")
        @Expose
        private Address address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public Address getAddress() {
            return address;
        }
    }
}
