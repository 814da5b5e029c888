/*
 * Receives the Facebook profile request and starts a balance merge, keeping the JSON for
 * FacebookMergeCallback to apply afterwards; the GraphResponse is not examined.
 */
package com.callavex.piano.user;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public final class FacebookRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    public final FacebookLogInCallback parent;

    public FacebookRequestCallback(FacebookLogInCallback facebookLogInCallback) {
        this.parent = facebookLogInCallback;
    }

    @Override // com.facebook.GraphRequest.GraphJSONObjectCallback
    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
        GalmefenUser.mergeBalance(new FacebookMergeCallback(this, jsonObject));
    }
}
