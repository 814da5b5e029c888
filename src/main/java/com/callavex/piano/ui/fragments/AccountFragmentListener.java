/*
 * Couples an AccountFragment to the login-listener and marker interfaces by keeping a public final
 * reference to it.
 */
package com.callavex.piano.ui.fragments;

public final class AccountFragmentListener implements AccountLoginListener, AccountListenerMarker {

    public final AccountFragment fragment;

    public AccountFragmentListener(final AccountFragment fragment) {
        this.fragment = fragment;
    }
}
