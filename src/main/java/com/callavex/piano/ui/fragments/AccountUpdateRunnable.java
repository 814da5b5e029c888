package com.callavex.piano.ui.fragments;

// Runs on the UI thread once the email has been verified.
public final class AccountUpdateRunnable implements Runnable {

    // Both modes currently do the same work.
    public final int mode;

    /**
     * Holds the task only to reach the fragment through its click listener.
     */
    public final EmailVerificationTask owner;

    public AccountUpdateRunnable(EmailVerificationTask owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            // Both branches call onEmailVerified on the UI thread.
            case 0: {
                AccountUpdateFragment.onEmailVerified(owner.clickListener.fragment);
                return;
            }
            default:
            {
                AccountUpdateFragment.onEmailVerified(owner.clickListener.fragment);
                return;
            }
        }
    }
}
