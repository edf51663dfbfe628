/*
 * Gson model holding the two company lists of a request-status reply, read from the JSON keys
 * "RequestCompany" and "claimCompany". Either field stays null when its key is missing, so getters
 * return null rather than an empty list.
 */
package com.nortatra.foretee.BaseFragment.RequestStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("RequestCompany")
    @Expose
    private List<RequestCompany> requestCompany = null;
    @SerializedName("claimCompany")
    @Expose
    private List<ClaimCompany> claimCompany = null;

    public List<RequestCompany> getRequestCompany() {
        return requestCompany;
    }

    public void setRequestCompany(List<RequestCompany> requestCompany) {
        this.requestCompany = requestCompany;
    }

    public List<ClaimCompany> getClaimCompany() {
        return claimCompany;
    }

    public void setClaimCompany(List<ClaimCompany> claimCompany) {
        this.claimCompany = claimCompany;
    }

}
