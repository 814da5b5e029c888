package com.callavex.piano.ui.fragments;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.GalmefenLog;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.concurrent.TimeUnit;

/**
 * Callback for the Google login on Parse.
 * Shows the progress and handles the result after a short delay.
 */
public final class DelayedLoginCallback implements LogInCallback {
    public final AccountLoginFragment fragment;
    public final GoogleSignInAccount account;

    public DelayedLoginCallback(final AccountLoginFragment fragment, final GoogleSignInAccount account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public final void done(final ParseUser user, final ParseException e) {
        // The callback is dropped on entry: the user and the error are only logged and forwarded,
        // and the user object is not passed on.
        GalmefenLog.debug(AccountLoginFragment.getLogTag(), "GoogleSignIn: back from logInGoogle");
        // Progress is shown before the delay so the screen is not idle during the two seconds.
        fragment.showLoadingProgress();
        // handle the result after 2 seconds
        GalmefenApplication.getInstance().getScheduledExecutor()
                .schedule(new GoogleSignInRunnable(this, e), 2, TimeUnit.SECONDS);
    }
}
