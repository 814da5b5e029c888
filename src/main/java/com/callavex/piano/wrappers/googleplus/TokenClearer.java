/*
 * Invalidates the Google token held by a ParseLoginCallback. It runs on its own thread because
 * clearToken blocks, and any failure is only printed.
 */
package com.callavex.piano.wrappers.googleplus;

import com.callavex.piano.GalmefenApplication;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;

public final class TokenClearer implements Runnable {

    public final ParseLoginCallback loginCallback;

    public TokenClearer(final ParseLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public final void run() {
        try {
            // Needs only the application instance, not the login activity.
            GoogleAuthUtil.clearToken(GalmefenApplication.getInstance(), loginCallback.token);
        } catch (GoogleAuthException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
