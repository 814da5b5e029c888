package com.callavex.piano.features.pianoKeyboard;

/**
 * @brief This implementation goal is to provide listener to changes in the number of keys
 */
public interface KeysWindowChangeListener {
    /**
     * @brief Notifies this listener of a decrease of the keyboard size.
     * @param howMuchDecrease - how much decrease the number of keys displayed.
     */
    public void decreaseKeysWindow(float howMuchDecrease);
    /**
     * @brief Notifies this listener of an increase of the keyboard size.
     * @param percentage - how much increase the number of keys displayed.
     */
    public void increaseKeysWindow(float percentage);
}
