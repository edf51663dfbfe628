/*
 * Gson fills the four serialized fields from one entry of CategoryPojo's list. The selection flag
 * is set by the screen after parsing and starts out null.
 */
package com.nortatra.foretee.BaseFragment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One store category. selected_Cat ("yes"/"no") is screen state only, never sent or received.
 */
public class Data {

    @SerializedName("categoryKey")
    @Expose
    private String categoryKey;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("categoryPlural")
    @Expose
    private String categoryPlural;
    /** URL of the category's map marker icon (Commonclass.saveBitmapImages). */
    @SerializedName("categoryImage")
    @Expose
    private String categoryImage;
    /**
     * Gson skips transient fields in both directions, so the cached STORE_CATEGORIES JSON never
     * stores a selection, and reloaded categories come back with null here.
     */
    private transient String selected_Cat;

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPlural() {
        return categoryPlural;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getSelected_Cat() {
        return selected_Cat;
    }

    public void setSelected_Cat(String selected_Cat) {
        this.selected_Cat = selected_Cat;
    }

}
