/*
 * Handles the end of a Parse save in one of three ways, chosen by an integer type, with target
 * holding the object that handling needs. On the type-1 path, a needed avatar upload is given a
 * TaskRunnable built from this callback and 3.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/*
 * Called after a save completes, either successfully or with an exception.
 * The type selects the handling: 0 re-establishes the session of the saved ParseUser,
 * 1 finishes saving the account of an AccountUpdateFragment, any other runs the given Runnable.
 */
public final class ParseSaveCallback implements SaveCallback {

    public final int type;

    /**
     * Must match the type: a ParseUser for 0, an AccountUpdateFragment for 1, and a Runnable or
     * null for any other type. A mismatch makes the cast in done throw.
     */
    public final Object target;

    public ParseSaveCallback(Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void done(final ParseException e) {
        switch(type) {
            case 0: {
                if (e == null) {
                    try {
                        // Re-establishes the session from the saved user's token; a failure here
                        // is only logged.
                        ParseUser.become(((ParseUser)target).getSessionToken());
                    } catch (ParseException ex) {
                        GalmefenLog.error(AccountLoginFragment.getLogTag(), ex);
                    }
                } else {
                    GalmefenLog.error(AccountLoginFragment.getLogTag(), e);
                }
                return;
            }
            case 1: {
                GalmefenLog.verbose(AccountUpdateFragment.getLogTag(), "mSaveAccountCallback, " + e);
                AccountUpdateFragment accountFragment = (AccountUpdateFragment)target;
                // The order is refresh the user, refresh the views, clear the changes, then either
                // upload the avatar or finish. onSaveFinished runs here only when no upload is
                // needed.
                if (e == null) {
                    AccountUpdateFragment.refreshUser(accountFragment);
                    AccountUpdateFragment.refreshViews(accountFragment);        
                    AccountUpdateFragment.clearChanges(accountFragment);
                    if (AccountUpdateFragment.shouldUploadAvatar(accountFragment)) {
                        AccountUpdateFragment.uploadAvatar(accountFragment, new TaskRunnable(this, 3));
                    } else {
                        AccountUpdateFragment.onSaveFinished(accountFragment);
                    }
                    // The stored bitmap is shown right away, even while an upload is still
                    // running.
                    AccountUpdateFragment.showAvatar(accountFragment, AccountUpdateFragment.getAvatarBitmap(accountFragment));
                } else {
                    // The Parse error code selects the message shown. The save then finishes
                    // without refreshing or clearing changes, so pending edits are kept.
                    AccountUpdateFragment.showSaveError(accountFragment, e.getCode());
                    AccountUpdateFragment.onSaveFinished(accountFragment);
                }
                return;
            }
            default: {
                // Any type other than 0 or 1 lands here, and a null target is simply ignored.
                Runnable runnable = (Runnable)target;
                if(runnable != null) {
                    runnable.run();
                }
            }
        }
    }
}
