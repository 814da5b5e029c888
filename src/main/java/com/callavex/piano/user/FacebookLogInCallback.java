/*
 * Turns the result of a Parse Facebook login into a success flag and a GalmefenException for a
 * GalmefenUser.Callback. A null user counts as a cancelled login, an error counts as a failure,
 * and a brand-new user counts as immediate success. For a returning user, the callback is handed
 * on through FacebookRequestCallback and FacebookMergeCallback, which load the profile and merge
 * balances before reporting.
 */
package com.callavex.piano.user;

import com.callavex.piano.GalmefenException;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.facebook.FacebookHelper;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class FacebookLogInCallback implements LogInCallback {
    public final GalmefenUser.Callback callback;
    /**
     * FacebookMergeCallback merges this user into the current user once the balance merge
     * succeeds.
     */
    public final ParseUser user;

    public FacebookLogInCallback(ParseUser parseUser, GalmefenUser.Callback callback) {
        this.user = parseUser;
        this.callback = callback;
    }

    @Override // com.parse.LogInCallback
    public void done(ParseUser loggedInUser, ParseException e) {
        if (e != null || loggedInUser == null) {
            // The null user is checked first, so a null user together with an error is still
            // reported as a cancellation, not as an error.
            if (loggedInUser == null) {
                GalmefenLog.info(GalmefenUser.getTag(), "The user has cancelled the Facebook login.");
                this.callback.done(false, new GalmefenException("user cancelled"));
                return;
            }
            GalmefenLog.error(GalmefenUser.getTag(), "Facebook login error: " + e.getMessage());
            this.callback.done(false, new GalmefenException(e));
        } else if (loggedInUser.isNew()) {
            GalmefenLog.info(GalmefenUser.getTag(), "User signed up and logged in through Facebook.");
            this.callback.done(true, null);
        } else {
            GalmefenLog.info(GalmefenUser.getTag(), "User logged in through Facebook.");
            // Success is reported once the profile fetch and the balance merge are done.
            FacebookHelper.fetchCurrentUser(new FacebookRequestCallback(this));
        }
    }
}
