/*
 * Plain Gson model of one comment entry: Gson fills each field from the JSON key in its
 * SerializedName, so the Java names may change but those key strings may not, and a key absent
 * from the reply leaves its field null.
 */
package com.nortatra.foretee.comments.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One comment on a pad, with the name and picture of the one who posted it.
 */
public class Course {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("postByName")
    @Expose
    private String postByName;
    @SerializedName("postByImage")
    @Expose
    private String postByImage;

    /**
     * Gson sets fields directly, so setters serve only code that builds an entry by hand.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPostByName() {
        return postByName;
    }

    public void setPostByName(String postByName) {
        this.postByName = postByName;
    }

    public String getPostByImage() {
        return postByImage;
    }

    public void setPostByImage(String postByImage) {
        this.postByImage = postByImage;
    }

}
