/*
 * Shared contract for interstitial and rewarded ad providers, which the factory, the decorators
 * and the concrete ad SDK wrappers implement.
 */
package com.callavex.piano.wrappers.ads;

import android.app.Activity;

import java.util.Map;

public interface AdProvider {

    void init(Activity activity, Map<String, Object> options);

    boolean isAvailable();
    void onPause(Activity activity);
    void onResume(Activity activity);

    boolean show(Activity activity);
    boolean done(Activity activity);
    void onDestroy(Activity activity);

    void setListener(OnAdCompletedListener listener);

    String getName();

    /**
     * Given the outcome of a finished ad: whether it completed and the reward amount, which is 0
     * when there was none.
     */
    interface OnAdCompletedListener {
        void onAdCompleted(boolean completed, int reward);
    }
}
