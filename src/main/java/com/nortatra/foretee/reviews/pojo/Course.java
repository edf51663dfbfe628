/*
 * Gson maps one entry of the reply's "course" array onto these fields. ReviewedBy is nested, so
 * the reviewer's name and place arrive as one object. There are only getters, so an entry is read
 * exactly as it was sent.
 */
package com.nortatra.foretee.reviews.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One review of a course: its rating (0 to 5), its comment and who wrote it.
 */
public class Course {

    /**
     * A boxed Float: a fractional rating keeps its fraction, and a missing key leaves null, which
     * throws when unboxed.
     */
    @SerializedName("rating")
    @Expose
    private Float rating;
    @SerializedName("reviewComment")
    @Expose
    private String reviewComment;
    @SerializedName("reviewedBy")
    @Expose
    private ReviewedBy reviewedBy;

    public Float getRating() {
        return rating;
    }

    public String getReviewComment() {
        return reviewComment;
    }

    public ReviewedBy getReviewedBy() {
        return reviewedBy;
    }

    public static class ReviewedBy {

        @SerializedName("firstName")
        @Expose
        private String firstName;
        @SerializedName("lastName")
        @Expose
        private String lastName;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("state")
        @Expose
        private String state;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }
    }
}
