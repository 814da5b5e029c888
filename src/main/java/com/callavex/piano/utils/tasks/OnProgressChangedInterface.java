/*
 * Lifecycle callbacks for a task that prepares a MidiPlayer with progress.
 */
package com.callavex.piano.utils.tasks;

import com.callavex.piano.audio.MidiPlayer;

public interface OnProgressChangedInterface {
    void onStarted();
    void updateProgress(int value);
    void onFinished(MidiPlayer result);
}
