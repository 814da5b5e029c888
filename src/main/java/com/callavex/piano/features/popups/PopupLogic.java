/*
 * Base class for configured popups. The constructor copies name, cap, interval and minimum run
 * count from PopupConfigDetails. didShowPopup runs a fixed series of gates: minimum runs (SONGBOOK
 * only), per-popup cap, per-popup interval, and a shared spacing since the last songbook popup.
 * After these it calls the subclass's didCheckAndShowPopup. Only when that hook returns true does
 * it increment the popup's stored run count and record its run time, which feeds the cap and
 * interval gates on later calls.
 */
package com.callavex.piano.features.popups;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;

public abstract class PopupLogic {

    private static final String TAG = PopupLogic.class.getSimpleName();

    private final PopupType configName;
    private final int cap;
    private final int interval;
    private final int minRunCount;
    private static final int CAP_UNLIMITED = -1;

    /**
     * Where the popup is requested. Only SONGBOOK enforces minRunCount.
     */
    public enum Context {
        SONGBOOK,
        AFTERSONG
    }

    public PopupLogic(PopupConfigDetails details) {
        // An unknown name throws IllegalArgumentException from valueOf, and a null name throws
        // NullPointerException.
        configName = PopupType.valueOf(details.getPopup().toUpperCase());
        cap = details.getCap();
        interval = details.getInterval();
        minRunCount = details.getMinRunCount();
    }

    public final boolean didShowPopup(AppCompatActivity activity) {
        // Defaults to SONGBOOK, so the minimum-run gate applies.
        return didShowPopup(activity, Context.SONGBOOK);
    }

    public PopupType getConfigName() {
        return configName;
    }

    /**
     * Empty hooks that subclasses may override. The base class never calls them itself.
     */
    public void setup(AppCompatActivity activity) {
    }

    public void requestNew(AppCompatActivity activity) {
    }

    public void reset() {
        // Clears this popup's stored counters in settings, keyed by configName.
        GalmefenSettings.getInstance().resetPopupItem(configName);
    }

    public final boolean didShowPopup(Activity activity, Context context) {

        GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();
        long applicationRunCount = galmefenSettings.getApplicationRunCount();
        // minRunCount 3 blocks runs 1 to 3 and first allows run 4.
        if (context == Context.SONGBOOK && minRunCount >= applicationRunCount) {
            GalmefenLog.info(TAG, "Popup " + configName
                    + " not showing due to not enough runs. minRunCount=" + minRunCount
                    + " applicationRunCount=" + applicationRunCount);
            return false;
        }

        int popupRunCount = galmefenSettings.getRunCountFromSongbook(configName);
        // With a cap of 2, a popup already run twice is blocked. -1 skips the check.
        if (cap != CAP_UNLIMITED && popupRunCount >= cap) {
            GalmefenLog.info(TAG, "Popup " + configName
                    + " not showing due to cap limit. cap=" + cap + " popupRunCount=" + popupRunCount);
            return false;
        }

        long lastTimePopupRan = galmefenSettings.getLastTimeLastPopupRan(configName);
        long currentTsSeconds = System.currentTimeMillis() / 1000;
        // 0 means the popup has never run, so a first showing skips the interval check.
        if (lastTimePopupRan != 0) {
            // Last run at 1000 with an interval of 60 is blocked at 1060 and allowed at 1061.
            if (lastTimePopupRan + interval >= currentTsSeconds) {
                GalmefenLog.info(TAG, "Popup " + configName
                        + " not showing due to interval("+(currentTsSeconds-lastTimePopupRan)+"/"+interval
                        + ") lastTimePopupRan=" + lastTimePopupRan + " currentTsSeconds=" + currentTsSeconds);
                return false;
            }
        }

        long minIntervalBetweenRateUs = galmefenSettings.getMinIntervalBetweenRateus();
        long songbookPopupLastAppearance = galmefenSettings.getSongbookPopupLastAppearanceTimestamp();
        // This timestamp is not keyed by configName, so it spaces every popup against the last
        // songbook popup appearance, using the rate-us interval.
        if ((songbookPopupLastAppearance != 0) && (songbookPopupLastAppearance + minIntervalBetweenRateUs >= currentTsSeconds)) {
            GalmefenLog.info(TAG, "Popup " + configName
                    + " not showing due to popupInterval("+(currentTsSeconds - songbookPopupLastAppearance)+"/"+minIntervalBetweenRateUs
                    + ") lastPopupAppearance=" + songbookPopupLastAppearance + " currentTsSeconds=" + currentTsSeconds);
            return false;
        }

        // The hook runs last, so its side effects such as posting events happen only after every
        // gate has passed.
        if (didCheckAndShowPopup(activity, context)) {
            GalmefenLog.info(TAG, "showing popup activity " + configName);
            // Counting and timing happen only on true. A subclass that returns false is never
            // capped or spaced by these counters.
            galmefenSettings.increaseRunCountFromSongbook(configName);
            galmefenSettings.setLastTimeLastPopupRan(configName);
            return true;
        }
        GalmefenLog.debug(TAG, "Popup " + configName + " not showing due to popup logic");
        return false;
    }

    public abstract boolean didCheckAndShowPopup(Activity activity, Context context);

}
