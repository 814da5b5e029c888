package com.callavex.piano.audio;

/**
 * Plays the short audio preview of a song from the song lists.
 */
public interface IPreviewMediaPlayer {

    /**
     * Starts playing the file as soon as it is prepared; false when the file cannot be used.
     */
    boolean play(String audioFilePath);

    /**
     * Sets the file without playing it; onResume(true) then prepares and starts it.
     */
    boolean prepareToPlay(String audioFilePath);

    void stop();

    /**
     * Keeps the place, so onResume(false) goes on from where this stopped; onDestroy still has to
     * release the player.
     */
    void onPause();

    /**
     * Goes on where onPause stopped, or prepares and starts afresh when shouldLoadFresh is set;
     * false when the player is in no state to do so.
     */
    boolean onResume(boolean shouldLoadFresh);

    /**
     * Releases the player.
     */
    void onDestroy();
}
