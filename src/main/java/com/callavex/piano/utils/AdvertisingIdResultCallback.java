package com.callavex.piano.utils;

public final class AdvertisingIdResultCallback implements ResultCallback {
    public final ResultCallback callback;

    public AdvertisingIdResultCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }

    @Override // com.callavex.piano.utils.ResultCallback
    public final void done(Object obj, Throwable th) {
        // The cached ID is set before the caller is notified, even to null on failure.
        String str = (String) obj;
        DeviceUtils.setAdvertisingIdValue(str);
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // The wrapped callback is notified before the result is logged.
            resultCallback.done(str, th);
        }
        if (th != null) {
            GalmefenLog.error(DeviceUtils.TAG, th.getMessage());
            return;
        }
        GalmefenLog.debug(DeviceUtils.TAG, "AdId = " + str);
    }
}
