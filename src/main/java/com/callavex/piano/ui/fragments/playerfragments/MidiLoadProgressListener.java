/*
 * Reports the progress and completion of a MIDI song load to a LoadingFragment. Progress values go
 * through the application executor and then the fragment's main-thread handler to its progress
 * bar, and analytics events mark the start, failure and completion of the load. On completion it
 * checks the player, then builds a GameConfig from the song's note range and length, the play mode
 * and the app's resources and display metrics. It creates a GalmefenPianoGame from that config and
 * hands the player and game to a delayed task on the fragment's handler. Every access to the
 * fragment goes through LoadingFragment's static accessors.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import app.zalmelor.LogWriteTask;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;

import com.callavex.piano.GameConfig;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.utils.tasks.OnProgressChangedInterface;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.leff.midi.event.NoteOn;

import java.util.concurrent.ExecutorService;

public final class MidiLoadProgressListener implements OnProgressChangedInterface {

    /**
     * Fragment whose progress bar, handler, song, play mode and activity callback every method
     * reads; it is fixed at construction.
     */
    public final LoadingFragment loadingFragment;

    public MidiLoadProgressListener(final LoadingFragment loadingFragment) {
        this.loadingFragment = loadingFragment;
    }

    @Override
    public void updateProgress(final int progress) {
        // Once the shared executor is shut down or terminated, progress updates are dropped
        // without a word, because a shut-down executor would reject the submit.
        final ExecutorService executor = GalmefenApplication.getInstance().getExecutor();
        if (executor.isShutdown() || executor.isTerminated()) {
            return;
        }
        // The progress bar itself is set on the main thread.
        executor.submit(() -> LoadingFragment.getWeakHandler(loadingFragment)
                .post(() -> LoadingFragment.getLoadProgress(loadingFragment).setProgress(progress)));
    }

    @Override
    public void onFinished(MidiPlayer player) {
        // Progress reaches 90 before any check, so a failed load leaves the bar at 90; 100 is set
        // only after the config is fully built.
        updateProgress(90);

        LoadingFragment loadingFragment = this.loadingFragment;
        // A null player means the load failed: the failure is tracked and the activity callback,
        // if still set, is told before returning without building a game.
        if (player == null) {
            AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Loading Failed",
                    LoadingFragment.getSongToPlay(loadingFragment).getSongTitle(), 0L);
            if (LoadingFragment.getGameActivityInterface(loadingFragment) != null) {
                LoadingFragment.getGameActivityInterface(loadingFragment).onSongLoadingFailed();
            }
            return;
        } else {
            AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Loading Complete",
                    LoadingFragment.getSongToPlay(loadingFragment).getSongTitle(), 0L);
            final GameConfig gameConfig = new GameConfig();

            final long songLength = player.getSongLength();
            // A player that reports zero or negative song length counts as a failed load and takes
            // the same path.
            if (songLength <= 0) {
                AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Loading Failed",
                        LoadingFragment.getSongToPlay(loadingFragment).getSongTitle(), 0L);

                if (LoadingFragment.getGameActivityInterface(loadingFragment) != null) {
                    LoadingFragment.getGameActivityInterface(loadingFragment).onSongLoadingFailed();
                }
                return;
            }

            // Start inverted so the loop narrows to the song's actual note range
            int minNoteValue = 108;
            int maxNoteValue = 21;

            // With no user notes the pair stays (108, 21), minimum above maximum; when there is no
            // song at all, no range is set on the config.
            if (player.getMidiSong() != null) {
                for (final NoteOn noteOn : player.getMidiSong().getUserNotes()) {
                    if (noteOn.getNoteValue() > maxNoteValue) {
                        maxNoteValue = noteOn.getNoteValue();
                    }
                    if (noteOn.getNoteValue() < minNoteValue) {
                        minNoteValue = noteOn.getNoteValue();
                    }
                }

                gameConfig.setMinMaxNoteValue(Pair.create(minNoteValue, maxNoteValue));
            }

            gameConfig.setSongLength(songLength);
            gameConfig.setTutorialMode(LoadingFragment.getPlayMode(loadingFragment) == PianoGameFragment.MODE.TUTORIAL);

            TypedValue typedValue = new TypedValue();
            final GalmefenApplication galmefenApplication = GalmefenApplication.getInstance();
            final Resources resources = galmefenApplication.getResources();
            // isTablet defaults to false and minDistanceFactor to 6 when the application returns
            // no Resources; otherwise both come from resource values.
            boolean isTablet = false;
            if (null != resources) {
                resources.getValue(R.dimen.min_distance_between_chords_number, typedValue, true);
                isTablet = resources.getBoolean(R.bool.isTablet);
            }
            gameConfig.setTablet(isTablet);

            float minDistanceFactor = 6f;
            if (null != resources) {
                resources.getValue(R.dimen.min_distance_between_chords_number, typedValue, true);
                // The dimen is read with reference resolving on, and its float becomes the factor
                // for the distance between notes.
                minDistanceFactor = typedValue.getFloat();
            }

            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            gameConfig.setNotesDistanceFactor(minDistanceFactor);

            // Learn-this-song mode uses the faster velocity 2.05; every other mode uses 1.65.
            float noteVelocityFactor = LoadingFragment.getPlayMode(loadingFragment) == PianoGameFragment.MODE.LEARN_THIS_SONG
                    ? 2.05f : 1.65f;

            gameConfig.setNoteVelocity(noteVelocityFactor);
            gameConfig.setDensity(displayMetrics.densityDpi);

            // Integer division drops the fraction: 1080 pixels wide at 480 dpi gives 2, not 2.25.
            int widthDpi = displayMetrics.widthPixels / displayMetrics.densityDpi;

            gameConfig.setScreenDp(widthDpi);

            String densityName = LoadingFragment.getDensityName(loadingFragment, displayMetrics);
            gameConfig.setDensityResourcePath(densityName);
            gameConfig.setPreviewMode(false);
            gameConfig.setNotesThreshold(100);
            // Progress 100 is posted before the game object is constructed.
            updateProgress(100);
            final GalmefenPianoGame galmefenGame = new GalmefenPianoGame(gameConfig);
            // The player and the newly built game go to a LogWriteTask posted 1500 ms later on the
            // fragment's handler.
            LoadingFragment.getWeakHandler(loadingFragment).postDelayed(new LogWriteTask(this, 8, player, galmefenGame), 1500);
        }
    }

    @Override
    public void onStarted() {
        updateProgress(1);
        AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Loading started",
                LoadingFragment.getSongToPlay(loadingFragment).getSongTitle(), 0L);
    }
}
