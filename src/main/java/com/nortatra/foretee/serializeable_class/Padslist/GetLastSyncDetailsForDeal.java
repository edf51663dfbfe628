/*
 * Gson model holding paging values (page, count), an integer ts, the last sync date and a list of
 * last sync ids, each mapped to its snake_case JSON key.
 */
package com.nortatra.foretee.serializeable_class.Padslist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLastSyncDetailsForDeal {
    @SerializedName("page")
    @Expose
    public Integer page;
    @SerializedName("count")
    @Expose
    public Integer count;
    @SerializedName("ts")
    @Expose
    public int ts;
    @SerializedName("last_sync_date")
    @Expose
    public String last_sync_date;
    @SerializedName("last_sync_id")
    @Expose
    public List<String> last_sync_id;
}
