/*
 * Runs one of three deferred actions, chosen by the type code given with its target. Type 0 treats
 * the target as a ResultCallback and reports the advertising id: it uses the value cached in
 * DeviceUtils, or calls getAdIdUnchecked when nothing is cached. Type 1 recreates an Activity and
 * then clears that Activity class's configuration-changed mark in LanguageUtils. Any other type
 * treats the target as a MainActivity and may ask RateUsHelper to show the rate-us request;
 * RateUsHelper.showDelayed posts this with type 2 on a main-looper handler.
 */
package com.callavex.piano.utils;

import android.app.Activity;

import com.callavex.piano.ui.activities.MainActivity;

public final class ActionRunnable implements Runnable {
    /**
     * The target's runtime type must match this code, because run() casts it without checking.
     */
    public final int type;
    public final Object target;

    public ActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // Any failure, including one from the unchecked lookup, reaches the callback as
                // the error with a null result instead of propagating.
                try {
                    GalmefenLog.debug(DeviceUtils.TAG, ">> getAdvertisingId try fetching id");
                    // Checking and reading happen under the DeviceUtils lock, so the cached value
                    // cannot change between the null check and its use.
                    synchronized (DeviceUtils.getAdvertisingIdSync()) {
                        if (DeviceUtils.getAdvertisingIdValue() == null) {
                            GalmefenLog.debug(DeviceUtils.TAG, ">> getAdvertisingId inSyncBlock id not exist");
                            ((ResultCallback) this.target).done(DeviceUtils.getAdIdUnchecked(), null);
                        } else {
                            GalmefenLog.debug(DeviceUtils.TAG, ">> getAdvertisingId inSyncBlock id exist");
                            ((ResultCallback) this.target).done(DeviceUtils.getAdvertisingIdValue(), null);
                        }
                    }
                    return;
                } catch (Throwable e) {
                    ((ResultCallback) this.target).done(null, e);
                    return;
                }
            case 1:
                Activity recreated = (Activity) this.target;
                if (recreated != null) {
                    recreated.recreate();
                    // This runs after recreate() has been requested, and the mark is cleared by
                    // the Activity's class, not by the instance.
                    LanguageUtils.clearConfigurationChanged(recreated.getClass());
                }
                return;
            default:
                MainActivity activity = (MainActivity) this.target;
                if (activity != null) {
                    try {
                        // Both conditions are checked when the delayed post runs, not when it was
                        // scheduled; if either fails, the request is dropped and not retried.
                        if (!activity.isPaused() && activity.inSongBook()) {
                            RateUsHelper.showRateUs(activity);
                            return;
                        }
                        return;
                    } catch (Exception e2) {
                        GalmefenLog.error(RateUsHelper.getTag(), e2.getMessage());
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
