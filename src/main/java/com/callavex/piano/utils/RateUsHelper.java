package com.callavex.piano.utils;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Class purpose: to find a good time to ask the user to rate us.
 */
public class RateUsHelper {
    private static final String TAG = "RateUsHelper";

    public static final int COMPLETED_SONG_MIN_RATE = 80;

    public static String getTag() {
        return TAG;
    }

    private static WeakHandler weakHandler;

    /**
     * Both values must be strictly above COMPLETED_SONG_MIN_RATE, so a hitRate or timing of
     * exactly 80 does not count as a completed song.
     */
    private static boolean checkCompletedSong(int hitRate, int timing) {
        String msg = String.format(">> checkCompletedSong hitRate = %d, timing = %d", hitRate, timing);
        GalmefenLog.debug(TAG, msg);
        return hitRate > COMPLETED_SONG_MIN_RATE && timing > COMPLETED_SONG_MIN_RATE;
    }

    // check all the general conditions for showing rate us popup
    private static boolean checkGeneralConditions() {
        GalmefenLog.debug(TAG, ">> checkGeneralConditions hasRatedUs=" + hasRatedUs() + ",hasVisitedReportAProblem=" + hasVisitedReportAProblem()
                + ",checkInterval=" + checkInterval() + ",checkMinRunCount=" + checkMinRunCount() + ",checkMinSongCount=" + checkMinSongCount());
        // All five checks must pass; the log line above evaluates every check, so each settings
        // read runs twice per call.
        return !hasRatedUs() && !hasVisitedReportAProblem() && checkInterval() && checkMinRunCount() && checkMinSongCount();
    }

    //compare the last rateus event time with the min interval from properties
    private static boolean checkInterval() {
        // Passes only when more minutes than the configured minimum have passed since the last
        // shown time; a minimum of 0 passes whenever any time has elapsed.
        return (System.currentTimeMillis() - GalmefenSettings.getInstance().getRateUsShownTime()) >
                TimeUnit.MINUTES.toMillis(GalmefenSettings.getInstance().getMinIntervalBetweenRateus());
    }

    // check if the min number run is satisfied
    private static boolean checkMinRunCount() {
        return GalmefenSettings.getInstance().getMinRunCountForRateUs() <=
                GalmefenSettings.getInstance().getApplicationRunCount();
    }

    // check if there're enough songs in songbook
    private static boolean checkMinSongCount() {
        // An empty songbook passes only when the configured minimum is 0 or less.
        return GalmefenSettings.getInstance().getMySongs().size() >= GalmefenSettings.getInstance().getMinSongsForRateUs();
    }

    /**
     * Created lazily on the main looper, so posted runnables run on the UI thread; the null check
     * is not synchronized.
     */
    public static WeakHandler getWeakHandler() {
        if (null == weakHandler) {
            weakHandler = new WeakHandler(Looper.getMainLooper());
        }
        return weakHandler;
    }

    private static boolean hasRatedUs() {
        return GalmefenSettings.getInstance().hasRatedUs();
    }

    private static boolean hasVisitedReportAProblem() {
        return GalmefenSettings.getInstance().hasVisitedReportAProblem();
    }

    // when the song and the general conditions allow, triggers a possible showing on an event bus event
    public static boolean show(final MainActivity mainActivity, final int hitRate, final int timing) {

        GalmefenLog.debug(TAG, ">> showRateUsAfterSong");
        if (!checkCompletedSong(hitRate, timing) || !checkGeneralConditions()) {
            return false;
        }

        showDelayed(mainActivity, 200L);
        return true;
    }

    /** delayed version of the rate us request */
    public static void showDelayed(final MainActivity mainActivity, long delayMillis) {

        // Type 2 makes ActionRunnable run its rate-us branch, which shows the dialog only if the
        // activity is not paused and is in the songbook.
        getWeakHandler().postDelayed(new ActionRunnable(mainActivity, 2), delayMillis);
    }

    public static void showRateUs(final FragmentActivity activity) {

        GalmefenLog.debug(TAG, ">> showRateUs");

        // unfocus lucky piano before requesting the rate us dialog
        EventBus.getDefault().postSticky(new MainActivity.LuckyPianoFocusRequest(false));
        EventBus.getDefault().postSticky(new MainActivity.RateUsEvent(true));
    }
}
