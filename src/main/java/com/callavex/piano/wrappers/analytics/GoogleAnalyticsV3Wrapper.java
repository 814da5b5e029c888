/*
 * Sends Google Analytics hits through one Tracker built in the constructor from the given tracking
 * ID. Events are handed to an AsyncTask on the shared thread pool, which calls back through
 * doTrackEvent into the private innerTrackEvent, so the hit is sent off the caller's thread.
 * Screen views and session markers are sent directly on the calling thread, and exceptions are not
 * reported.
 */
package com.callavex.piano.wrappers.analytics;

import android.content.Context;
import android.os.AsyncTask;

import com.callavex.piano.GalmefenSpecificConstants;
import com.callavex.piano.utils.GalmefenLog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import tasks.TrackEventTask;

public class GoogleAnalyticsV3Wrapper implements AnalyticsServiceInterface {
    private static final String TAG = GoogleAnalyticsV3Wrapper.class.getSimpleName();

    private GoogleAnalytics analytics;

    private Tracker tracker;

    public GoogleAnalyticsV3Wrapper(Context context, String trackingId) {
        // getInstance returns the process-wide Google Analytics object; each wrapper still creates
        // its own tracker.
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(trackingId);

        // Google Analytics keeps hits from only this percentage of clients.
        tracker.setSampleRate(GalmefenSpecificConstants.ANALYTICS_GA_SAMPLE_RATE);

        // Automatic exception reporting is off, and trackException is empty, so no exceptions
        // reach Google Analytics.
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(true);
        // Auto activity tracking sends screen views as activities start, in addition to any
        // trackScreen calls.
        tracker.enableAutoActivityTracking(true);
    }

    // Lets the background task send the event through the private tracker
    public static void doTrackEvent(GoogleAnalyticsV3Wrapper wrapper, String category, String action, String label, long optEventValue) {
        // Static, so TrackEventTask in another package can reach the private sender; wrapper must
        // not be null.
        wrapper.innerTrackEvent(category, action, label, optEventValue);
    }

    @Override
    public void endSession() {
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        Map<String, String> builtMap = screenViewBuilder.build();
        // "&sc" is the Measurement Protocol session-control parameter; "end" closes the current
        // session.
        builtMap.put("&sc", "end");
        tracker.send(builtMap);
    }

    @Override
    public void startSession() {
        // setNewSession sets session control to start, so this hit opens a new session.
        tracker.send(new HitBuilders.AppViewBuilder().setNewSession().build());
    }

    @Override
    public void trackEvent(String category, String action, String label, long optEventValue) {
        // Both event methods are asynchronous; there is no synchronous path.
        trackEventAsync(category, action, label, optEventValue);
    }

    @Override
    public void trackEventAsync(String category, String action, String label, long optEventValue) {
        // THREAD_POOL_EXECUTOR runs tasks in parallel, so events can be sent in a different order
        // from the calls.
        new TrackEventTask(this, category, action, label, optEventValue)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void innerTrackEvent(String category, String action, String label, long optEventValue) {
        // Throwable is caught so a failure while building or sending a hit is logged instead of
        // escaping on the background thread.
        try {
            GalmefenLog.info(TAG, String.format("trackEvent, category=(%s),action=(%s),label=(%s),optEventValue=(%d)",
                    category, action, label, optEventValue));
            tracker.send(
                    new HitBuilders.EventBuilder()
                            .setCategory(category)
                            .setAction(action)
                            .setLabel(label)
                            .setValue(optEventValue).build()
            );
        } catch (Throwable throwable) {
            GalmefenLog.error(TAG, throwable.getMessage());
        }
    }

    @Override
    public void trackScreen(String screenName) {
        try {
            // The screen name stays set on the tracker, so later hits, including events, carry it
            // until it is changed.
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Throwable throwable) {
            GalmefenLog.error(TAG, throwable.getMessage());
        }
    }

    @Override
    public void trackException(String exceptionDescription, Throwable exception) {
    }
}
