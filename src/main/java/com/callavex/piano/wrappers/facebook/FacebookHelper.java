/*
 * Thin helpers over the Facebook SDK for requesting the signed-in user's profile, building link
 * share content and checking whether the native Facebook app is installed.
 */
package com.callavex.piano.wrappers.facebook;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.model.ShareLinkContent;
import com.callavex.piano.utils.DataUtils;

/**
 * wrapper class for all the Facebook interface related things
 */
public class FacebookHelper {
    public static final String[] PERMISSIONS = {"public_profile", "user_birthday", "email" };
    protected static final String TAG = FacebookHelper.class.getSimpleName();

    public static void fetchCurrentUser(final GraphRequest.GraphJSONObjectCallback complete) {
        AccessToken token = AccessToken.getCurrentAccessToken();

        // When there is no current access token, nothing is requested and complete is never
        // called.
        if (null != token) {
            GraphRequest request = GraphRequest.newMeRequest(token, complete);
            Bundle parameters = new Bundle();
            // Limits the profile response to these fields. complete receives them asynchronously
            // once the batch finishes.
            parameters.putString("fields", "id,first_name,last_name,name,gender,email,birthday");
            request.setParameters(parameters);
            GraphRequest.executeBatchAsync(request);
        }
    }

    public static void share(String quote, String url, Activity activity) {
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(quote)
                .build();
    }

    public static boolean isNativeAppInstalled() {
        return DataUtils.isPackageInstalled("com.facebook.katana");
    }
}
