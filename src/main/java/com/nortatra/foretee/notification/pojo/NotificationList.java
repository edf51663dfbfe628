/*
 * A Gson model in which status is the only field that can change: setStatus lets a caller mark an
 * alert read in memory without fetching the list again. Which id field is filled depends on
 * alertType, and notificationData carries the message content.
 */
package com.nortatra.foretee.notification.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One alert of the app/alert/list reply. "pad" alerts name their pad in padId, "store" and
 * "golfcourse" alerts their store or course in companyId; status 0 means unread.
 */
public class NotificationList {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("alertType")
    @Expose
    private String alertType;
    @SerializedName("padId")
    @Expose
    private String padId;
    @SerializedName("companyId")
    @Expose
    private String companyId;
    @SerializedName("padType")
    @Expose
    private String padType;
    @SerializedName("storeName")
    @Expose
    private String storeName;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Kept as the raw string; no date format is set or checked here.
     */
    @SerializedName("assignDate")
    @Expose
    private String assignDate;
    /**
     * Boxed Integer, so a missing key leaves null; unboxing it, for example in status == 0, throws
     * NullPointerException, so check for null first.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("notificationData")
    @Expose
    private Notification notificationData;

    public String getId() {
        return id;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getPadId() {
        return padId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getPadType() {
        return padType;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getImage() {
        return image;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Changes only this object; the change is kept only if the list holding it is stored again.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Notification getNotificationData() {
        return notificationData;
    }
}
