package com.callavex.piano;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.callavex.piano.gamewidgets.ObjectPool;
import com.leff.midi.event.NoteOn;

/**
 * What the player screen offers its widgets (notes, chords, shadows, animations): the shared pool
 * and shape renderer, and the events they report back.
 */
public interface GameInterface {

    /**
     * One pool and one renderer serve every widget on the screen, not one per widget.
     */
    ObjectPool getObjectPool();

    ShapeRenderer getShapeRenderer();

    /**
     * A tap that hit no note; note is the key under the tap, x and y where it was.
     */
    void onMissedNotePlayed(NoteOn note, float x, float y);

    /**
     * A note or chord was hit: percents is the score it earns, lineNumber the side of the hit line
     * (0 on it, -1 above, 1 below, 10 far off) and animationPosX where the line animation goes.
     */
    void onNoteHit(int percents, boolean doAnimation, int lineNumber, float animationPosX);

    /**
     * A note fell off the field without being played.
     */
    void onNoteMissed();

    /**
     * A key was played at x, y; isHit tells whether it hit a falling note.
     */
    void onNotePlayed(NoteOn note, float x, float y, boolean isHit);

    void onPauseNotes();

    void onResumeNotes();

    void onStartPlayer();

    void onTouch(float x, float y);
}
