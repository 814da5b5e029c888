/*
 * Holds the pending report as a JSON array, appending single payloads or copying another array's
 * elements in order.
 */
package com.callavex.bi;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a queue of events to be flushed by the report
 */
class BIEventsReport {
    private static final String TAG = BIEventsReport.class.getSimpleName();
    private JSONArray events;

    public BIEventsReport() {
        events = new JSONArray();
    }

    public void addEvent(JSONObject payload) {
        events.put(payload);
    }

    public void addEvents(JSONArray otherEvents) {
        for (int i = 0; i < otherEvents.length(); i++) {
            try {
                // An element that cannot be read is logged and skipped, and the rest are still
                // copied.
                Object e = otherEvents.get(i);
                events.put(e);
            } catch (JSONException e) {
                Log.e(TAG, "can't add event", e);
            }
        }
    }

    public int eventsCount() {
        return events.length();
    }

    /**
     * Returns the live array, not a copy.
     */
    public JSONArray getEvents() {
        return events;
    }
}
