package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * One touch listener type for the falling notes; mode fixes the type the target is cast to:
 * 1 a chord item, 2 a chord, 3 a single note. NotesGroup fires its touches straight at a note or a
 * chord, which scores the note nearest to the touch.
 */
public final class NoteTouchListener extends InputListener {
    /**
     * Any mode other than 1 or 2 is treated as a single note. A target of the wrong type for its
     * mode fails the cast with ClassCastException.
     */
    public final int mode;
    public final Object target;

    public NoteTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        switch (this.mode) {
            case 1:
                // The chord's capture listener has already picked the nearest of its items.
                break;
            case 2:
                ((ChordView) this.target).handleTouchEvent(event.getStageX(), event.getStageY());
                break;
            default:
                ((NoteView) this.target).handleTouchEvent(event.getStageX(), event.getStageY());
                break;
        }
        // Returning true claims the touch, so this listener also receives the later touchUp and
        // drag events for that pointer.
        return true;
    }
}
