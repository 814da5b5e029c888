/*
 * Finishes a merge-style login after the balance merge. The login callback receives the user and
 * the login exception stored earlier, so the merge's own result and error are not passed on.
 * Nothing happens when the outer callback is null.
 */
package com.callavex.piano.user;

import com.parse.ParseException;
import com.parse.ParseUser;

public final class MergeBalanceLogInCallback implements GalmefenUser.MergeBalanceCallback {
    public final ParseException e;
    public final MergeLogInCallback outer;
    public final ParseUser user;

    public MergeBalanceLogInCallback(MergeLogInCallback mergeLogInCallback, ParseUser parseUser, ParseException parseException) {
        this.outer = mergeLogInCallback;
        this.user = parseUser;
        this.e = parseException;
    }

    @Override // com.callavex.piano.user.GalmefenUser.MergeBalanceCallback
    public void done(boolean result, Exception error) {
        if (this.outer.callback != null) {
            this.outer.callback.done(this.user, this.e);
        }
    }
}
