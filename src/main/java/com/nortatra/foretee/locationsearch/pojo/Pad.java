/*
 * Gson fills this model and only getters are exposed. Every field is a String or a boxed Double,
 * so any key missing from the JSON comes back null, the coordinates included. In the screens
 * shown, city and state form the "City, State" label and id is sent as locationId when a location
 * is removed.
 */
package com.nortatra.foretee.locationsearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One saved location of the user.
 */
public class Pad {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("addrOne")
    @Expose
    private String addrOne;
    @SerializedName("addrTwo")
    @Expose
    private String addrTwo;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("postalCode")
    @Expose
    private String postalCode;
    /**
     * The key here is "latitude", while RecomandPojo stores its latitude under "lattitude", so
     * JSON of one class does not fill the coordinates of the other.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    public String getId() {
        return id;
    }

    public String getAddrOne() {
        return addrOne;
    }

    public String getAddrTwo() {
        return addrTwo;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

}
