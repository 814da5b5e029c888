package com.callavex.piano.features.pianoKeyboard;

/**
 * Ends a press started by MainKeyboard.pressNoteWithLength: lets the key up again and tells the
 * keyboard's listeners that the note was released.
 */
public final class KeyReleaseRunnable implements Runnable {

    private final MainKeyboard keyboard;
    private final PianoNoteKeyboardItem key;
    private final int index;

    public KeyReleaseRunnable(MainKeyboard keyboard, PianoNoteKeyboardItem key, int index) {
        this.keyboard = keyboard;
        this.key = key;
        this.index = index;
    }

    @Override
    public void run() {
        // The key is let up before the listeners hear of it, and false tells them this is a
        // release, not a press.
        key.release();
        keyboard.notifyPlayedNoteListener(false, index);
    }
}
