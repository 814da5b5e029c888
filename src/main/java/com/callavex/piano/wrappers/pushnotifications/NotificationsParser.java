/*
 * Turns a JSON string into an instance of the given class with a default Gson. A null string or
 * any parsing failure is logged and returns null, so callers must check for null.
 */
package com.callavex.piano.wrappers.pushnotifications;

import com.callavex.piano.utils.GalmefenLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class NotificationsParser {

    private static final String TAG = "NotificationsParser";

    public static<T> T parse(String json, Class<T> objectClass){
        if (null != json) {
            try {
                Gson gson = new GsonBuilder().create();
                return gson.fromJson(json, objectClass);
            } catch (Throwable t) {
                GalmefenLog.error(TAG, t.getMessage());
                return null;
            }
        } else {
            GalmefenLog.error(TAG, "json null");
            return null;
        }
    }
}
