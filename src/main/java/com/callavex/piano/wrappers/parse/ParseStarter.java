/*
 * Starts the Parse SDK once with the client key, application id and server URL taken from
 * Constants, and logs the outcome.
 */
package com.callavex.piano.wrappers.parse;

import android.content.Context;

import com.callavex.piano.Constants;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.Parse;

public class ParseStarter {

    private static String TAG = "ParseStarter";

    /**
     *
     * Start Parse.
     *
     * @param context the context
     */
    public static void initParse(Context context){
        // Any failure during initialization is logged rather than thrown, so startup continues
        // without a working Parse client.
        try {
            Parse.initialize(new Parse.Configuration.Builder(context)
                    .clientKey(Constants.PARSE_CLIENT_ID)
                    .applicationId(Constants.PARSE_APPLICATION_ID)
                    .server(Constants.PARSE_SERVER_URL)
                    .build());
            GalmefenLog.info(TAG, "Parse started ok");
        } catch (Throwable exception) {
            GalmefenLog.error(TAG, "Exception starting parse", exception);
        }
    }
}
