/*
 * Gson fills each field from the JSON key in its annotation. Every field but county and
 * countryName also has a setter, so code can build or edit an address after parsing; those two
 * come only from a reply.
 */
package com.nortatra.foretee.shops.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The address of a store, course or company. fullAddress is the address in one line; county stands
 * in for an empty city.
 */
public class Address {

    @SerializedName("addrOne")
    @Expose
    private String addrOne;
    @SerializedName("addrTwo")
    @Expose
    private String addrTwo;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("county")
    @Expose
    private String county;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("postalCode")
    @Expose
    private String postalCode;
    /**
     * country, countryCode and countryName are three separate keys, each filled on its own;
     * nothing here derives one from another, so any of them may be null while another is set.
     */
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("countryName")
    @Expose
    private String countryName;
    @SerializedName("fullAddress")
    @Expose
    private String fullAddress;

    public String getAddrOne() {
        return addrOne;
    }

    public void setAddrOne(String addrOne) {
        this.addrOne = addrOne;
    }

    public String getAddrTwo() {
        return addrTwo;
    }

    public void setAddrTwo(String addrTwo) {
        this.addrTwo = addrTwo;
    }

    /**
     * May be null or empty: ShopFilterAdapter checks both before it appends ",City" after the
     * store's name, and does the same for the state.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }
}
