/*
 * Holds one process-wide analytics service and builds it lazily on first access. Initialization
 * always installs a SilentAnalyticsService, whose methods do nothing, so tracking calls made
 * through getAnalytics, including those from the ad listeners, return without sending anything.
 */
package com.callavex.piano.wrappers.analytics;

import android.content.Context;

import com.callavex.piano.GalmefenApplication;

public class AnalyticsWrapper {

    /**
     * Null until the first getAnalytics or initTrackingSystem call.
     */
    private static AnalyticsServiceInterface analytics;

    public static AnalyticsServiceInterface getAnalytics() {
        if (analytics == null) {
            // Lazy setup uses the application context from the app singleton, so callers never
            // receive null.
            initTrackingSystem(GalmefenApplication.getInstance().getApplicationContext());
        }

        return analytics;
    }
    
    public static void initTrackingSystem(Context context) {
        // Each call replaces any existing service with a new silent one.
        analytics = new SilentAnalyticsService();
    }

    /**
     * Checks that the analytics subsystem has been initialized.
     * @return true if the system is initialized, false otherwise.
     */
    public static boolean isSystemInitialized() {
        return (analytics != null);
    }

    /**
     * Every method is empty, so calls are accepted and dropped without error.
     */
    public static class SilentAnalyticsService implements AnalyticsServiceInterface {

        @Override
        public void startSession() {
        }

        @Override
        public void endSession() {
        }

        @Override
        public void trackEvent(String category, String action, String label, long optEventValue) {
        }

        @Override
        public void trackEventAsync(String category, String action, String label, long optEventValue) {
        }

        @Override
        public void trackScreen(String screenName) {
        }

        @Override
        public void trackException(String exceptionDescription, Throwable exception) {
        }
    }
}
