package com.nortatra.foretee.BaseFragment.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/dropdowns with type "category", also cached as the STORE_CATEGORIES pref.
 */
public class CategoryPojo {

    @SerializedName("data")
    @Expose
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }

}
