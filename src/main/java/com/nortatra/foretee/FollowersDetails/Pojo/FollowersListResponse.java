/*
 * Gson maps the reply's "ts" value and "data" object. Data holds the page's follower records, an
 * integer count and a list of lastSyncId strings. Missing fields stay null, and count is the only
 * field that can be changed after parsing.
 */
package com.nortatra.foretee.FollowersDetails.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of app/followers/list: one page of followers with the paging state.
 */
public class FollowersListResponse {

    /**
     * BigDecimal keeps the full "ts" number without rounding it to a double.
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

        @SerializedName("records")
        @Expose
        private List<Record> records = null;
        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("lastSyncId")
        @Expose
        private List<String> lastSyncId = null;

        public List<Record> getRecords() {
            return records;
        }

        public Integer getCount() {
            return count;
        }

        /**
         * This is the only setter in the class, so count can be adjusted locally after parsing.
         */
        public void setCount(Integer count) {
            this.count = count;
        }

        public List<String> getLastSyncId() {
            return lastSyncId;
        }

    }

}
