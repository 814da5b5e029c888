// Stand-in for the Vungle SDK (not served by the registry): no ad is available unless a test makes one available.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();
    private static boolean adAvailable;

    private final List<VungleAdEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> loadedPlacements = new HashSet<>();
    private boolean initialized;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    /**
     * Test hook: while true, loadAd makes the placement playable; otherwise it stays unavailable.
     */
    public static void setAdAvailableForTest(boolean available) {
        adAvailable = available;
    }

    /**
     * The listener hears onSuccess later on the main thread.
     */
    public void init(Context context, String appId, String[] placementIds, VungleInitListener initListener) {
        post(() -> {
            initialized = true;
            if (initListener != null) {
                initListener.onSuccess();
            }
        });
    }

    public void addEventListeners(VungleAdEventListener... eventListeners) {
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public synchronized boolean isAdPlayable(String placementReferenceId) {
        return loadedPlacements.contains(placementReferenceId);
    }

    /**
     * Ignored before init has finished; otherwise listeners hear the availability later on the
     * main thread.
     */
    public void loadAd(String placementReferenceId) {
        final boolean filled = adAvailable;
        post(() -> {
            if (!initialized) {
                return;
            }
            if (filled) {
                synchronized (this) {
                    loadedPlacements.add(placementReferenceId);
                }
            }
            for (VungleAdEventListener listener : listeners) {
                listener.onAdAvailabilityUpdate(placementReferenceId, filled);
            }
        });
    }

    /**
     * Plays a loaded ad to the end (start, then a successful end), or reports onUnableToPlayAd,
     * later on the main thread.
     */
    public void playAd(String placementReferenceId, AdConfig adConfig) {
        final boolean playable;
        synchronized (this) {
            playable = loadedPlacements.remove(placementReferenceId);
        }
        post(() -> {
            for (VungleAdEventListener listener : listeners) {
                if (playable) {
                    listener.onAdStart(placementReferenceId);
                    listener.onAdEnd(placementReferenceId, true, false);
                } else {
                    listener.onUnableToPlayAd(placementReferenceId, "Ad is not playable");
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
