/*
 * Built by the constructor from nine values or read back by Gson. The @SerializedName keys, not
 * the Java names, decide how entries look when stored as JSON, so changing a key stops older saved
 * entries from filling that field.
 */
package com.nortatra.foretee.locationsearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recently searched place, kept as a JSON list in the "last_search_location" pref.
 */
public class RecomandPojo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("fullAddress")
    @Expose
    private String fullAddress;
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
    /**
     * Lower-case "postalcode", unlike the "postalCode" key of Pad.
     */
    @SerializedName("postalcode")
    @Expose
    private String postalcode;
    /**
     * Keyed "lattitude"; this spelling must stay the same to read entries already stored under it.
     */
    @SerializedName("lattitude")
    @Expose
    private Double lattitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    /**
     * Arguments are stored as given, in field order with latitude before longitude; nothing is
     * checked, so any of them may be null.
     */
    public RecomandPojo(String id, String fullAddress, String city, String state, String country, String countryCode, String postalcode, Double lattitude, Double longitude) {
        this.id = id;
        this.fullAddress = fullAddress;
        this.city = city;
        this.state = state;
        this.country = country;
        this.countryCode = countryCode;
        this.postalcode = postalcode;
        this.lattitude = lattitude;
        this.longitude = longitude;
    }

    public String getFullAddress() {
        return fullAddress;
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

    public String getPostalcode() {
        return postalcode;
    }

    public Double getLattitude() {
        return lattitude;
    }

    public Double getLongitude() {
        return longitude;
    }

}
