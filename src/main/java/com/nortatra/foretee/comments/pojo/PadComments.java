/*
 * Gson model of a comment-list reply: the top level holds ts and data, and the nested Data holds
 * one page of Course entries, a count and the last_sync_id strings.
 */
package com.nortatra.foretee.comments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of app/pad/comment/list: one page of a pad's comments, oldest first, with the paging
 * state and the pad's total comment count.
 */
public class PadComments {

    /**
     * BigDecimal keeps the ts number exactly as sent, without the rounding a double could add.
     */
    @SerializedName("ts")
    @Expose
    private BigDecimal ts;
    @SerializedName("data")
    @Expose
    private Data data;

    public BigDecimal getTs() {
        return ts;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Null when the reply has no course key, so check before iterating.
         */
        @SerializedName("course")
        @Expose
        private List<Course> course = null;
        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("last_sync_id")
        @Expose
        private List<String> lastSyncId = null;

        public List<Course> getCourse() {
            return course;
        }

        public Integer getCount() {
            return count;
        }

        public List<String> getLastSyncId() {
            return lastSyncId;
        }

    }

}
