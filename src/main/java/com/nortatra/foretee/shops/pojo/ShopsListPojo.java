package com.nortatra.foretee.shops.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Gson reply of app/store/list (and of the course lists built the same way): a page of stores, the
 * total count, the ids sent so far (last_sync_id), the ids deleted since the last sync, and the
 * server time of the reply.
 */
public class ShopsListPojo {

    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("ts")
    @Expose
    private BigDecimal ts;

    public Data getData() {
        return data;
    }

    public BigDecimal getTs() {
        return ts;
    }

    public static class Data {

        @SerializedName("course")
        @Expose
        private List<Course> course;
        @SerializedName("count")
        @Expose
        private Integer count;
        @SerializedName("last_sync_id")
        @Expose
        private List<String> lastSyncId;
        @SerializedName("deleted")
        @Expose
        private List<String> deleted;

        public List<Course> getCourse() {
            return course;
        }

        public Integer getCount() {
            return count;
        }

        public List<String> getLastSyncId() {
            return lastSyncId;
        }

        public List<String> getDeleted() {
            return deleted;
        }
    }
}
