/*
 * Gates a wrapped play-for-ads provider on user eligibility and keeps the screen awake while an ad
 * plays. canShow combines the subscription state with settings values for the feature switch,
 * saved-song count and app run count, and caches the result with a timestamp. show sets
 * FLAG_KEEP_SCREEN_ON, asks canShow, and only then delegates to the wrapped provider. On success
 * it records the time in seconds. done clears the flag again.
 */
package com.callavex.piano.features.playForAds.providers;

import android.app.Activity;
import android.view.WindowManager;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ads.AdProvider;
import com.callavex.piano.wrappers.ads.AdProviderDecorator;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class PlayForAdConditionsDecorator extends AdProviderDecorator {

    private static final String TAG = PlayForAdConditionsDecorator.class.getSimpleName();
    private static final long TIMER_DIFF_MILLIS = 5 * 1000;
    /**
     * Starts false, with its timestamp set at construction.
     */
    private AtomicBoolean cachedResult = new AtomicBoolean(false);
    /**
     * Holds the wall-clock time in milliseconds of the last evaluation. The cache is only used
     * when getAdProvider() returns null and less than TIMER_DIFF_MILLIS has passed.
     */
    private AtomicLong cachedResultTimer = new AtomicLong(System.currentTimeMillis());

    public PlayForAdConditionsDecorator(AdProvider playForAdProvider) {
        super(playForAdProvider);
    }

    public boolean canShow() {
        GalmefenLog.debug(TAG, ">> canShow?");

        // A non-null wrapped provider forces a fresh evaluation on every call. With a null
        // provider, a result computed at t=10000 is reused at t=14000 and recomputed at t=15001.
        if(getAdProvider() !=null || System.currentTimeMillis() > cachedResultTimer.get() + TIMER_DIFF_MILLIS) {
            GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
            // A Boolean that is unboxed in the final check, so a null value there would throw
            // NullPointerException.
            Boolean isPlayForAdsEnabled = galmefenSettings.isPlayForAdsEnabled();
            // Inclusive comparison: 10 saved songs against a barrier of 10 passes, and 9 does not.
            boolean minSongsBeforePlayForAd = galmefenSettings.getMySongs().size() >= galmefenSettings.getPlayForAdsMinPlayedBarrier();
            boolean minSessionSongsBeforePlayForAd = galmefenSettings.getApplicationRunCount() >= galmefenSettings.getPlayForAdsMinSessionsBarrier();
            int userTotalPlayCount = galmefenSettings.getMySongs().size();
            Integer playForAdTotalBarrier = galmefenSettings.getPlayForAdsMinPlayedBarrier();
            long sessionsCount = galmefenSettings.getApplicationRunCount();
            Integer playForAdSessionsBarrier = galmefenSettings.getPlayForAdsMinSessionsBarrier();

            GalmefenLog.debug(TAG, "<< canShow isPlayForAdsEnabled=" + isPlayForAdsEnabled + ",minSongsBeforePlayForAd=" + minSongsBeforePlayForAd + ",minSessionSongsBeforePlayForAd=" + minSessionSongsBeforePlayForAd + ",userPlayCount=" + userTotalPlayCount + ",userPlayBarrier=" + playForAdTotalBarrier + ", sessionsCount=" + sessionsCount +", sessionsBarrier=" +playForAdSessionsBarrier);
            // A subscription short-circuits the rest, so subscribers always get false.
            boolean canShow = !SubscriptionsHelperBase.hasSubscription() && isPlayForAdsEnabled && minSongsBeforePlayForAd && minSessionSongsBeforePlayForAd;
            cachedResult.set(canShow);
            // The timestamp is refreshed only when a value is computed, never on a cache hit.
            cachedResultTimer.set(System.currentTimeMillis());
        }
        return cachedResult.get();
    }

    @Override
    public boolean done(Activity parent) {
        if(parent != null) {
            // Undoes the flag set in show. Returns true even for a null parent, and does not pass
            // the call on to the wrapped provider.
            parent.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return true;
    }

    @Override
    public boolean show(Activity currentActivity) {
        if (currentActivity != null) {
            // Added before the eligibility check, so the flag stays set even when nothing is
            // shown, until done clears it.
            currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (canShow()) {
            boolean result = super.show(currentActivity);
            if (result) {
                long currentTimeInSeconds = DateUtils.getCurrentTimeInSeconds();
                // Recorded only when the wrapped provider reports that it showed an ad.
                GalmefenSettings.getInstance().setLastPlayForAdTimeInSeconds(currentTimeInSeconds);
            }
            return result;
        }
        GalmefenLog.debug(TAG, ">> show false");
        return false;
    }

}
