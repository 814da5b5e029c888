// Stand-in for the SponsorPay SDK (not served by the registry): starting is accepted and nothing is sent.
package com.sponsorpay;

import android.app.Activity;

import com.sponsorpay.credentials.SPCredentials;

public class SponsorPay {

    private static SPCredentials currentCredentials;

    /**
     * @return the token of the credentials now in use
     */
    public static synchronized String start(String appId, String userId, String securityToken, Activity activity) {
        currentCredentials = new SPCredentials(appId, userId, securityToken);
        return currentCredentials.getCredentialsToken();
    }

    /**
     * @throws IllegalStateException before start
     */
    public static synchronized SPCredentials getCurrentCredentials() {
        if (currentCredentials == null) {
            throw new IllegalStateException("No credentials available, SponsorPay.start() must be called first.");
        }
        return currentCredentials;
    }
}
