/*
 * Gson-mapped settings for how prize availability is signalled. They control whether the icon
 * flashes in the on and off states, after how many songs focus is drawn, and whether that focus
 * shows a close button.
 */
package com.callavex.piano.features.luckyPiano.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrizesAvailabilityIndicationConfig implements Serializable {

    @SerializedName("flashIconWhenOff")
    boolean flashIconWhenOff;

    @SerializedName("flashIconWhenOn")
    boolean flashIconWhenOn;

    /**
     * A primitive, so it reads 0 when the key is missing; the boolean flags likewise default to
     * false.
     */
    @SerializedName("focusAfterSongs")
    int focusAfterSongs;

    @SerializedName("focusShouldShowCloseButton")
    boolean focusShouldShowCloseButton;

    public PrizesAvailabilityIndicationConfig() {}

    public int getFocusAfterSongs() {
        return focusAfterSongs;
    }

    public boolean isFlashIconWhenOff() {
        return flashIconWhenOff;
    }

    public boolean isFlashIconWhenOn() {
        return flashIconWhenOn;
    }

    public boolean isFocusShouldShowCloseButton() {
        return focusShouldShowCloseButton;
    }

    public void setFlashIconWhenOff(boolean flashIconWhenOff) {
        this.flashIconWhenOff = flashIconWhenOff;
    }

    public void setFlashIconWhenOn(boolean flashIconWhenOn) {
        this.flashIconWhenOn = flashIconWhenOn;
    }

    public void setFocusAfterSongs(int focusAfterSongs) {
        this.focusAfterSongs = focusAfterSongs;
    }

    public void setFocusShouldShowCloseButton(boolean focusShouldShowCloseButton) {
        this.focusShouldShowCloseButton = focusShouldShowCloseButton;
    }
}
