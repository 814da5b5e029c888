/*
 * Wraps a Parse login callback so that a successful login first merges balances through
 * GalmefenUser.mergeBalance before the wrapped callback is told. On an error or a null user, the
 * stored merge user id is cleared and the outcome is passed straight through.
 */
package com.callavex.piano.user;

import com.callavex.piano.GalmefenSettings;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public final class MergeLogInCallback implements LogInCallback {
    public final LogInCallback callback;

    public MergeLogInCallback(LogInCallback logInCallback) {
        this.callback = logInCallback;
    }

    @Override // com.parse.LogInCallback
    public void done(ParseUser user, ParseException e) {
        if (e != null || user == null) {
            GalmefenSettings.getInstance().setUserIdForMergeBalance("");
            if (this.callback != null) {
                this.callback.done(user, e);
                return;
            }
            return;
        }
        GalmefenUser.mergeBalance(new MergeBalanceLogInCallback(this, user, e));
    }
}
