// Stand-in for the Chartboost SDK (not served by the registry): no ad is available unless a test makes one available.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    private static boolean adAvailable;
    private static boolean started;
    private static ChartboostDelegate delegate;
    private static final Set<String> cachedInterstitials = new HashSet<>();
    private static final Set<String> cachedRewardedVideos = new HashSet<>();
    private static final int REWARD_AMOUNT = 10;

    private Chartboost() {
    }

    /**
     * Test hook: while true, interstitial and rewarded video requests fill; otherwise they fail
     * with NO_AD_FOUND.
     */
    public static void setAdAvailableForTest(boolean available) {
        adAvailable = available;
    }

    /**
     * The delegate hears didInitialize later on the main thread.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = true;
        post(() -> {
            ChartboostDelegate current = delegate;
            if (current != null) {
                current.didInitialize();
            }
        });
    }

    /**
     * These lifecycle calls do nothing here, unlike the Chartboost SDK, which tracks the activity
     * through them.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /**
     * No ad is ever on screen here, so the back press is never consumed.
     */
    public static boolean onBackPressed() {
        return false;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static synchronized boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    /**
     * The delegate hears the cache result later on the main thread.
     */
    public static void cacheInterstitial(String location) {
        final boolean filled = adAvailable && started;
        post(() -> {
            ChartboostDelegate current = delegate;
            if (filled) {
                synchronized (Chartboost.class) {
                    cachedInterstitials.add(location);
                }
                if (current != null) {
                    current.didCacheInterstitial(location);
                }
            } else if (current != null) {
                current.didFailToLoadInterstitial(location, started
                        ? CBError.CBImpressionError.NO_AD_FOUND
                        : CBError.CBImpressionError.SESSION_NOT_STARTED);
            }
        });
    }

    /**
     * Shows a cached ad, or one loaded on the spot, and closes it at once: displayed, then
     * dismissed. Without an ad the delegate hears a load failure.
     */
    public static void showInterstitial(String location) {
        final boolean filled;
        synchronized (Chartboost.class) {
            filled = cachedInterstitials.remove(location) || (adAvailable && started);
        }
        post(() -> {
            ChartboostDelegate current = delegate;
            if (current == null) {
                return;
            }
            if (filled) {
                current.didDisplayInterstitial(location);
                current.didDismissInterstitial(location);
            } else {
                current.didFailToLoadInterstitial(location, started
                        ? CBError.CBImpressionError.NO_AD_FOUND
                        : CBError.CBImpressionError.SESSION_NOT_STARTED);
            }
        });
    }

    public static synchronized boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    /**
     * The delegate hears the cache result later on the main thread.
     */
    public static void cacheRewardedVideo(String location) {
        final boolean filled = adAvailable && started;
        post(() -> {
            ChartboostDelegate current = delegate;
            if (filled) {
                synchronized (Chartboost.class) {
                    cachedRewardedVideos.add(location);
                }
                if (current != null) {
                    current.didCacheRewardedVideo(location);
                }
            } else if (current != null) {
                current.didFailToLoadRewardedVideo(location, started
                        ? CBError.CBImpressionError.NO_AD_FOUND
                        : CBError.CBImpressionError.SESSION_NOT_STARTED);
            }
        });
    }

    /**
     * Plays a cached video, or one loaded on the spot, to the end: displayed, completed with its
     * reward, closed, then dismissed. Without a video the delegate hears a load failure.
     */
    public static void showRewardedVideo(String location) {
        final boolean filled;
        synchronized (Chartboost.class) {
            filled = cachedRewardedVideos.remove(location) || (adAvailable && started);
        }
        post(() -> {
            ChartboostDelegate current = delegate;
            if (current == null) {
                return;
            }
            if (filled) {
                current.didDisplayRewardedVideo(location);
                // The reward is always 10 here; the SDK reports the amount configured for the
                // location.
                current.didCompleteRewardedVideo(location, REWARD_AMOUNT);
                current.didCloseRewardedVideo(location);
                current.didDismissRewardedVideo(location);
            } else {
                current.didFailToLoadRewardedVideo(location, started
                        ? CBError.CBImpressionError.NO_AD_FOUND
                        : CBError.CBImpressionError.SESSION_NOT_STARTED);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
