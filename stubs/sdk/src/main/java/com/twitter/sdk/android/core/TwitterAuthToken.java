package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit: the OAuth token of a session. */
public class TwitterAuthToken {
    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
