package com.nortatra.foretee.serializeable_class.Padslist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Gson reply of app/pads/list: the page of pads and the server time of the reply.
 */
public class PadsPojo {

    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("ts")
    @Expose
    private BigDecimal ts;

    public Data getData() {
        return data;
    }

    public BigDecimal getTs() {
        return ts;
    }
}
