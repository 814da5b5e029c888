/*
 * Handles the result of saving the user to Parse, choosing behaviour by kind. Kind 0 retries a
 * failed save through saveEventually on the current user and ignores success. Any other kind only
 * logs success or the error message under the notifications tag.
 */
package com.callavex.piano.user;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;
import com.parse.ParseException;
import com.parse.SaveCallback;

public final class SaveUserCallback implements SaveCallback {

    public final int kind;

    public SaveUserCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void done(ParseException e) {
        switch (kind) {
            case 0:
                if (e != null) {
                    GalmefenUser.getCurrentUser().saveEventually();
                }
                break;
            default:
                if (e == null) {
                    GalmefenLog.debug(NotificationsHelper.TAG, "user updated successfully");
                } else {
                    GalmefenLog.debug(NotificationsHelper.TAG, "user update failed : " + e.getMessage());
                }
                break;
        }
    }
}
