package com.callavex.piano.ui.activities;

import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;

public final class LearnModeRunnable
implements Runnable
{

    public final GameActivity activity;

    public LearnModeRunnable(final GameActivity a) {
        activity = a;
    }

    @Override
    public final void run() {
        // Finishing learn mode clears the saved setting before the activity is notified; other
        // modes count as a normal song finish.
        if (GameActivity.getGameMode(activity) == PianoGameFragment.MODE.LEARN_THIS_SONG) {
            ApplicationSettings.getInstance().setLearnThisSongMode(false);
            GameActivity.onLearnModeFinished(activity);
        } else {
            GameActivity.onSongFinished(activity);
        }
    }
}
