/*
 * Completes a returning user's Facebook login after the balance merge. On success it merges the
 * stored user into the current one, applies the profile JSON, updates the installation's user and
 * reports success. On failure it logs and reports the wrapped error. The outer login callback is
 * reached through two parent links, and when it is null nothing is reported.
 */
package com.callavex.piano.user;

import com.callavex.piano.GalmefenException;
import com.callavex.piano.utils.GalmefenLog;

import org.json.JSONObject;

public final class FacebookMergeCallback implements GalmefenUser.MergeBalanceCallback {
    public final FacebookRequestCallback parent;
    public final JSONObject json;

    public FacebookMergeCallback(FacebookRequestCallback facebookRequestCallback, JSONObject json) {
        this.parent = facebookRequestCallback;
        this.json = json;
    }

    @Override // com.callavex.piano.user.GalmefenUser.MergeBalanceCallback
    public void done(boolean result, Exception error) {
        if (!result) {
            GalmefenLog.error(GalmefenUser.getTag(), error);
            if (this.parent.parent.callback != null) {
                this.parent.parent.callback.done(false, new GalmefenException(error));
            }
            return;
        }
        // The merge, profile and installation updates all run before the success report, so the
        // caller is told only after they are applied.
        GalmefenUser.mergeUserIntoCurrent(this.parent.parent.user);
        GalmefenUser.onFacebookProfileLoaded(this.json);
        InstallationTableWrapper.updateUser();
        if (this.parent.parent.callback != null) {
            this.parent.parent.callback.done(true, null);
        }
    }
}
