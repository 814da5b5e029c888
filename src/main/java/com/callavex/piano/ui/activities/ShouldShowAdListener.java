/*
 * Ad-completion listener that logs the provider name after the ad ends, moves on to the piano game
 * fragment, and then tells the provider it is done. It ignores both the completion flag and the
 * play count.
 */
package com.callavex.piano.ui.activities;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ads.AdProvider;

public final class ShouldShowAdListener
implements AdProvider.OnAdCompletedListener
{

    public final GameActivity activity;
    public final AdProvider adProvider;

    public ShouldShowAdListener(final GameActivity a, final AdProvider ap) {
        activity = a;
        adProvider = ap;
    }

    @Override
    public final void onAdCompleted(final boolean isCompleted, final int numPlays) {
        GalmefenLog.info(GameActivity.TAG, "shouldShowAd onAdComplete adProvider: " + adProvider.getName());
        GameActivity.invokeBeforeShowPianoGameFragment(activity);
        adProvider.done(activity);
    }
}
