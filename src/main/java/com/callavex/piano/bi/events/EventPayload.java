/*
 * Wraps a JSONObject with typed, synchronized getters and setters. Getters return null when a key
 * is missing or cannot be read as the type, and setters swallow JSON errors. Nested payloads
 * returned by getPayload share the parent's child object, so writes through them show up in the
 * parent.
 */
package com.callavex.piano.bi.events;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of an event, stored as JSON.
 */
public class EventPayload {
    JSONObject kv;

    public EventPayload() {
        kv = new JSONObject();
    }

    public synchronized Boolean getBoolean(String key) {
        try {
            return kv.getBoolean(key);

        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized Date getDate(String key) {
        try {
            // Dates are stored as seconds; a stored 1.5 reads back as 1500 ms.
            final Double ms = kv.getDouble(key) * 1000.0;
            return new Date(ms.longValue());

        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized Float getFloat(String key) {
        try {
            return Double.valueOf(kv.getDouble(key)).floatValue();

        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized Integer getInteger(String key) {
        try {
            return kv.getInt(key);

        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized EventPayload getPayload(String key) {
        // The child view is found, or created and attached, by the two-argument constructor below.
        return new EventPayload(this, key);
    }

    public synchronized String getString(String key) {
        // Returns null when the key is absent.
        return kv.optString(key, null);
    }

    public synchronized void mergeIn(EventPayload ep) {

        if (ep == null) {
            return;
        }

        // Holds both monitors so neither payload changes during the copy. Only top-level keys are
        // copied, overwriting same-named ones, and nested objects are shared by reference rather
        // than cloned.
        synchronized (ep) {


            Iterator<String> keys = ep.kv.keys();

            while (keys.hasNext()) { // for each item in ep
                String key = keys.next();

                try {

                    kv.put(key, ep.kv.get(key)); // insert it into this payload.

                } catch (JSONException e) {
                    // ignored
                }

            }
        }
    }

    public synchronized void putBoolean(String key, Boolean b) {
        try {
            kv.put(key, b);

        } catch (JSONException e) {
            // ignored
        }
    }

    public synchronized void putDate(String key, Date date) {
        try {

            if (date == null) {
                // A null date removes the key; otherwise milliseconds become seconds, e.g. 1500 ms
                // is stored as 1.5.
                kv.remove(key);
            } else {
                final long msec = date.getTime();
                kv.put(key, msec / 1000.0);
            }

        } catch (JSONException e) {
            // ignored
        }
    }

    public synchronized void putFloat(String key, Float f) {
        try {
            kv.put(key, f);

        } catch (JSONException e) {
            // ignored
        }
    }

    public synchronized void putInteger(String key, Integer integer) {
        try {
            kv.put(key, integer);

        } catch (JSONException e) {
            // ignored
        }
    }

    public synchronized void putPayload(String key, EventPayload ep) {
        try {
            // A null payload passes null to put, which removes the key.
            kv.put(key, ep != null ? ep.kv : null);

        } catch (JSONException e) {
            // ignored
        }
    }

    public synchronized void putString(String key, String val) {
        try {
            kv.put(key, val);

        } catch (JSONException e) {
            // ignored
        }
    }

    public EventPayload(EventPayload parent, String key) {

        synchronized (parent) {
            try {
                // Reuses an existing child object so this view writes into the parent's JSON.
                kv = parent.kv.getJSONObject(key);

            } catch (JSONException e) {
                // no child object yet: create one and attach it to the parent
                JSONObject child = kv = new JSONObject();

                try {
                    // Any non-object value under the key is replaced by the new child.
                    parent.kv.put(key, child);

                } catch (JSONException e1) {
                    // ignored
                }
            }
        }
    }

}
