package com.callavex.piano.utils;

import com.callavex.piano.GalmefenSettings;

/**
 * Utils class for checking bad connection related stuff
 */
public class BadConnectionUtils {

    private static final String TAG = BadConnectionUtils.class.getSimpleName();

    /**
     * @return true if user wasn't connected to the internet for a long time (see GalmefenSettings for exact amount)
     */
    public static boolean isUserDisconnectedLongTime() {
        long lastSuccessCallMillis = GalmefenSettings.getInstance().getLastConnectionDateMillis();
        long now = System.currentTimeMillis();
        // A stored time of 0 or less means no successful call was ever recorded, so a user who has
        // never connected is not reported as long disconnected.
        return lastSuccessCallMillis > 0 &&
                (now - lastSuccessCallMillis) > GalmefenSettings.getInstance().getMaxOfflineTimeBeforePopupMillis();
    }
}
