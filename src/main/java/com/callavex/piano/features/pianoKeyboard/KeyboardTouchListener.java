package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.List;
import java.util.TreeMap;

public final class KeyboardTouchListener extends InputListener {
    public final MainKeyboard2 keyboard;
    public final PianoKeyboardPlayGame game;

    public KeyboardTouchListener(MainKeyboard2 keyboard, PianoKeyboardPlayGame game) {
        this.keyboard = keyboard;
        this.game = game;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        MainKeyboard2 localKeyboard = this.keyboard;
        MainKeyboard2.access$setDown$p(localKeyboard, true);
        MainKeyboard2.access$setDragging$p(localKeyboard, false);
        float keyboardY = localKeyboard.getDimensions().y;
        TreeMap notesByPosition;
        // Above the middle of the keyboard all notes can be hit, below it only the white ones
        if (y > localKeyboard.getDimensions().height / 2.0F + keyboardY) {
            notesByPosition = MainKeyboard2.access$getAllNotesByPosition$p(localKeyboard);
        } else {
            notesByPosition = MainKeyboard2.access$getWhiteNotesByPosition$p(localKeyboard);
        }
        // Keys are keyed by their left x. floorKey finds the nearest key starting at or left of
        // the touch; null means the touch is left of every key.
        Float floorKey = (Float) notesByPosition.floorKey(x);
        if (floorKey != null) {
            MainKeyboard2.NoteKey noteKey = (MainKeyboard2.NoteKey) notesByPosition.get(floorKey);
            float keyX = noteKey.getX();
            // If the touch is past the right edge of that key, the next key to the right is used
            // instead. Example: key at 100 with width 40, touch at 150, so the key at or after 150
            // is taken.
            if (MainKeyboard2.access$getKeyWidth$p(localKeyboard) + keyX < x && notesByPosition.ceilingKey(x) != null) {
                noteKey = (MainKeyboard2.NoteKey) notesByPosition.get(notesByPosition.ceilingKey(x));
            }
            noteKey.press();
            ((List) MainKeyboard2.access$getPressedNotesByButton$p(localKeyboard).get(pointer)).add(noteKey);
            MainKeyboard2.access$invokeNotePlayed(localKeyboard, MainKeyboard2.NoteKey.access$getNoteNumber$p(noteKey));
        }
        return true;
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer) {
        // Sliding between keys is handled only in free play.
        if (this.game.isFreePlay()) {
            MainKeyboard2 localKeyboard = this.keyboard;
            if (MainKeyboard2.access$isDown$p(localKeyboard)) {
                MainKeyboard2.access$setDragging$p(localKeyboard, true);
                List pressedNotes = (List) MainKeyboard2.access$getPressedNotesByButton$p(localKeyboard).get(pointer);
                float keyboardY = localKeyboard.getDimensions().y;
                TreeMap notesByPosition;
                if (y > localKeyboard.getDimensions().height / 2.0F + keyboardY) {
                    notesByPosition = MainKeyboard2.access$getAllNotesByPosition$p(localKeyboard);
                } else {
                    notesByPosition = MainKeyboard2.access$getWhiteNotesByPosition$p(localKeyboard);
                }
                Float floorKey = (Float) notesByPosition.floorKey(x);
                if (floorKey != null) {
                    MainKeyboard2.NoteKey noteKey = (MainKeyboard2.NoteKey) notesByPosition.get(floorKey);
                    float keyX = noteKey.getX();
                    if (MainKeyboard2.access$getKeyWidth$p(localKeyboard) + keyX < x && notesByPosition.ceilingKey(x) != null) {
                        noteKey = (MainKeyboard2.NoteKey) notesByPosition.get(notesByPosition.ceilingKey(x));
                    }
                    // A release and re-press happens only when the finger enters a different key,
                    // so staying on one key does not retrigger it.
                    if (!pressedNotes.contains(noteKey)) {
                        // Every note held by this pointer is released before the new one is
                        // pressed.
                        for (MainKeyboard2.NoteKey note : (List<MainKeyboard2.NoteKey>) pressedNotes) {
                            note.release();
                            MainKeyboard2.access$invokeNoteReleased(localKeyboard, MainKeyboard2.NoteKey.access$getNoteNumber$p(note));
                        }
                        pressedNotes.clear();
                        noteKey.press();
                        ((List) MainKeyboard2.access$getPressedNotesByButton$p(localKeyboard).get(pointer)).add(noteKey);
                        MainKeyboard2.access$invokeNotePlayed(localKeyboard, MainKeyboard2.NoteKey.access$getNoteNumber$p(noteKey));
                    }
                }
            }
        }
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        MainKeyboard2 localKeyboard = this.keyboard;
        // Only this pointer's notes are released; other fingers keep their keys held.
        List notes = (List) MainKeyboard2.access$getPressedNotesByButton$p(localKeyboard).get(pointer);
        for (MainKeyboard2.NoteKey key : (List<MainKeyboard2.NoteKey>) notes) {
            key.release();
            MainKeyboard2.access$invokeNoteReleased(localKeyboard, MainKeyboard2.NoteKey.access$getNoteNumber$p(key));
        }
        notes.clear();
        MainKeyboard2.access$setDown$p(localKeyboard, false);
        MainKeyboard2.access$setDragging$p(localKeyboard, false);
    }
}
