// Stand-in for the legacy Facebook SDK (not served by the registry): the active session follows AccessToken, so nobody is signed in unless a test sets a token.
package com.facebook;

import java.util.Date;

public class Session {

    private final AccessToken accessToken;

    private Session(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * @return a session for the current access token, or null when nobody is signed in
     */
    public static Session getActiveSession() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null ? null : new Session(token);
    }

    public boolean isOpened() {
        // Follows token expiry; the real Session keeps its own state.
        return !accessToken.isExpired();
    }

    public boolean isClosed() {
        return accessToken.isExpired();
    }

    public String getAccessToken() {
        return accessToken.getToken();
    }

    public Date getExpirationDate() {
        return accessToken.getExpires();
    }

    public interface StatusCallback {

        void call(Session session, SessionState state, Exception exception);
    }
}
