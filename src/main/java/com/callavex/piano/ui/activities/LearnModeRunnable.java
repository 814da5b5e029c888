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
        // Pausing in learn mode ends it: the saved setting is cleared and the before-song screen
        // comes back; other modes show the pause screen.
        if (GameActivity.getPlayMode(activity) == PianoGameFragment.MODE.LEARN_THIS_SONG) {
            ApplicationSettings.getInstance().setLearnThisSongMode(false);
            GameActivity.invokeShowBeforeSongScreen(activity);
        } else {
            GameActivity.invokeShowPauseScreen(activity);
        }
    }
}
