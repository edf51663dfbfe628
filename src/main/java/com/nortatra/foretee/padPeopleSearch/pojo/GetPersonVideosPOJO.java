package com.nortatra.foretee.padPeopleSearch.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of app/pad/files with reqType "videos": the video URLs of a person's pads and, at the
 * same index, each video's thumbnail.
 */
public class GetPersonVideosPOJO {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("videos")
        @Expose
        private List<String> videos;
        @SerializedName("thumbnail")
        @Expose
        private List<String> thumbnail;

        public List<String> getVideos() {
            return videos;
        }

        public List<String> getThumbnail() {
            return thumbnail;
        }
    }
}
