/*
 * Handles the balance merge at the end of a login step. On success it refreshes device data on the
 * current user, then invokes the UserSavedInitializer. It does so at once when the user already
 * has an object id; otherwise it registers the initializer as the listener to call after the user
 * is saved. On failure only the result callback is told, with the error wrapped.
 */
package com.callavex.piano.user;

import com.callavex.piano.GalmefenException;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.GalmefenLog;

public final class MergeBalanceResultCallback implements GalmefenUser.MergeBalanceCallback {
    public final ResultCallback resultCallback;
    public final UserSavedInitializer saveCallback;

    public MergeBalanceResultCallback(UserSavedInitializer userSavedInitializer, ResultCallback resultCallback) {
        this.saveCallback = userSavedInitializer;
        this.resultCallback = resultCallback;
    }

    @Override // com.callavex.piano.user.GalmefenUser.MergeBalanceCallback
    public void done(boolean result, Exception error) {
        GalmefenLog.info(GalmefenUser.getTag(), "mergeBalance, success " + result + " " + error);
        if (result) {
            GalmefenUser.updateUserFromDevice();
            String id = GalmefenUser.getCurrentUser().getObjectId();
            // An empty id counts as unsaved, the same as a null one, so the initializer waits for
            // the user-saved listener call.
            if (id == null || id.isEmpty()) {
                GalmefenUser.setUserSavedListener(this.saveCallback);
            } else {
                this.saveCallback.saved();
            }
        } else {
            GalmefenLog.warning(GalmefenUser.getTag(), error != null ? error.getMessage() : "null error message");
            // The error may be null; GalmefenException then wraps null.
            this.resultCallback.done(false, new GalmefenException(error));
        }
    }
}
