/*
 * Holds a fragment, a Google sign-in client and an int selector. When run, it asks the client for
 * a sign-in intent and starts it from the fragment, so the result comes back to that fragment's
 * onActivityResult.
 */
package com.callavex.piano.ui.fragments;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * Launches the Google sign-in intent with request code AccountLoginFragment.RC_SIGN_IN; both
 * branches do the same.
 */
public final class GoogleSignInIntentRunnable implements Runnable {

    /**
     * Read only by the switch in run; it changes neither the intent nor the request code.
     */
    public final int type;
    public final AccountLoginFragment fragment;
    public final GoogleSignInClient client;

    public GoogleSignInIntentRunnable(AccountLoginFragment fragment, GoogleSignInClient client, int type) {
        this.type = type;
        this.fragment = fragment;
        this.client = client;
    }

    @Override
    public final void run() {
        Intent signInIntent;
        switch (type) {
            case 0:
                signInIntent = client.getSignInIntent();
                // onActivityResult must match RC_SIGN_IN.
                fragment.startActivityForResult(signInIntent, AccountLoginFragment.RC_SIGN_IN);
                return;
            default:
                // A fresh intent is requested from the client on every run.
                signInIntent = client.getSignInIntent();
                fragment.startActivityForResult(signInIntent, AccountLoginFragment.RC_SIGN_IN);
                return;
        }
    }
}
