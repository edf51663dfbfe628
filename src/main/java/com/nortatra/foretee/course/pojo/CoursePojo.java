/*
 * Gson builds the reply and its nested Data from the JSON, and absent keys leave their fields
 * null. ts is a BigDecimal, so the server timestamp keeps all of its digits.
 */
package com.nortatra.foretee.course.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of app/course/list: one page of golf courses with the paging state.
 */
public class CoursePojo {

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

        @SerializedName("course")
        @Expose
        private List<CourseDetail> course = null;
        @SerializedName("count")
        @Expose
        private Integer count;
        /**
         * Gson accepts either lastSyncId or last_sync_id for this list, and if both appear, the
         * one later in the JSON wins.
         */
        @SerializedName(value = "lastSyncId", alternate = "last_sync_id")
        @Expose
        private List<String> lastSyncId = null;

        public List<CourseDetail> getCourse() {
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
