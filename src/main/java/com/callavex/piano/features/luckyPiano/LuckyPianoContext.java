/*
 * Keeps the activity for the lucky piano feature under one key through the inherited get and put
 * calls, returning itself so calls chain.
 */
package com.callavex.piano.features.luckyPiano;

import android.app.Activity;

import com.callavex.piano.features.FeatureContext;

public class LuckyPianoContext extends FeatureContext {

    public Activity getActivity() {
        return (Activity) get("ACTIVITY");
    }

    public LuckyPianoContext withActivity(Activity activity) {
        put("ACTIVITY", activity);
        return this;
    }
}
