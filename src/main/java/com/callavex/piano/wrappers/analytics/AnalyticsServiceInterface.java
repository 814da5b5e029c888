/*
 * Analytics back-end contract: session start and end, events with category, action, label and a
 * numeric value, screen views and exceptions.
 */
package com.callavex.piano.wrappers.analytics;

public interface AnalyticsServiceInterface {

    void startSession();
    void endSession();

    void trackEvent(String category, String action, String label, long optEventValue);

    void trackEventAsync(String category, String action, String label, long optEventValue);

    void trackScreen(String screenName);

    void trackException(String exceptionDescription, Throwable exception);
}
