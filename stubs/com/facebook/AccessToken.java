// Stand-in for the Facebook SDK (not served by the registry): nobody is signed in unless a test sets an access token.
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Date expires;

    public AccessToken(String accessToken, String applicationId, String userId, Date expirationTime) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = expirationTime;
    }

    /**
     * @return the signed-in user's token, or null when nobody is signed in
     */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Signs a user in (or out, with null); tests use this to sign in.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Only sets the field; the real SDK also stores and broadcasts it.
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
