/*
 * Wraps a failure report to a balance callback as a Runnable, so the report can be scheduled; run
 * passes false and the stored error.
 */
package com.callavex.piano.user;

public final class FailureNotifier implements Runnable {
    public final BalanceTableWrapper.Callback callback;
    public final Exception error;

    public FailureNotifier(BalanceTableWrapper.Callback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.callback.done(false, this.error);
    }
}
