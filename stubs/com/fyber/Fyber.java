// Stand-in for the Fyber SDK (not served by the registry): starting is accepted and nothing is sent.
package com.fyber;

import android.app.Activity;

public class Fyber {

    private static volatile boolean started;

    private final String appId;
    private String securityToken;
    private String userId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    /**
     * The activity is ignored here.
     */
    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void start() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
