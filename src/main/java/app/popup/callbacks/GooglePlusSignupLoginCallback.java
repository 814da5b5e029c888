/*
 * Finishes the Google sign-in started from the signup path of the rank alert popup. Each call
 * starts a background TaskRunnable before checking the error. Success records analytics, updates
 * the installation's user and starts a balance merge. GooglePlusSignupMergeBalanceCallback then
 * hides the progress and reports success. Failure hides the progress here and shows a sign-in
 * error dialog. The fragment owner is cast to RankAlertPopup in this class and in the merge
 * callback, so it must be one.
 */
package app.popup.callbacks;

import com.callavex.piano.R;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.ui.fragments.TokenFetchTask;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class GooglePlusSignupLoginCallback implements LogInCallback {
    public final TokenFetchTask fragment;

    public GooglePlusSignupLoginCallback(TokenFetchTask fragment){
        this.fragment = fragment;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        // This thread is started for both outcomes, because it comes before the e == null branch.
        new Thread(new TaskRunnable(this, 20)).start();

        if (e == null) {
            GalmefenLog.info("ParseCloud", "<> becomeInBackground , SUCCESS. Username = " + user.getUsername());
            AnalyticsWrapper.getAnalytics().trackEvent("Google+", "Google+ signin success", "", 0);
            InstallationTableWrapper.updateUser();
            GalmefenUser.mergeBalance(new GooglePlusSignupMergeBalanceCallback(this));
        } else {
            RankAlertPopup popup = (RankAlertPopup) fragment.owner;
            popup.hideLoadingProgress();
            // Matching is case-insensitive and ignores surrounding spaces, so any message
            // containing "email taken" gets the dedicated text.
            if (e.getMessage().trim().toLowerCase().contains("email taken")) {
                DialogHelper.showInnerErrorDialog(RankAlertPopup.getAttachedActivity(popup).getString(R.string.sign_in_with_google),
                        "This account was used to sign-in by email.", RankAlertPopup.getAttachedActivity(popup));
            } else {
                DialogHelper.showInnerErrorDialog(RankAlertPopup.getAttachedActivity(popup).getString(R.string.sign_in_with_google),
                        "Sign-in with Google failed, please try again later (Err #323).", RankAlertPopup.getAttachedActivity(popup));
            }
            GalmefenLog.info("ParseCloud", "<> becomeInBackground , error : " + e.getMessage());
        }
    }
}
