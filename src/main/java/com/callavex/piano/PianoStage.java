package com.callavex.piano;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.callavex.piano.gamewidgets.NotesGroup;

/**
 * The player screen's stage. Once a NotesGroup is added, every finger that goes down is handed to
 * it, which picks the note or chord nearest to the touch (so a tap need not land exactly on a
 * falling note) and tells the game about the touch.
 */
public class PianoStage extends Stage {

    private NotesGroup notesGroup;

    public PianoStage(Viewport viewport) {
        super(viewport);
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        // Only the last NotesGroup added is kept; an earlier one stops getting touches.
        if (actor instanceof NotesGroup) {
            notesGroup = (NotesGroup) actor;
            // The group fires its synthetic touch events on this stage.
            notesGroup.setStage(this);
        }
    }

    /**
     * Without a notes group the usual stage handling applies. Each pointer is handled on its own,
     * so two fingers on a chord play two of its notes.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (notesGroup == null) {
            return super.touchDown(screenX, screenY, pointer, button);
        }
        // Screen coordinates are passed unconverted, with the origin at the top left.
        notesGroup.handleTouch(new TouchPoint(screenX, screenY));
        // Always true, and super.touchDown is not called, so no other actor on the stage sees the
        // touch down.
        return true;
    }
}
