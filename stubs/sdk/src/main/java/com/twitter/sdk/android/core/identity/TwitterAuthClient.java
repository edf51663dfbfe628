package com.twitter.sdk.android.core.identity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/** Stand-in for Twitter Kit: no Twitter service is reached here, so the email is never shared. */
public class TwitterAuthClient {
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.failure(new TwitterException("Twitter is not available"));
    }
}
