/*
 * Routes Parse save completions for several flows through one SaveCallback, choosing the reaction
 * by kind and casting the stored target to the type that kind expects. Kinds 0 to 2 serve the
 * balance row, the device installation and a refetch of the user. Kinds 3 and 4 report Google
 * sign-in results, and kind 5 and the default handle transaction saves. The default kind retries a
 * failed transaction and passes itself as the target of a kind 5 instance, so kind 5 reaches the
 * transaction through two levels of _target.
 */
package com.callavex.piano.user;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.parse.ParseHelper;
import com.callavex.piano.wrappers.parse.TransactionsTableWrapper;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import login.google.FindUserCallback;
import login.google.GoogleSignInContinuation;
import login.google.GoogleSignInLoginTask;
import login.google.GooglePlusMergeCallback;

public final class DispatchingSaveCallback implements SaveCallback {

    /**
     * Its type depends on _kind: BalanceFetchTask, ParseInstallation, a ResultCallback read by
     * UserGetCallback, FindUserCallback, GooglePlusMergeCallback, another DispatchingSaveCallback,
     * or a ParseObject.
     */
    public final Object _target;
    public final int _kind;

    public DispatchingSaveCallback(Object target, int kind) {
        this._kind = kind;
        this._target = target;
    }

    @Override
    public final void done(ParseException e) {
        switch (this._kind) {
            case 0: {
                // After the newly created balance row saves successfully, the task's query is run
                // again in the background; when the save fails, nothing further happens.
                if (e == null) {
                    ((BalanceFetchTask) this._target).query.findInBackground(null);
                }
                return;
            }
            case 1: {
                ParseInstallation currentInstallation = (ParseInstallation) this._target;
                if (e == null) {
                    GalmefenLog.debug(InstallationTableWrapper.getTag(), "Save installation successful");
                } else {
                    GalmefenLog.warning(InstallationTableWrapper.getTag(), "Save installation failed." + e.getMessage() + "\nTry to save installation eventually");
                    // A failed installation save is handed to saveEventually, so that Parse
                    // retries it later instead of the error being reported.
                    currentInstallation.saveEventually();
                }
                return;
            }
            case 2: {
                // The save error is not checked here; the current user is fetched again either
                // way, and UserGetCallback forwards the fetch outcome to the ResultCallback
                // target.
                GalmefenUser.getCurrentUser().fetchInBackground(new UserGetCallback(this));
                return;
            }
            case 3: {
                if (e == null) {
                    GalmefenLog.info(ParseHelper.getTag(), "Current user updated and is G+ User");
                } else {
                    GalmefenLog.info(ParseHelper.getTag(), "Current not user updated ,error = " + e.getMessage());
                }
                FindUserCallback deleteCallback = (FindUserCallback) this._target;
                // The login task is reached through the callback's holder; its stored user is
                // reported together with the save error, which is null on success.
                GoogleSignInLoginTask loginTask = ((GoogleSignInContinuation) deleteCallback.holder).state;
                loginTask.callback.done((ParseUser) loginTask.anonymousUser, e);
                return;
            }
            case 4: {
                if (e == null) {
                    GalmefenLog.info(ParseHelper.getTag(), "Current user updated and is G+ User");
                } else {
                    GalmefenLog.info(ParseHelper.getTag(), "Current not user updated ,error = " + e.getMessage());
                }
                GooglePlusMergeCallback mergeCallback = (GooglePlusMergeCallback) this._target;
                ((LogInCallback) mergeCallback.holder.callback).done(GalmefenUser.getCurrentUser(), e);
                return;
            }
            case 5: {
                DispatchingSaveCallback dispatchingSaveCallback = (DispatchingSaveCallback) this._target;
                // This target is the default-kind callback that queued the retry, and its own
                // target is the transaction, so both paths log the same object.
                ParseObject parseObject = (ParseObject) dispatchingSaveCallback._target;
                if (e == null) {
                    GalmefenLog.debug(TransactionsTableWrapper.getTag(), "Save transaction successful. " + TransactionsTableWrapper.describeTransaction(parseObject));
                } else {
                    GalmefenLog.error(TransactionsTableWrapper.getTag(), "Save transaction failed. " + TransactionsTableWrapper.describeTransaction(parseObject), e);
                }
                return;
            }
            default: {
                ParseObject parseObject = (ParseObject) this._target;
                if (e == null) {
                    GalmefenLog.debug(TransactionsTableWrapper.getTag(), "Save transaction successful. " + TransactionsTableWrapper.describeTransaction(parseObject));
                    return;
                } else {
                    GalmefenLog.error(TransactionsTableWrapper.getTag(), "Save transaction failed. " + TransactionsTableWrapper.describeTransaction(parseObject), e);
                    GalmefenLog.debug(TransactionsTableWrapper.getTag(), "Try save transaction eventually");
                    // Kind 5 only logs the result of the retry and never retries again, so this
                    // callback retries a transaction at most once.
                    parseObject.saveEventually(new DispatchingSaveCallback(this, 5));
                }
            }
        }
    }
}
