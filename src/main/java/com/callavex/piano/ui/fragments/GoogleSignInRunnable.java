/*
 * Finishes a Google sign-in once the Parse login step has reported back. On success it copies
 * profile fields from the Google account onto the current Parse user, saves the user in the
 * background, updates the installation record and merges balances; MergeBalanceListener then hides
 * the progress and completes the login. On failure it hides the progress and shows an error
 * dialog. The Google account and the login fragment both come from the DelayedLoginCallback
 * holder.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.R;
import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.user.InstallationTableWrapper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.common.base.Strings;
import com.parse.ParseException;
import com.parse.ParseUser;

/*
 * In an asynchronous fashion handle the google sign in.
 */
public final class GoogleSignInRunnable implements Runnable {

    public final DelayedLoginCallback holder;

    /**
     * The login step's exception; null selects the success path.
     */
    public final ParseException error;

    public GoogleSignInRunnable(DelayedLoginCallback holder, ParseException error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public final void run() {
        // On the success path the current user is used without a null check, so a successful login
        // must already have set it.
        ParseUser user = ParseUser.getCurrentUser();
        Exception e = this.error;

        if (e==null) {
            GalmefenLog.debug(AccountLoginFragment.getLogTag(),"GoogleSignIn: logInGoogle is done with" + (user==null ? 
                                                                                                    "out" :
                                                                                                    "") + " user");
            // Each Google field is copied only when it is present, so a missing value never
            // overwrites what the user already holds.
            final GoogleSignInAccount account = holder.account;

            // we need to save the user data to parse server
            if (account.getDisplayName()!=null) {
                user.put("name", account.getDisplayName());
                user.put("fullName", account.getDisplayName());
            }
            if (account.getGivenName()!=null) {
                user.put("firstName", account.getGivenName());
            }
            if (account.getFamilyName()!=null) {
                user.put("lastName", account.getFamilyName());
            }
            if (account.getId()!=null) {
                user.put("googlePlusId", account.getId());
            }
            // The email is filled in only when the user has no userEmail yet, e.g. a user with a
            // stored userEmail keeps it even if Google reports another address.
            if (Strings.isNullOrEmpty(user.getString("userEmail")) && account.getEmail()!=null) {
                user.put("userEmail", account.getEmail());
                user.put("email", account.getEmail());
                user.setEmail(account.getEmail());
            }
            if (account.getPhotoUrl()!=null) {
                user.put("avatarURL", account.getPhotoUrl().toString());
            }
            // Type 0 makes ParseSaveCallback re-establish the user's session from its token after
            // the save. The save is not awaited, so the steps below run before it finishes.
            user.saveInBackground(new ParseSaveCallback(user, 0));

            GalmefenLog.debug(AccountLoginFragment.getLogTag(), "GoogleSignIn: logInGoogle user saved");
            GalmefenLog.info("ParseCloud", "<> becomeInBackground , SUCCESS. Username = " + user.getUsername());
            AnalyticsWrapper.getAnalytics().trackEvent("Google+", "Google+ signin success", "", 0);
            InstallationTableWrapper.updateUser();
            // The progress stays visible until MergeBalanceListener hides it.
            GalmefenUser.mergeBalance(new MergeBalanceListener(this));

        } else {
            holder.fragment.hideLoadingProgress();
            // The message is trimmed and lower-cased before matching, so any casing of email taken
            // selects the dialog saying the account was used for an email sign-in.
            if (e.getMessage().trim().toLowerCase().contains("email taken")) {
                DialogHelper.showInnerErrorDialog(AccountLoginFragment.getMainActivity(holder.fragment).
                        getString(R.string.sign_in_with_google), "This account was used to sign-in by email."
                        , AccountLoginFragment.getMainActivity(holder.fragment));
            } else {
                DialogHelper.showInnerErrorDialog(AccountLoginFragment.getMainActivity(holder.fragment).
                        getString(R.string.sign_in_with_google), "Sign-in with Google failed, please try again later (Err #323).", AccountLoginFragment.getMainActivity(holder.fragment));
            }
            GalmefenLog.error("ParseCloud", "<> becomeInBackground , error : " + e.getMessage(),e);
        }                                
    }
}
