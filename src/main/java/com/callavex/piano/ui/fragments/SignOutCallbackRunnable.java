/*
 * Runs after the account sign-out request; which of the two instances runs is up to the signout
 * call that receives them.
 */
package com.callavex.piano.ui.fragments;

public final class SignOutCallbackRunnable implements Runnable {

    // Mode 0 also notifies the account fragment; other modes only hide the progress.
    public final int mode;
    public final SignOutConfirmCallback owner;

    public SignOutCallbackRunnable(SignOutConfirmCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                LogoutClickListener logoutClickListener = owner.host;
                AccountUpdateFragment.hideProgress(logoutClickListener.accountFragment);
                // Assumes the fragment's listener is an AccountFragmentListener; it unwraps the
                // AccountFragment to tell it the user signed out.
                AccountFragment.onSignedOut(((AccountFragmentListener) AccountUpdateFragment.getListener(logoutClickListener.accountFragment)).fragment);
                return;
            }
            default: {
                AccountUpdateFragment.hideProgress(owner.host.accountFragment);
                return;
            }
        }
    }

}
