/*
 * After a user save, a failed save is queued again with saveEventually. The registered user-saved
 * listener, if any, is then called whether or not the save succeeded.
 */
package com.callavex.piano.user;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public final class UserSaveCallback implements SaveCallback {
    public final ParseUser user;

    public UserSaveCallback(ParseUser parseUser) {
        this.user = parseUser;
    }

    @Override // com.parse.SaveCallback
    public void done(ParseException e) {
        if (e != null) {
            this.user.saveEventually();
        }
        if (GalmefenUser.getUserSavedListener() != null) {
            GalmefenUser.getUserSavedListener().saved();
        }
    }
}
