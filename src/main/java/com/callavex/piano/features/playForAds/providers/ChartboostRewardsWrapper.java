package com.callavex.piano.features.playForAds.providers;

import android.app.Activity;
import android.view.WindowManager;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ads.BaseAdProvider;
import com.chartboost.sdk.Chartboost;

import java.util.Map;

/**
 * Rewarded video provider backed by Chartboost, kept as a single lazily created instance. The SDK
 * events reach ChartboostRewardedListener, which reports to the completion listener.
 */
public class ChartboostRewardsWrapper extends BaseAdProvider {

    public static final String TAG = ChartboostRewardsWrapper.class.getSimpleName();

    /**
     * The same location is used to cache, check and show, so all three refer to one slot.
     */
    private static final String LOCATION = "Default";

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static ChartboostRewardsWrapper instance;

    /**
     * Set when a video was watched to the end, cleared when one is dismissed or fails to load.
     */
    private boolean rewardCompleted;

    private ChartboostRewardsWrapper() {
    }

    public static ChartboostRewardsWrapper getInstance() {
        if (null == instance) {
            instance = new ChartboostRewardsWrapper();
        }
        return instance;
    }

    public static boolean isRewardCompleted(ChartboostRewardsWrapper wrapper) {
        return wrapper.rewardCompleted;
    }

    public static void setRewardCompleted(ChartboostRewardsWrapper wrapper, boolean completed) {
        wrapper.rewardCompleted = completed;
    }

    @Override
    public String getName() {
        return "Chartboost" + " (Rewards)";
    }

    @Override
    public void init(Activity activity, Map<String, Object> options) {
        // Start must come before onCreate and the delegate, and caching comes last because it
        // needs a started SDK.
        Chartboost.startWithAppId(activity, "YOUR_CHARTBOOST_APP_ID",
                "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.onCreate(activity);
        Chartboost.setDelegate(new ChartboostRewardedListener(this, activity));
        // Caches the first video at start-up, so isAvailable may already find it ready.
        Chartboost.cacheRewardedVideo(LOCATION);
    }

    /**
     * Asking for availability also starts a load when nothing is cached, so a later call may find
     * the video ready.
     */
    @Override
    public boolean isAvailable() {
        boolean available = Chartboost.hasRewardedVideo(LOCATION);
        GalmefenLog.info(TAG, "isAvailable:" + available);
        if (!available) {
            Chartboost.cacheRewardedVideo(LOCATION);
        }
        return available;
    }

    /**
     * Nothing to do on pause. The keep-screen-on flag is cleared in done instead.
     */
    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public boolean show(Activity activity) {
        if (null != activity) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Cleared before each show, so a completion left over from the previous video cannot count
        // for this one.
        rewardCompleted = false;
        Chartboost.showRewardedVideo(LOCATION);
        // Returns true even if nothing is cached; failure arrives later through
        // didFailToLoadRewardedVideo.
        return true;
    }

    /**
     * Ends an ad flow: undoes the keep-screen-on flag that show set.
     */
    @Override
    public boolean done(Activity activity) {
        // A null activity is skipped. done always returns true.
        if (null != activity) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        return true;
    }
}
