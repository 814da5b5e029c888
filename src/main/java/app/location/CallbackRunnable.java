/*
 * A posted task that calls the owner's onStopped callback in mode 0, or onStarted in any other
 * mode. It only does so when the owner's b field still refers to the executor the task was created
 * with.
 */
package app.location;

import java.util.concurrent.Executor;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final androidx.core.location.e_2 owner;
    public final Executor executor;

    public CallbackRunnable(androidx.core.location.e_2 callbackOwner, Executor executor2, int i) {
        this.mode = i;
        this.owner = callbackOwner;
        this.executor = executor2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                androidx.core.location.e_2 stopOwner = this.owner;
                // If the owner has since moved to a different executor, the task does nothing, so
                // a stale post cannot fire a callback.
                if (stopOwner.b == this.executor) {
                    stopOwner.a.onStopped();
                    return;
                }
                return;
            default:
                androidx.core.location.e_2 startOwner = this.owner;
                if (startOwner.b == this.executor) {
                    startOwner.a.onStarted();
                    return;
                }
                return;
        }
    }
}
