package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit: no sign-in here ever sets a session, so there is none to clear. */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final SessionManager sessionManager = new SessionManager();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public static class SessionManager {
        public void clearActiveSession() {
        }
    }
}
