/*
 * Handles the Parse login result for a Google token. It always clears the used Google token on a
 * new thread. On success it records the event, updates the installation record and merges the coin
 * balance. On failure it only stops the loading indicator.
 */
package com.callavex.piano.wrappers.googleplus;

import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.LoginScreen;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class ParseLoginCallback implements LogInCallback {
    public final String token;
    public final LoginScreen screen;

    public ParseLoginCallback(String token, LoginScreen screen) {
        this.token = token;
        this.screen = screen;
    }

    @Override
    public final void done(ParseUser user, ParseException e) {
        GalmefenLog.debug("ParseCloud", ">> becomeInBackground");
        // Clearing starts before e is checked, so the Google token is dropped whether or not Parse
        // accepted it.
        new Thread(new TokenClearer(this)).start();

        if (e == null) {
            GalmefenLog.debug("ParseCloud", "<> becomeInBackground , SUCCESS. Username = " + user.getUsername());

            AnalyticsWrapper.getAnalytics().trackEvent("Google+",
                    "Google+ signin success",
                    "", 0L);

            InstallationTableWrapper.updateUser();
            // The loading indicator stays visible until MergeBalanceListener hides it when the
            // merge returns.
            GalmefenUser.mergeBalance(new MergeBalanceListener(this));
        } else {
            screen.hideLoadingProgress();
            GalmefenLog.debug("ParseCloud", "<> becomeInBackground , error : " + e.getMessage());
        }
        GalmefenLog.debug("ParseCloud", ">> becomeInBackground");
    }
}
