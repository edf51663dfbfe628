package com.nortatra.foretee.shops.Model.ShopFilter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of app/dropdowns for a store or course name search.
 */
public class GetShopfilter {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
