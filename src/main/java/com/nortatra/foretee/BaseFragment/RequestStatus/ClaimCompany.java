package com.nortatra.foretee.BaseFragment.RequestStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One "claimCompany" entry: the same data as RequestCompany plus the company type
 * ("golfcourse" or "store"), which picks the default banner.
 */
public class ClaimCompany extends RequestCompany {

    @SerializedName("type")
    @Expose
    private String type;

    public String getType() {
        return type;
    }

}
