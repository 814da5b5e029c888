/*
 * Bridges Chartboost rewarded-video callbacks to a ChartboostRewardsWrapper. Each callback logs
 * under the wrapper's tag and tracks a "RewardedAds" analytics event labelled "Chartboost".
 * Completion sets the wrapper's reward-completed flag to true, while dismissal and load failure
 * set it to false. The close callback reads that flag to tell onAdCompletedListener whether the
 * reward was earned. done(activity) runs on click, close, completion, dismissal and load failure,
 * so one ad can call it several times.
 */
package com.callavex.piano.features.playForAds.providers;

import android.app.Activity;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class ChartboostRewardedListener extends ChartboostDelegate {
    /**
     * Passed to every done call. The wrapper's done receives it as its parent activity.
     */
    public final Activity activity;

    /**
     * Shared state holder: its reward-completed flag is written by the complete, dismiss and fail
     * callbacks and read on close.
     */
    public final ChartboostRewardsWrapper rewards;

    public ChartboostRewardedListener(ChartboostRewardsWrapper rewards, Activity activity) {
        this.rewards = rewards;
        this.activity = activity;
    }

    @Override
    public final void didCacheRewardedVideo(String location) {
        super.didCacheRewardedVideo(location);
        GalmefenLog.debug(ChartboostRewardsWrapper.TAG, "didCacheRewardedVideo");
        AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad loaded", "Chartboost", 0L);
    }

    @Override
    public final void didClickRewardedVideo(String location) {
        super.didClickRewardedVideo(location);
        GalmefenLog.debug(ChartboostRewardsWrapper.TAG, "didClickRewardedVideo");
        AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad clicked", "Chartboost", 0L);
        // A click also finishes the session through done, just as close and completion do.
        rewards.done(activity);
    }

    @Override
    public final void didCloseRewardedVideo(String location) {
        super.didCloseRewardedVideo(location);
        GalmefenLog.debug(ChartboostRewardsWrapper.TAG, "didCloseRewardedVideo");
        // Reports whichever value complete, dismiss or fail last wrote to the flag. With a
        // completed video the listener gets (true, 0); otherwise it gets (false, 0).
        if (ChartboostRewardsWrapper.isRewardCompleted(rewards)) {
            rewards.onAdCompletedListener.onAdCompleted(true, 0);
            // When the flag is set, "Video Ad complete" is tracked here as well as in
            // didCompleteRewardedVideo, so analytics records it once per callback.
            AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Video Ad complete", "Chartboost", 0L);
        } else {
            rewards.onAdCompletedListener.onAdCompleted(false, 0);
            AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad Dismiss Clicked", "Chartboost", 0L);
        }
        rewards.done(activity);
    }

    /**
     * Marks the video as watched; the completion listener hears it once, on close.
     */
    @Override
    public final void didCompleteRewardedVideo(String location, int reward) {
        // Sets only the flag. The listener is told later, in didCloseRewardedVideo. The reward
        // amount is logged below but not stored.
        ChartboostRewardsWrapper.setRewardCompleted(rewards, true);
        GalmefenLog.debug(ChartboostRewardsWrapper.TAG, "didCompleteRewardedVideo " + reward);
        AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Video Ad complete", "Chartboost", 0L);
        rewards.done(activity);
    }

    @Override
    public final void didDismissRewardedVideo(String location) {
        super.didDismissRewardedVideo(location);
        // Clears the flag so that a later close reports the ad as not earned.
        ChartboostRewardsWrapper.setRewardCompleted(rewards, false);
        GalmefenLog.debug(ChartboostRewardsWrapper.TAG, "didDismissRewardedVideo");
        AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad Dismiss Clicked", "Chartboost", 0L);
        rewards.done(activity);
    }

    @Override
    public final void didDisplayRewardedVideo(String location) {
        super.didDisplayRewardedVideo(location);
        GalmefenLog.debug(ChartboostRewardsWrapper.TAG, "didDisplayRewardedVideo");
        AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Video Ad started", "Chartboost", 0L);
    }

    @Override
    public final void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        super.didFailToLoadRewardedVideo(location, error);
        // Clears the flag so that a stale true from an earlier ad is not reported on the next
        // close.
        ChartboostRewardsWrapper.setRewardCompleted(rewards, false);
        GalmefenLog.debug(ChartboostRewardsWrapper.TAG, "didFailToLoadRewardedVideo " + error.toString());
        AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad Fetch Failed", "Chartboost", 0L);
        rewards.done(activity);
    }

    @Override
    public final void didInitialize() {
        super.didInitialize();
        GalmefenLog.debug(ChartboostRewardsWrapper.TAG, "didInitialize");
        // Initialization is tracked with the same "Ad loaded" action as a cached video.
        AnalyticsWrapper.getAnalytics().trackEvent("RewardedAds", "Ad loaded", "Chartboost", 0L);
    }
}
