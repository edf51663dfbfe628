/*
 * Gson fills every field from JSON, while the constructor builds a record from seven values. There
 * are no setters, so a record does not change after it is created.
 */
package com.nortatra.foretee.favorites.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One favourite: a pad, a store or a golf course (type is the pad type, the store type,
 * "store" or "golfcourse"). Also the OBJECT column of TBL_FAVOURITES.
 */
public class Record {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("images")
    @Expose
    private List<String> images = null;
    /**
     * The constructor never sets this, so a record built locally returns null from getThumbnails;
     * only Gson fills it.
     */
    @SerializedName("thumbnails")
    @Expose
    private List<String> thumbnails = null;
    /**
     * Boxed Integer, so a missing key leaves null rather than 0.
     */
    @SerializedName("favourite")
    @Expose
    private Integer favourite;
    @SerializedName("insUpdateFlag")
    @Expose
    private String insUpdateFlag;

    /**
     * Lists are stored by reference, not copied, so later changes to the images list passed in
     * show through getImages.
     */
    public Record(String id, String title, String description, String type, List<String> images, Integer favourite, String insUpdateFlag) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.type = type;
        this.images = images;
        this.favourite = favourite;
        this.insUpdateFlag = insUpdateFlag;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public String getInsUpdateFlag() {
        return insUpdateFlag;
    }

}
