/*
 * Turns touches on the sliding keyboard into note key presses. touchDown presses the key under the
 * pointer, touchDragged slides from key to key in free play only, and touchUp releases what that
 * pointer held. State lives on the keyboard: shared down and dragging flags, and a list of pressed
 * notes for each pointer. Keys are found in TreeMaps keyed by each key's x position, and every
 * press or release is reported through the keyboard's notify methods.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.List;
import java.util.TreeMap;

public final class KeyboardTouchListener extends InputListener {
    public final SlidingMainKeyboard keyboard;
    public final PianoKeyboardPlayGame game;

    public KeyboardTouchListener(SlidingMainKeyboard keyboard, PianoKeyboardPlayGame game) {
        this.keyboard = keyboard;
        this.game = game;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        SlidingMainKeyboard localKeyboard = this.keyboard;
        SlidingMainKeyboard.setDown(localKeyboard, true);
        SlidingMainKeyboard.setDragging(localKeyboard, false);
        float keyboardY = localKeyboard.getDimensions().y;
        TreeMap notesByPosition;
        // Above the middle of the keyboard all notes can be hit, below it only the white ones
        if (y > localKeyboard.getDimensions().height / 2.0F + keyboardY) {
            notesByPosition = SlidingMainKeyboard.getAllNotesByPosition(localKeyboard);
        } else {
            notesByPosition = SlidingMainKeyboard.getWhiteNotesByPosition(localKeyboard);
        }
        // floorKey gives the last key whose left edge is at or before x; null means the touch is
        // left of every key, and nothing is pressed.
        Float floorKey = (Float) notesByPosition.floorKey(x);
        if (floorKey != null) {
            SlidingMainKeyboard.NoteKey noteKey = (SlidingMainKeyboard.NoteKey) notesByPosition.get(floorKey);
            float keyX = noteKey.getX();
            // If x lies past that key's right edge (keyX plus key width), the touch falls in a
            // gap, so the next key to the right is used when one exists. Example: a key at 100
            // with width 40 and x = 150 picks the ceiling key.
            if (SlidingMainKeyboard.getKeyWidth(localKeyboard) + keyX < x && notesByPosition.ceilingKey(x) != null) {
                noteKey = (SlidingMainKeyboard.NoteKey) notesByPosition.get(notesByPosition.ceilingKey(x));
            }
            // The key goes into this pointer's list so a later drag or touchUp can release it.
            noteKey.press();
            ((List) SlidingMainKeyboard.getPressedNotesByButton(localKeyboard).get(pointer)).add(noteKey);
            SlidingMainKeyboard.notifyNotePlayed(localKeyboard, SlidingMainKeyboard.NoteKey.getNoteNumber(noteKey));
        }
        // Returning true claims the touch, so touchDragged and touchUp are delivered for this
        // pointer.
        return true;
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer) {
        // Outside free play a drag does nothing, so the key pressed on touchDown stays held until
        // touchUp.
        if (this.game.isFreePlay()) {
            SlidingMainKeyboard localKeyboard = this.keyboard;
            // The down flag is shared by all pointers, so once any pointer lifts, drags from the
            // others are ignored.
            if (SlidingMainKeyboard.isDown(localKeyboard)) {
                SlidingMainKeyboard.setDragging(localKeyboard, true);
                List pressedNotes = (List) SlidingMainKeyboard.getPressedNotesByButton(localKeyboard).get(pointer);
                float keyboardY = localKeyboard.getDimensions().y;
                TreeMap notesByPosition;
                if (y > localKeyboard.getDimensions().height / 2.0F + keyboardY) {
                    notesByPosition = SlidingMainKeyboard.getAllNotesByPosition(localKeyboard);
                } else {
                    notesByPosition = SlidingMainKeyboard.getWhiteNotesByPosition(localKeyboard);
                }
                Float floorKey = (Float) notesByPosition.floorKey(x);
                if (floorKey != null) {
                    SlidingMainKeyboard.NoteKey noteKey = (SlidingMainKeyboard.NoteKey) notesByPosition.get(floorKey);
                    float keyX = noteKey.getX();
                    if (SlidingMainKeyboard.getKeyWidth(localKeyboard) + keyX < x && notesByPosition.ceilingKey(x) != null) {
                        noteKey = (SlidingMainKeyboard.NoteKey) notesByPosition.get(notesByPosition.ceilingKey(x));
                    }
                    // Moving within the same key does nothing. Entering a new key releases and
                    // reports every note this pointer held, then presses the new one.
                    if (!pressedNotes.contains(noteKey)) {
                        for (SlidingMainKeyboard.NoteKey note : (List<SlidingMainKeyboard.NoteKey>) pressedNotes) {
                            note.release();
                            SlidingMainKeyboard.notifyNoteReleased(localKeyboard, SlidingMainKeyboard.NoteKey.getNoteNumber(note));
                        }
                        // The list is cleared after the loop rather than inside it, so it is not
                        // modified while being iterated.
                        pressedNotes.clear();
                        noteKey.press();
                        ((List) SlidingMainKeyboard.getPressedNotesByButton(localKeyboard).get(pointer)).add(noteKey);
                        SlidingMainKeyboard.notifyNotePlayed(localKeyboard, SlidingMainKeyboard.NoteKey.getNoteNumber(noteKey));
                    }
                }
            }
        }
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        SlidingMainKeyboard localKeyboard = this.keyboard;
        // Only this pointer's notes are released, but the shared down and dragging flags are reset
        // for all pointers.
        List notes = (List) SlidingMainKeyboard.getPressedNotesByButton(localKeyboard).get(pointer);
        for (SlidingMainKeyboard.NoteKey key : (List<SlidingMainKeyboard.NoteKey>) notes) {
            key.release();
            SlidingMainKeyboard.notifyNoteReleased(localKeyboard, SlidingMainKeyboard.NoteKey.getNoteNumber(key));
        }
        notes.clear();
        SlidingMainKeyboard.setDown(localKeyboard, false);
        SlidingMainKeyboard.setDragging(localKeyboard, false);
    }
}
