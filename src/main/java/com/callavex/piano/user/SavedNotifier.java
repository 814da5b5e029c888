/*
 * Calls the registered user-saved listener, if any, after a save, without checking whether the
 * save failed.
 */
package com.callavex.piano.user;

import com.parse.ParseException;
import com.parse.SaveCallback;

public final class SavedNotifier implements SaveCallback {
    public SavedNotifier() {
    }

    @Override // com.parse.SaveCallback
    public void done(ParseException e) {
        if (GalmefenUser.getUserSavedListener() != null) {
            GalmefenUser.getUserSavedListener().saved();
        }
    }
}
