/*
 * Starts playback for a PianoGameFragment when run. In learn-this-song mode it first puts the
 * piano drawable behind the fragment layout, if the layout exists. It then shows the pause button,
 * tells the game to start, plays the player and, in every other mode, schedules the leaderboard
 * query on the fragment's handler after a computed delay.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.view.View;

import com.callavex.piano.R;

public final class PianoGameStarter implements Runnable {

    public final PianoGameFragment pianoGameFragment;

    public PianoGameStarter(PianoGameFragment pianoGameFragment) {
        this.pianoGameFragment = pianoGameFragment;
    }

    @Override
    public void run() {
        final PianoGameFragment pianoGameFragment = this.pianoGameFragment;
        if (PianoGameFragment.getFragmentLayout(pianoGameFragment) != null && PianoGameFragment.getPlayMode(pianoGameFragment) == PianoGameFragment.MODE.LEARN_THIS_SONG) {
            PianoGameFragment.applyBackground(pianoGameFragment, PianoGameFragment.getFragmentLayout(pianoGameFragment), R.drawable.the_piano);
        }

        PianoGameFragment.getPauseButton(pianoGameFragment).setVisibility(View.VISIBLE);
        // The game is told to start before the player begins playing.
        PianoGameFragment.getGame(pianoGameFragment).onStartPlayer();
        PianoGameFragment.getPlayer(pianoGameFragment).play();
        if (PianoGameFragment.getPlayMode(pianoGameFragment) != PianoGameFragment.MODE.LEARN_THIS_SONG) {
            pianoGameFragment.handler.postDelayed(PianoGameFragment.getLeaderBoardQueryTask(pianoGameFragment), PianoGameFragment.computeLeaderboardDelay(pianoGameFragment));
        }
    }
}
