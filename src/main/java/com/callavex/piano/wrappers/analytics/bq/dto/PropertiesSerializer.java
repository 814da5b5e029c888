/*
 * Converts any properties object into pretty-printed JSON using one shared Gson. When Gson fails,
 * it returns a small error JSON instead of throwing.
 */
package com.callavex.piano.wrappers.analytics.bq.dto;

import app.util.TextHelpers;

import com.callavex.piano.utils.GalmefenLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PropertiesSerializer {

    private final static String TAG = PropertiesSerializer.class.getSimpleName();
    /**
     * A single instance is shared by every call, and Gson instances can be used from several
     * threads.
     */
    public static Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public static <T extends BasePropertiesObject> String toJsonString(T props) {
        // Passing the runtime class makes Gson write the subclass fields as well as the base ones.
        // props must be non-null, because getClass runs outside the try block.
        Class<? extends BasePropertiesObject> className = props.getClass();
        return toJsonStringSongEnd(props, className);
    }

    private static <T extends BasePropertiesObject> String toJsonStringSongEnd(T props, Class<? extends BasePropertiesObject> className) {
        String json = null;
        try {
            json = gson.toJson(props, className);
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
            // The result has the form {"error":"message"}, built from the exception text.
            json = TextHelpers.concatThree("{\"error\":\"", e.getMessage(), "\"}");
        }
        return json;
    }

}
