/*
 * Carries one token result to a GetTokenCallback as a Runnable. GooglePlusHelper posts it to its
 * main-looper handler, so the callback runs on the UI thread.
 */
package com.callavex.piano.wrappers.googleplus;

import com.callavex.piano.utils.GalmefenLog;

public final class CallbackRunner implements Runnable {
    public final GooglePlusHelper.GetTokenCallback callback;
    public final String token;
    public final Throwable error;

    public CallbackRunner(GooglePlusHelper.GetTokenCallback callback, String token, Throwable error) {
        this.callback = callback;
        this.token = token;
        this.error = error;
    }

    @Override
    public final void run() {
        GooglePlusHelper.GetTokenCallback callback = this.callback;
        GalmefenLog.debug("GooglePlusHelper", ">> runCallbackInUi , callback = " + callback);
        // The callback can be null here, because GooglePlusHelper holds it weakly and it may
        // already be gone. In that case the result is dropped silently.
        if (null != callback) {
            callback.done(token, error);
        }
        GalmefenLog.debug("GooglePlusHelper", "<< runCallbackInUi");
    }
}
