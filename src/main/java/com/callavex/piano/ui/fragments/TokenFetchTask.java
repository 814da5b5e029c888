/*
 * Fetches a Google OAuth token in the background and, when one arrives, starts a Parse login with
 * it on the main thread. The mode selects the owner's class, how the account is named, how errors
 * are handled and which login callback gets the Parse result. doInBackground always returns null
 * and passes the token through the result field, which onPostExecute reads. A failed fetch leaves
 * result null, so no progress is shown and no login starts.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.popup.callbacks.GooglePlusLoginCallback;
import app.popup.callbacks.GooglePlusSignupLoginCallback;

import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.googleplus.GooglePlusHelper;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Background task that fetches a Google account token and logs in on Parse.
 */
public final class TokenFetchTask extends AsyncTask {

    /**
     * Modes 0 to 2 fetch a Google token for different owners.
     */
    public final int mode;
    /**
     * Depending on mode this is an account name string or a GoogleSignInAccount.
     */
    public final Object accountName;
    /**
     * AccountLoginFragment in mode 0 and RankAlertPopup in modes 1 and 2; GoogleLoginCallback
     * later reads it back as the fragment to update.
     */
    public final Object owner;

    public TokenFetchTask(final Fragment owner, final Object accountName, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.accountName = accountName;
    }

    @Override
    public final Object doInBackground(final Object[] params) {
        switch (mode) {
            case 0: {
                AccountLoginFragment fragment = (AccountLoginFragment) owner;
                try {
                    Context context = AccountLoginFragment.getMainActivity(fragment);
                    String name = (String) accountName;
                    String actionName = "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/plus.login email";
                    // getToken blocks and throws if it is called on the main thread, so it runs
                    // here in doInBackground, and the token is kept in result.
                    result = GoogleAuthUtil.getToken(context, name == null ? null : name,
                            actionName);
                } catch (final UserRecoverableAuthException userRecoverableException) {
                    // A recoverable error, such as consent still being needed, is handed to
                    // GooglePlusHelper with the activity. result stays null, so onPostExecute
                    // starts no login.
                    GooglePlusHelper.handleException(userRecoverableException, AccountLoginFragment
                            .getMainActivity(fragment));
                } catch (final Throwable t) {
                    t.printStackTrace();
                    GalmefenLog.error(AccountLoginFragment.getLogTag(), t);
                }
                return null;
            }
            case 1: {
                try {
                    FragmentActivity activity = ((RankAlertPopup) owner).getActivity();
                    // The email of this GoogleSignInAccount serves as the account name; a null
                    // account passes a null name.
                    GoogleSignInAccount account = (GoogleSignInAccount) accountName;
                    String actionName = "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/plus.login email";
                    result = GoogleAuthUtil.getToken(activity, account != null ? account.getEmail() : null,
                            actionName);
                } catch (final Throwable t) {
                    t.printStackTrace();
                    GalmefenLog.error(RankAlertPopup.getLogTag(), t);
                }
                return null;
            }
            case 2: {
                RankAlertPopup popup = (RankAlertPopup) owner;
                try {
                    // Uses the popup's attached activity rather than getActivity(), unlike mode 1.
                    Activity activity = RankAlertPopup.getAttachedActivity(popup);
                    String name = (String) accountName;
                    String actionName = "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/plus.login email";
                    result = GoogleAuthUtil.getToken(activity, name == null ? null : name,
                            actionName);
                } catch (final UserRecoverableAuthException userRecoverableException) {
                    GooglePlusHelper.handleException(userRecoverableException, RankAlertPopup.getAttachedActivity(popup));
                } catch (final Throwable t) {
                    t.printStackTrace();
                    GalmefenLog.error(RankAlertPopup.getLogTag(), t);
                }
                return null;
            }
            // Any other mode fetches nothing, and onPostExecute has no branch for it.
            default:
                return null;
        }
    }

    @Override
    public final void onPostExecute(final Object o) {
        switch (mode) {
            case 0:
                super.onPostExecute((Void) o);
                // Reads the result field rather than o, because doInBackground returns null in
                // every mode.
                if (result != null) {
                    // now we have new token. attempt to login on Parse server
                    AccountLoginFragment fragment = (AccountLoginFragment) owner;
                    fragment.showLoadingProgress();
                    // GoogleLoginCallback receives this task so it can later reach the fragment
                    // and clear this token.
                    ParseHelper.logInGooglePlus((String) result, AccountLoginFragment.getMainActivity(fragment), new GoogleLoginCallback(this));
                }
                return;
            case 1:
                super.onPostExecute((Void) o);
                if (result != null) {
                    RankAlertPopup popup = (RankAlertPopup) owner;
                    popup.showLoadingProgress();
                    ParseHelper.logInGooglePlus((String) result, popup.getActivity(), new GooglePlusLoginCallback(this));
                }
                return;
            case 2:
                super.onPostExecute((Void) o);
                if (result != null) {
                    RankAlertPopup popup = (RankAlertPopup) owner;
                    popup.showLoadingProgress();
                    // Differs from mode 1 only in the activity passed and in using
                    // GooglePlusSignupLoginCallback.
                    ParseHelper.logInGooglePlus((String) result, RankAlertPopup.getAttachedActivity(popup), new GooglePlusSignupLoginCallback(this));
                }
                return;
        }
    }

    /**
     * Written in doInBackground on the worker thread and read in onPostExecute; AsyncTask makes
     * that write visible on the main thread.
     */
    public Object result = null;
}
