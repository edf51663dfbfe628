/*
 * The user is reached in two steps, getData() then getUser(), and either step gives null when the
 * reply lacks data or data.user, so callers must check both.
 */
package com.nortatra.foretee.login.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of app/user/detail, cached whole in the "user_detail" pref.
 */
public class UserDetail {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("user")
        @Expose
        private User user;

        public User getUser() {
            return user;
        }

    }

}
