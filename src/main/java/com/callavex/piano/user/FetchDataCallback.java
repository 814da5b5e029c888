/*
 * Runs the session task's second runnable once the balance fetch ends, whether it succeeded or
 * failed; a null runnable is skipped.
 */
package com.callavex.piano.user;

public final class FetchDataCallback implements BalanceTableWrapper.Callback {
    public final BalanceSaveCallback parent;

    public FetchDataCallback(BalanceSaveCallback balanceSaveCallback) {
        this.parent = balanceSaveCallback;
    }

    @Override // com.callavex.piano.user.BalanceTableWrapper.Callback
    public void done(boolean result, Exception error) {
        if (((Runnable) this.parent.parent.second) != null) {
            ((Runnable) this.parent.parent.second).run();
        }
    }
}
