/*
 * Converts a PropertiesObject into pretty-printed JSON with Gson, writing null fields as explicit
 * nulls, and turns a serialization failure into a one-field error object.
 */
package com.callavex.piano.wrappers.analytics.songsreporting;

import com.callavex.piano.utils.SimonLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PropertiesSerializer {
    private static final String TAG = PropertiesSerializer.class.getSimpleName();
    private static Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().create();


    private static String toJsonStringP(PropertiesObject propertiesObject) {
        String json;
        try {
            json = gson.toJson(propertiesObject, PropertiesObject.class);
        } catch (Exception e) {
            SimonLog.error(TAG, e.getMessage());
            // The exception message is logged and embedded as the error value; a null message
            // yields the text null there, and SimonLog.error skips logging it.
            return String.format("{\"error\":\"%s\"}", e.getMessage());
        }

        return json;


    }

    public static String toJsonString(PropertiesObject propertiesObject){
        return toJsonStringP(propertiesObject);    }
}
