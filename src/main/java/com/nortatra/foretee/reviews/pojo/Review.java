package com.nortatra.foretee.reviews.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of app/course/review/list: one page of a course's reviews and their total count.
 */
public class Review {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("course")
        @Expose
        private List<Course> course;
        @SerializedName("count")
        @Expose
        private Integer count;

        public List<Course> getCourse() {
            return course;
        }

        public Integer getCount() {
            return count;
        }
    }
}
