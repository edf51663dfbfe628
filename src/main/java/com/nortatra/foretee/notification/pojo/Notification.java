package com.nortatra.foretee.notification.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The message of an alert: its title, body and image, and for an alert about stores of an area
 * the details of that area.
 */
public class Notification {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("mainImage")
    @Expose
    private String mainImage;
    @SerializedName("details")
    @Expose
    private Details details;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getMainImage() {
        return mainImage;
    }

    public Details getDetails() {
        return details;
    }
}
