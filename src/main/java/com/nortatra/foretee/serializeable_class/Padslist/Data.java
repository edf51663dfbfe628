package com.nortatra.foretee.serializeable_class.Padslist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of pads: the pads, the total count, the ids sent so far (last_sync_id) and the ids
 * deleted since the last sync.
 */
public class Data {

    @SerializedName("pads")
    @Expose
    private List<Pad> pads;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("last_sync_id")
    @Expose
    private List<String> lastSyncId;
    @SerializedName("deleted")
    @Expose
    private List<String> deleted;

    public List<Pad> getPads() {
        return pads;
    }

    public Integer getCount() {
        return count;
    }

    public List<String> getLastSyncId() {
        return lastSyncId;
    }

    public List<String> getDeleted() {
        return deleted;
    }
}
