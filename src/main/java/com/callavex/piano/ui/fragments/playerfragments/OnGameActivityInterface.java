/*
 * The contract the host activity implements for the player fragments. It supplies the media and
 * MIDI players, the game and the difficulty, and it receives the player's events: loaded assets,
 * pause, resume, replay, level and song choices, song end, tutorial end and load failure.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.media.MediaPlayer;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.ui.widgets.playerwidgets.PlayScore;

public interface OnGameActivityInterface {

    MediaPlayer createMediaPlayer();

    DifficultyLevel getDifficultyLevel();

    GalmefenPianoGame getGDXGame();

    MidiPlayer getMidiPlayer();

    MediaPlayer getVideoPlayer();

    void onAssetsLoaded(MidiPlayer midiPlayer, GalmefenPianoGame game);

    void onChooseAnotherDifficultyClicked();

    void onChooseAnotherSongClicked(boolean flag);

    void onLearnThisSongClicked();

    void onLevelChosen(DifficultyLevel level);

    void onPauseClicked();

    void onPlayAgainClicked();

    void onResumeClicked();

    void onSongFinished(PlayScore score);

    /**
     * Hosts must handle this as well as onAssetsLoaded, since loading can end either way.
     */
    void onSongLoadingFailed();

    void onTutorialFinished();

}
