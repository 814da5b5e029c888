/*
 * Carries one event's category, action, label and value into an AsyncTask, so that
 * GoogleAnalyticsV3Wrapper.doTrackEvent runs on a background thread; nothing happens until execute
 * is called, and nothing is returned.
 */
package tasks;

import android.os.AsyncTask;

import com.callavex.piano.wrappers.analytics.GoogleAnalyticsV3Wrapper;

/**
 * Sends one analytics event through the Google Analytics wrapper off the caller's thread.
 */
public final class TrackEventTask extends AsyncTask<Void, Void, Void> {

    private final GoogleAnalyticsV3Wrapper wrapper;
    private final String category;
    private final String action;
    private final String label;
    /**
     * Passed unchanged to doTrackEvent as the event's value.
     */
    private final long optEventValue;

    public TrackEventTask(GoogleAnalyticsV3Wrapper wrapper, String category, String action, String label, long optEventValue) {
        this.wrapper = wrapper;
        this.category = category;
        this.action = action;
        this.label = label;
        this.optEventValue = optEventValue;
    }

    @Override
    protected Void doInBackground(Void... params) {
        GoogleAnalyticsV3Wrapper.doTrackEvent(wrapper, category, action, label, optEventValue);
        // The result is Void, so onPostExecute has nothing to act on.
        return null;
    }
}
