package com.nortatra.foretee.shops.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One amenity a store or course offers.
 */
public class Amenity {

    @SerializedName("amenityName")
    @Expose
    private String amenityName;

    public String getAmenityName() {
        return amenityName;
    }
}
