package tasks;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;

/**
 * A settings task run off the main thread; kind selects the task, as in the other tasks of the
 * code. 14, the only one, runs when the lucky piano loads its settings: the first time, it records
 * in the prizes summary how many songs the user has, so that shouldFocusOnLuckyPiano can count the
 * songs gained since this first session. Later runs leave the recorded count as it is.
 */
public final class SettingsRunnable implements Runnable {

    private static final int RECORD_INITIAL_SONGS_COUNT = 14;

    public final GalmefenSettings settings;
    public final int kind;

    public SettingsRunnable(GalmefenSettings settings, int kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        if (kind != RECORD_INITIAL_SONGS_COUNT) {
            return;
        }
        PrizeSummary summary = settings.getPrizesSummary();
        // Only null means no count has been recorded, so a recorded count of 0 is kept as well.
        if (summary.getInitialPlayedSongsCount() == null) {
            summary.setInitialPlayedSongsCount(settings.getMySongs().size());
            // The changed summary is written back through the settings. Changing the object alone
            // is not enough.
            settings.setPrizesSummary(summary);
        }
    }
}
