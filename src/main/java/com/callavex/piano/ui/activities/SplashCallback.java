/*
 * Callback that routes async results back to static SplashActivity handlers. For done, mode 0
 * treats the result as a Boolean for onUserPrepared, and mode 1 or any other value treats it as a
 * ParseUser for onSuggestedUserChecked. onCompleted ignores the mode and forwards to
 * onSoundFontPrepared.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.tasks.OnCompleteListener;
import com.parse.ParseUser;

public final class SplashCallback implements ResultCallback, OnCompleteListener {

    public final SplashActivity activity;
    public final int mode;

    public SplashCallback(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void done(Object result, Throwable exception) {
        switch (mode) {
            case 0:
                // A result of any other type makes this cast throw ClassCastException.
                SplashActivity.onUserPrepared(activity, (Boolean) result, exception);
                break;
            case 1:
            default:
                SplashActivity.onSuggestedUserChecked(activity, (ParseUser) result, exception);
                break;
        }
    }

    @Override
    public void onCompleted(boolean success) {
        SplashActivity.onSoundFontPrepared(activity, success);
    }
}
