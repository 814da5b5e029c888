package com.callavex.piano.user;

import com.callavex.piano.GalmefenException;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Adapts a Parse save outcome to the result/error callback, wrapping a failure in GalmefenException.
 */
public final class SaveResultCallback implements SaveCallback {
    public final GalmefenUser.Callback callback;

    public SaveResultCallback(GalmefenUser.Callback callback) {
        this.callback = callback;
    }

    @Override // com.parse.SaveCallback
    public void done(ParseException e) {
        if (e == null) {
            this.callback.done(true, null);
        } else {
            this.callback.done(false, new GalmefenException(e));
        }
    }
}
