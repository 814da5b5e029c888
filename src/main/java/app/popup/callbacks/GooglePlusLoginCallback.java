/*
 * Finishes a Google sign-in on Parse for the rank alert popup. Each call first starts a background
 * TaskRunnable, then branches on the error. On success it records analytics, refreshes the
 * installation's user link and starts a balance merge. GooglePlusMergeBalanceCallback later hides
 * the progress and reports success to the popup. On failure this class hides the progress itself
 * and shows a sign-in error dialog. The fragment's owner must be a RankAlertPopup, because both
 * this class and the merge callback cast it.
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

public final class GooglePlusLoginCallback implements LogInCallback {
    public final TokenFetchTask fragment;

    public GooglePlusLoginCallback(TokenFetchTask fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        // This thread starts on every completion, before the error check, so it runs after both
        // success and failure.
        new Thread(new TaskRunnable(this, 19)).start();
        if (e == null) {
            GalmefenLog.info("ParseCloud", "<> becomeInBackground , SUCCESS. Username = " + user.getUsername());
            AnalyticsWrapper.getAnalytics().trackEvent("Google+", "Google+ signin success", "", 0);
            InstallationTableWrapper.updateUser();
            GalmefenUser.mergeBalance(new GooglePlusMergeBalanceCallback(this));
        } else {
            // The cast fails with a ClassCastException if the fragment's owner is not a
            // RankAlertPopup.
            RankAlertPopup popup = (RankAlertPopup) fragment.owner;
            popup.hideLoadingProgress();
            // The message is trimmed and lower-cased, so "Email Taken " also matches and gets its
            // own message instead of the generic one.
            if (e.getMessage().trim().toLowerCase().contains("email taken")) {
                DialogHelper.showInnerErrorDialog(RankAlertPopup.getAttachedActivity(popup).getString(R.string.sign_in_with_google),
                        "This account was used to sign-in by email.", RankAlertPopup.getAttachedActivity(popup));
            } else {
                DialogHelper.showInnerErrorDialog(RankAlertPopup.getAttachedActivity(popup).getString(R.string.sign_in_with_google),
                        "Sign-in with Google failed, please try again later (Err #462).", RankAlertPopup.getAttachedActivity(popup));
            }
            GalmefenLog.info("ParseCloud", "<> becomeInBackground , error : " + e.getMessage());
        }
    }
}
