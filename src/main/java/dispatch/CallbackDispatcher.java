package dispatch;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.ui.screens.PlayForAdClickListener;
import com.callavex.piano.features.luckyPiano.ui.screens.PlayLaterScreen;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.OnCompleteListener;

/**
 * Hands the end of a rewarded ad back to the object that asked for it; kind selects what is done.
 * Kind 13, the only one: the lucky piano's "play for ad" button. A watched ad ends the wait for
 * the next prize at once, and starts the wait until another ad may do so.
 */
public final class CallbackDispatcher implements OnCompleteListener {

    private static final int LUCKY_PIANO_PLAY_FOR_AD = 13;

    public final Object target;
    public final int kind;

    public CallbackDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCompleted(boolean result) {
        // Other kinds do nothing, so a dispatcher built with another kind ignores every result.
        if (kind != LUCKY_PIANO_PLAY_FOR_AD) {
            return;
        }
        // An ad closed early leaves the prize summary untouched.
        if (!result) {
            GalmefenLog.debug(PlayLaterScreen.TAG, "play for ad: the ad was not completed");
            return;
        }
        PlayForAdClickListener listener = (PlayForAdClickListener) target;
        PrizeSummary summary = listener.summary;
        // Both stored times come from this one reading, so they are exactly one prize period
        // apart.
        long now = DateUtils.getServerAdjustedTimeInMillis();
        // The prize period is in seconds. A last play one whole period ago makes the prize
        // available now; the rewarded play time starts the configured gap between such ads.
        summary.setLastPlayTime(now - listener.config.getPrizePeriod() * 1000L);
        summary.setLastRewardedPlayTime(now);
        GalmefenSettings.getInstance().setPrizesSummary(summary);
        GalmefenLog.debug(PlayLaterScreen.TAG, "play for ad: prize unlocked");
    }
}
