package com.callavex.piano;

/**
 * Play levels of a song. The order is fixed: ordinals are stored and passed around (song entries,
 * intent extras, the pause menu labels), so BEGINNER is 0, INTERMEDIATE 1, ADVANCED 2 and
 * KEYBOARD 3.
 */
public enum DifficultyLevel {
    BEGINNER,
    INTERMEDIATE,
    ADVANCED,
    /**
     * New levels go after KEYBOARD, so stored ordinals keep their meaning.
     */
    KEYBOARD
}
