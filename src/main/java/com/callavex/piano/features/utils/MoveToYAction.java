/*
 * Animates only an actor's Y from where it stands at begin to endY and leaves X alone. The
 * alignment picks which point of the actor is read and moved.
 */
package com.callavex.piano.features.utils;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

/** Moves the actor's Y position from the current position to endY when the action starts. */
public class MoveToYAction extends TemporalAction {

    private float startY;
    private float endY;
    private int alignment = Align.bottom|Align.left;

    public MoveToYAction () {
    }

    public void setY (float y) {
        this.endY = y;
    }

    public float getY () {
        return endY;
    }

    @Override
    public void begin () {
        // The start is read when the action begins, not when it is built, so a delayed action
        // starts from the actor's position at that moment.
        if (target != null)  startY = target.getY(alignment);
    }

    @Override
    public void update (float percent) {
        if (target == null) return;
        // With startY 100, endY 300 and percent 0.25, Y becomes 150.
        target.setY(startY + (endY - startY) * percent, alignment);
    }

    @Override
    public void reset () {
        super.reset();
        alignment = Align.bottom|Align.left;
    }

    public int getAlignment () {
        return alignment;
    }

    public void setAlignment (int alignment) {
        this.alignment = alignment;
    }
}
