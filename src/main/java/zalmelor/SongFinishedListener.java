/*
 * When the song ends, logs an analytics event with the song title, then posts a follow-up task
 * carrying the finish time in milliseconds to the fragment's UI thread.
 */
package zalmelor;

import com.callavex.piano.audio.OnSongFinishedListener;
import com.callavex.piano.features.luckyPiano.ui.MultiTaskRunnable;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class SongFinishedListener implements OnSongFinishedListener {
    public final PianoGameFragment frag;

    public SongFinishedListener(PianoGameFragment fragment) {
        this.frag = fragment;
    }

    @Override
    public final void onFinished(final long millis) {
        AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "End", PianoGameFragment.getSongToPlay(frag).getSongTitle(), 0L);

        // Analytics is logged before this task is posted, so the event is recorded even if the
        // posted task fails.
        frag.runOnUiThread(new MultiTaskRunnable(this, millis, 1));

    }
}
