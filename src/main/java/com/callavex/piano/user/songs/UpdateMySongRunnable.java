/*
 * Waits for the update permit, adds the entry to the cached songs, then hands the Parse save to
 * SaveMySongCallable on a Bolts background task, which releases the permit.
 */
package com.callavex.piano.user.songs;

import bolts.Task;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;

public final class UpdateMySongRunnable implements Runnable {

    public final MySongEntry entry;

    public UpdateMySongRunnable(MySongEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void run() {
        boolean acquired = false;
        try {
            MySongs.getUpdateSemaphore().acquire();
            acquired = true;
            GalmefenSettings.getInstance().addMySong(entry);
            Task.callInBackground(new SaveMySongCallable(this));
        } catch (Throwable e) {
            // Released here only when it was acquired, because no callable was started to release
            // it.
            if (acquired) {
                MySongs.getUpdateSemaphore().release();
            }
            GalmefenLog.error(MySongs.getTag(), e);
        }
    }
}
