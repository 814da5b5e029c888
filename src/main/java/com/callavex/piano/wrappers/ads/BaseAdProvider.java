/*
 * Shared base for concrete ad providers. It holds the completion listener that subclasses report
 * results to.
 */
package com.callavex.piano.wrappers.ads;

import android.app.Activity;

public abstract class BaseAdProvider implements AdProvider {

    public OnAdCompletedListener onAdCompletedListener;

    @Override
    public void onDestroy(Activity activity) {
        // Drops the listener so a destroyed provider reports no more results.
        onAdCompletedListener = null;
    }

    @Override
    public boolean done(Activity activity) {
        // The default done does nothing and answers false.
        return false;
    }

    @Override
    public void setListener(OnAdCompletedListener listener) {
        onAdCompletedListener = listener;
    }

}
