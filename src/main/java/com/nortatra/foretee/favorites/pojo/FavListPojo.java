/*
 * Gson maps the reply's data object into the nested Data class, which holds the two lists; a list
 * whose key is missing from the JSON stays null rather than empty, so callers must check both for
 * null.
 */
package com.nortatra.foretee.favorites.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/favourite/list: the user's favourites and the ids removed from them.
 */
public class FavListPojo {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("records")
        @Expose
        private List<Record> records = null;
        @SerializedName("deleted")
        @Expose
        private List<String> deleted = null;

        public List<Record> getRecords() {
            return records;
        }

        public List<String> getDeleted() {
            return deleted;
        }

    }

}
