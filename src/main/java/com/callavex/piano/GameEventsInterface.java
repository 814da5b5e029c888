package com.callavex.piano;

import com.leff.midi.event.NoteOn;

/**
 * What the player game tells its host (the fragment running it): notes played, scores, misses,
 * and when the song's sound has to pause or go on.
 */
public interface GameEventsInterface {

    /**
     * A note was played on the field, by a tap or automatically; the host sounds it.
     */
    void onNotePlayed(NoteOn note);

    /**
     * A note left the field without being played.
     */
    void onMissedNote();

    /**
     * A note or chord was hit; goodTiming tells whether the hit counts as on time.
     */
    void onAddScore(int scoreToAdd, boolean goodTiming);

    /**
     * The song's sound has to stop where it is; resumePlayer goes on from there.
     */
    void pausePlayer();

    /**
     * Goes on with the song's sound from where pausePlayer stopped it.
     */
    void resumePlayer();

    /**
     * Timing of a hit; hosts that do not track it keep this empty default.
     */
    default void onTimingHit(int timing, float notePercentageLeft) {
    }

    /**
     * The game screen is up and ready for notes; hosts that start on their own keep this empty
     * default.
     */
    default void onGameCreated() {
    }
}
