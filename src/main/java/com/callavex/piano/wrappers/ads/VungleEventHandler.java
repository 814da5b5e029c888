/*
 * Receives Vungle SDK callbacks for the rewarded placement and turns each one into analytics
 * events. It reads its VungleInitHandler, which VungleWrapper.init fills with the wrapper and the
 * activity. When an ad ends, or cannot be played, it passes the result to
 * VungleWrapper.dispatchCompletion, and the wrapper then forwards it to its completion listener on
 * the UI thread. A failure to play also clears the keep-screen-on flag that VungleWrapper.show
 * set.
 */
package com.callavex.piano.wrappers.ads;

import callbacks.VungleInitHandler;

import android.app.Activity;
import android.view.WindowManager;

import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class VungleEventHandler implements com.vungle.publisher.VungleAdEventListener {
    public final VungleInitHandler adState;

    public VungleEventHandler(final VungleInitHandler adState) {
        this.adState = adState;
    }

    @Override
    public final void onAdEnd (String placementReferenceId, boolean isCompleted, boolean wasCallToActionClicked) {
        GalmefenLog.debug(VungleWrapper.TAG, "onVideoView, isCompleted : " + isCompleted);
        VungleInitHandler state = this.adState;

        // The cast relies on VungleWrapper.init storing itself as state.wrapper. The listener is
        // told first, so the result does not wait on the analytics calls.
        VungleWrapper.dispatchCompletion((VungleWrapper)state.wrapper,isCompleted);
        if (isCompleted) {
            AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Video Ad complete", "Vungle", 0);
        }
        else {
            // Any ad that ends without completing is recorded as a dismissal.
            AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad Dismiss Clicked", "Vungle", 0);
        }
        GalmefenLog.debug(VungleWrapper.TAG, "onAdEnd wasCallToActionClicked:" + wasCallToActionClicked);
        // A click is recorded in addition to the complete or dismiss event above.
        if (wasCallToActionClicked) {
            AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad clicked", "Vungle", 0);
        }
        Activity activityRef = state.activity;
        if (null != activityRef) {
            // The follow-up task goes to the UI thread only when an activity was stored. Without
            // one, nothing is posted.
            activityRef.runOnUiThread(new TaskRunnable(this, 7));
        }
    }

    @Override
    public final void onAdStart(String placementReferenceId) {
        GalmefenLog.debug(VungleWrapper.TAG, "onAdStart");
        AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Video Ad started", "Vungle", 0);

    }

    @Override
    public final void onAdAvailabilityUpdate(String placementReferenceId, boolean isAdAvailable) {
        GalmefenLog.debug(VungleWrapper.TAG, "CachedAdAvailable: " + isAdAvailable);
        // placementReferenceId is ignored here and in the other callbacks, so every placement is
        // reported under the same event names.
        if (isAdAvailable) {

            AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad loaded", "Vungle", 0);
        }
        else {
            AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad Fetch Failed", "Vungle", 0);
        }
    }

    @Override
    public final void onUnableToPlayAd(String placementReferenceId,String reason) {
        final VungleInitHandler state = this.adState;
        // A failure to play is passed to the listener as not completed, so a caller waiting for
        // the result still receives one.
        VungleWrapper.dispatchCompletion((VungleWrapper)state.wrapper,false);
        GalmefenLog.warning(VungleWrapper.TAG, "AdUnavailable: " + reason);
        AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad Fetch Failed", "Vungle", 0);
        Activity activity;
        if (null != (activity = state.activity)) {
            // Clears the flag that VungleWrapper.show added before playAd, because no ad will run
            // to its end.
            activity.getWindow()
            .clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

    }
}
