/*
 * Decorator that lets a preroll show only when the user has no subscription, prerolls are enabled,
 * enough songs have been played and enough time has passed since the last preroll. It keeps the
 * screen on around the show and records the time of each successful show.
 */
package com.callavex.piano.wrappers.ads;

import android.app.Activity;
import android.view.WindowManager;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.GalmefenLog;

public class ConditionsDecorator extends AdProviderDecorator {

    private static final String TAG = ConditionsDecorator.class.getSimpleName();

    public ConditionsDecorator(AdProvider adProvider) {
        super(adProvider);
    }

    public boolean canShow() {
        String methodName = TAG;
        GalmefenLog.debug(methodName, ">> canShow?");

        boolean preRollsEnabled = GalmefenSettings.getInstance().isPreRollsEnabled();
        boolean palySongsEnough = MySongs.getPlayedSongs().size() >= GalmefenSettings.getInstance().minSongsBeforePreroll();
        // A strict comparison. With the last preroll at 1000 s, now 1300 s and a minimum gap of
        // 300 s, 300 > 300 is false, so the ad is refused until 1301 s.
        boolean timeIntervalEnough = DateUtils.getCurrentTimeInSeconds() - GalmefenSettings.getInstance().getLastPrerollTimeInSeconds() > GalmefenSettings.getInstance().minTimeBetweenPrerollsInSeconds();

        GalmefenLog.info(methodName, "<< canShow isPreRollsEnabled=" + preRollsEnabled + ",minSongsBeforePreroll=" + palySongsEnough + ",minInterval=" + timeIntervalEnough);

        return !SubscriptionsHelperBase.hasSubscription() && 
                preRollsEnabled &&
                palySongsEnough && 
                timeIntervalEnough;
    }

    @Override
    public boolean done(Activity activity) {
        if(activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        return true;
    }

    @Override
    public boolean show(Activity activity) {

        // The flag is set before the check, so the refusal path below has to clear it through
        // done.
        if(activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if(canShow()){

            boolean show = super.show(activity);

            if (show) {
                // Recording a time other than 0 also means that later factory chains get no
                // first-run dialog. Under a DialogDecorator, show returns true as soon as the
                // popup opens, so the time is recorded before the user answers.
                GalmefenSettings.getInstance().setLastPreRollTimeInSeconds(DateUtils.getCurrentTimeInSeconds());
            }
            return show;

        } else {

            GalmefenLog.info(TAG, ">> show false");

            done(activity);
            return false;
        }
    }
}
