/*
 * Gson model for the data part of a notifications response. It holds badge, count and view
 * counters plus the list of NotificationList entries, each with a plain getter and setter.
 */
package com.nortatra.foretee.notification.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    
    /**
     * The counters are boxed Integers, so a key missing from the JSON leaves null rather than 0,
     * and callers that unbox must check for null.
     */
    @SerializedName("badge")
    @Expose
    private Integer badge;

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("view")
    @Expose
    private Integer view;


    /**
     * Stays null, not an empty list, when the response has no "notifications" key.
     */
    @SerializedName("notifications")
    @Expose
    private List<NotificationList> notifications = null;
    
    public List<NotificationList> getNotifications() {
        return notifications;
    }
    public void setNotifications(List<NotificationList> notifications) {
        this.notifications = notifications;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getBadge() {
        return badge;
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }

    public Integer getView() {
        return view;
    }

    public void setView(Integer view) {
        this.view = view;
    }
}
