/*
 * Handles the sign-out confirmation dialog: confirming shows progress and starts the sign-out;
 * cancelling does nothing.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.ui.uiutils.DialogHelper;
import com.callavex.piano.user.GalmefenUser;

public final class SignOutConfirmCallback implements DialogHelper.ConfirmCallback {

    public final LogoutClickListener host;

    public SignOutConfirmCallback(LogoutClickListener listener) {
        host = listener;
    }

    @Override
    public void confirm() {
        AccountUpdateFragment.showProgress(host.accountFragment);
        // The mode 0 runnable, passed first, hides progress and notifies the AccountFragment; the
        // mode 1 runnable, passed second, only hides progress.
        GalmefenUser.signout(new SignOutCallbackRunnable(this, 0), new SignOutCallbackRunnable(this, 1));
    }

    @Override
    public void cancel() {
        // nothing to do
    }
}
