/*
 * Gson-mapped response body with a "count" number and three JSON arrays, "pads", "last_sync_id"
 * and "deleted", each kept as an untyped list, with plain getters and setters. With Gson's default
 * settings, array elements that are JSON objects come back as maps and numbers as doubles, so
 * callers must cast them.
 */
package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeopleDetialActivity {

    /**
     * Boxed, so an absent or null "count" stays null rather than becoming 0.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("pads")
    @Expose
    private List<Object> pads = null;
    @SerializedName("last_sync_id")
    @Expose
    private List<Object> lastSyncId = null;
    @SerializedName("deleted")
    @Expose
    private List<Object> deleted = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<Object> getPads() {
        return pads;
    }

    public void setPads(List<Object> pads) {
        this.pads = pads;
    }

    public List<Object> getLastSyncId() {
        return lastSyncId;
    }

    public void setLastSyncId(List<Object> lastSyncId) {
        this.lastSyncId = lastSyncId;
    }

    public List<Object> getDeleted() {
        return deleted;
    }

    public void setDeleted(List<Object> deleted) {
        this.deleted = deleted;
    }

}
