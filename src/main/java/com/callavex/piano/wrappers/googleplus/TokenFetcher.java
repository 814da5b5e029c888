/*
 * Background job that asks GoogleAuthUtil for an OAuth token for the email stored in
 * GooglePlusHelper and reports the outcome back through GooglePlusHelper. Every outcome clears the
 * stored email except the recoverable one. That case keeps it, so the retry after the recovery
 * screen uses the same account.
 */
package com.callavex.piano.wrappers.googleplus;

import android.app.Activity;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

import java.io.IOException;

public final class TokenFetcher implements Runnable {
    public final Activity activity;
    public final GooglePlusHelper.GetTokenCallback callback;

    public TokenFetcher(Activity activity, GooglePlusHelper.GetTokenCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Copies the fields into locals before the blocking call.
        Activity activity = this.activity;
        GooglePlusHelper.GetTokenCallback callback = this.callback;
        try {
            GalmefenLog.debug("GooglePlusHelper", "<> fetchToken >>run");
            String token = GoogleAuthUtil.getToken(activity,
                    GooglePlusHelper.getEmail(),
                    GooglePlusHelper.SCOPE);
            GalmefenLog.debug("GooglePlusHelper", "<> fetchToken <>run , token received = " + (token != null));
            // A null token restarts sign-in: with the email cleared, fetchToken takes the Play
            // Services check and account picker path.
            if (null == token) {
                GooglePlusHelper.clearEmail();
                GooglePlusHelper.fetchToken(activity, callback);
            } else {
                GooglePlusHelper.clearEmail();

                // Delivered through the main-thread handler, so the callback never runs on this
                // worker thread.
                GooglePlusHelper.deliverCallback(callback, token, null);
            }
        } catch (UserRecoverableAuthException e) {
            // User is prompted to open the application to authorize
            GalmefenLog.warning("GooglePlusHelper", e.getMessage());
            // Passes the exception's intent to the UI thread. No callback is sent yet, because the
            // flow resumes in onActivityResult.
            GooglePlusHelper.handleException(e, activity);
        } catch (GoogleAuthException e) {
            // Some other type of unrecoverable exception has occurred.
            GalmefenLog.error("GooglePlusHelper", e.getMessage());
            AnalyticsWrapper.getAnalytics().trackEvent("Google+", "Google+ signin error", e.getMessage(), 0L);
            GooglePlusHelper.clearEmail();
            GooglePlusHelper.deliverCallback(callback, null, e);
        } catch (IOException e) {
            GalmefenLog.error("GooglePlusHelper", e.getMessage());
            GooglePlusHelper.clearEmail();
            GooglePlusHelper.deliverCallback(callback, null, e);
        }
        GalmefenLog.debug("GooglePlusHelper", "<> fetchToken <<run");
    }
}
