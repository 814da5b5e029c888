/*
 * Finishes a Firebase Installation ID fetch. It first marks the attempt in DeviceUtils. On success
 * it caches and logs the id and passes it to the callback; on failure it logs the exception and
 * passes the legacy device id instead.
 */
package com.callavex.piano.utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FirebaseIdCompleteListener implements OnCompleteListener {
    public final DeviceUtils.DeviceIdCallback callback;

    public FirebaseIdCompleteListener(DeviceUtils.DeviceIdCallback deviceIdCallback) {
        this.callback = deviceIdCallback;
    }

    @Override
    public final void onComplete(Task task) {
        // The attempt is marked before the outcome is checked, so a failed fetch also counts as
        // attempted.
        DeviceUtils.markFirebaseIdFetchAttempted();
        if (!task.isSuccessful()) {
            GalmefenLog.error(DeviceUtils.TAG, "Fetching Firebase Installation ID failed", task.getException());
            // Failure is reported through onDeviceIdRetrieved with the fallback id, and the
            // callback's onError is not called here.
            this.callback.onDeviceIdRetrieved(DeviceUtils.getLegacyDeviceIdCompat());
            return;
        }
        String str = (String) task.getResult();
        DeviceUtils.setCachedFirebaseInstallationIdValue(str);
        GalmefenLog.debug(DeviceUtils.TAG, "Firebase Installation ID: " + str);
        this.callback.onDeviceIdRetrieved(str);
    }
}
