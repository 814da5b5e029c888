// Stand-in for the SponsorPay SDK (not served by the registry): the credentials a started SDK uses.
package com.sponsorpay.credentials;

public class SPCredentials {

    private final String appId;
    private final String userId;
    private final String securityToken;

    public SPCredentials(String appId, String userId, String securityToken) {
        this.appId = appId;
        this.userId = userId;
        this.securityToken = securityToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getCredentialsToken() {
        return appId + "-" + userId;
    }
}
