/*
 * Wraps a ResultCallback so that each advertising-id result is first stored in DeviceUtils, then
 * forwarded to the wrapped callback if there is one, and finally logged either as an error or as
 * the id.
 */
package com.callavex.piano.utils;

public final class AdvertisingIdResultCallback implements ResultCallback {
    public final ResultCallback callback;

    public AdvertisingIdResultCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // com.callavex.piano.utils.ResultCallback
    public final void done(Object result, Throwable error) {
        String advertisingId = (String) result;
        // The value is stored even on failure, so a failed fetch with a null result replaces the
        // cached id with null.
        DeviceUtils.setAdvertisingIdValue(advertisingId);
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.done(advertisingId, error);
        }
        if (error != null) {
            GalmefenLog.error(DeviceUtils.TAG, error.getMessage());
            return;
        }
        GalmefenLog.debug(DeviceUtils.TAG, "AdId = " + advertisingId);
    }
}
