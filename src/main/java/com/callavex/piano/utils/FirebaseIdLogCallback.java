/*
 * Logs the outcome of a Firebase Installation ID initialization without acting on it. The id goes
 * to debug output, which GalmefenLog discards, and a failure goes to the error log together with
 * its exception.
 */
package com.callavex.piano.utils;

public final class FirebaseIdLogCallback implements DeviceUtils.DeviceIdCallback {
    @Override // com.callavex.piano.utils.DeviceUtils.DeviceIdCallback
    public final void onDeviceIdRetrieved(String str) {
        GalmefenLog.debug(DeviceUtils.TAG, "Firebase Installation ID initialized: " + str);
    }

    @Override // com.callavex.piano.utils.DeviceUtils.DeviceIdCallback
    public final void onError(Exception exc) {
        GalmefenLog.error(DeviceUtils.TAG, "Failed to initialize Firebase Installation ID", exc);
    }
}
