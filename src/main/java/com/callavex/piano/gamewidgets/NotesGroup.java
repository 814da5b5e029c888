/*
 * Routes touches to the note and chord actors it holds and reports misses. Each touch is converted
 * to local coordinates in a shared scratch vector. A linear scan picks the child whose vertical
 * middle is nearest, and a pooled touchDown InputEvent is fired on it and freed right away.
 * Multi-touch input is averaged on Y to choose one target, and a chord gets one event per touch,
 * up to its active note count. Touches that land on the group itself rather than on a child become
 * a note number in hit and are passed to the game as a missed note.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.callavex.piano.GameInterface;
import com.callavex.piano.PianoStage;
import com.callavex.piano.TouchPoint;
import com.leff.midi.event.NoteOn;

import java.util.Iterator;
import java.util.List;

/**
 * This is an overall group of notes and chords.
 * The only notes and chords, shadows, animations do not belong here!
 *
 */
@SuppressWarnings("ALL")
public class NotesGroup extends Group {

    private PianoStage stage;
    /**
     * Each event is obtained, fired and returned within the same call, so one pooled instance is
     * in use at a time.
     */
    PredefinedCapacityPool<InputEvent> events = new PredefinedCapacityPool<>(InputEvent.class, 16);
    /**
     * One reusable note whose value hit overwrites on each miss, so the game receives this same
     * object on every miss.
     */
    private NoteOn falseNoteToPlay = new NoteOn(0L, 0, 0, 70);
    /**
     * Scratch vector shared by every coordinate conversion in this class; each conversion
     * overwrites the previous result.
     */
    private Vector2 vector = new Vector2();
    private GameInterface game;

    public NotesGroup(GameInterface game) {
        this.game = game;
    }

    public void handleTouch(TouchPoint touchPoint) {
        screenToLocalCoordinates(vector.set(touchPoint.x, touchPoint.y));
        Iterator<Actor> iterator = getChildren().iterator();
        // A child becomes the candidate only while its distance beats bestDist, which then drops
        // to that distance minus 40; e.g. a middle 150 away sets bestDist to 110, so a following
        // child 120 away ends the scan.
        double bestDist = 200;
        Actor actor = null;
        while (iterator.hasNext()) {
            Actor current = iterator.next();
            if (current == null) {
                // A null child ends the method at once, with no event fired and no onTouch call.
                return;
            }
            float localMiddleY = current.getY() + current.getHeight() * 0.5f;
            // Only children with a positive local Y are compared.
            if (current.getY() > 0) {
                float dist = Math.abs(vector.y - localMiddleY);
                if (dist < bestDist) {
                    bestDist = dist - 40;
                    actor = current;
                } else if (actor != null) {
                    break;
                }
            }

        }
        if (actor != null) {
            InputEvent event = events.obtain();
            event.setType(InputEvent.Type.touchDown);
            // The stage comes from setStage, so it has to be set before touches arrive or events
            // carry no stage.
            event.setStage(stage);
            event.setStageX(vector.x);
            event.setStageY(vector.y);
            event.setPointer(0);
            event.setButton(0);
            actor.fire(event);
            events.free(event);
        }
        //  In any case notify Game that a key has been hit
        game.onTouch(vector.x, vector.y);
    }

    public void handleTouchEvents(List<TouchPoint> touchPointList) {
        // Returning on an empty list keeps the average below from dividing by zero.
        if (touchPointList.size() == 0) {
            return;
        }
        //  First, find an Actor that is being touched right now. Just take an average of all Y coordinates!
        float averageY = 0;
        // Each point is converted into the shared vector and its local Y summed; e.g. Ys of 100
        // and 140 average to 120.
        for (TouchPoint point : touchPointList) {
            screenToLocalCoordinates(vector.set(point.x, point.y));
            averageY += vector.y;
        }

        averageY = averageY / touchPointList.size();
        Iterator<Actor> iterator = getChildren().iterator();
        double bestDist = 200;
        Actor actor = null;
        while (iterator.hasNext()) {
            Actor current = iterator.next();
            float localMiddleY = current.getY() + current.getHeight() * 0.5f;
            if (current.getY() > 0) {
                float dist = Math.abs(averageY - localMiddleY);
                if (dist < bestDist) {
                    bestDist = dist - 40;
                    actor = current;
                } else if (actor != null) {
                    break;
                }
            }

        }
        //  Now we found which is the correct Actor to fire! Fire!
        if (actor != null) {
            if (actor instanceof NoteView) {
                // A single note gets one event, at the position of the first touch point only.
                TouchPoint currentTouchPoint = touchPointList.get(0);
                screenToLocalCoordinates(vector.set(currentTouchPoint.x, currentTouchPoint.y));
                InputEvent event = events.obtain();
                event.setType(InputEvent.Type.touchDown);
                event.setStage(stage);
                event.setStageX(vector.x);
                event.setStageY(vector.y);
                event.setPointer(0);
                event.setButton(0);
                actor.fire(event);
                events.free(event);
            } else if (actor instanceof ChordView) {
                int amount = ((ChordView) actor).amountOfActiveNotes();
                // Events are capped by both counts, e.g. a chord with 3 active notes and 2 touches
                // gets 2 events, one per touch position.
                if (amount > touchPointList.size()) {
                    amount = touchPointList.size();
                }
                for(int i = 0; i < amount; i++) {
                    TouchPoint currentTouchPoint = touchPointList.get(i);
                    screenToLocalCoordinates(vector.set(currentTouchPoint.x, currentTouchPoint.y));
                    InputEvent event = events.obtain();
                    event.setType(InputEvent.Type.touchDown);
                    event.setStage(stage);
                    event.setStageX(vector.x);
                    event.setStageY(vector.y);
                    event.setPointer(0);
                    event.setButton(0);
                    actor.fire(event);
                    events.free(event);
                }
            }
        }

    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor actor = super.hit(x, y, touchable);
        // super.hit returns the group itself when the point is inside its bounds but on no child,
        // which is treated as a missed key.
        if (actor == this) {
            //  That means we have hit a missed key
            //  Now we need to determine which one
            int note = (int) (x / Gdx.graphics.getWidth() * 87 + 21);
            falseNoteToPlay.setNoteValue(note);
            game.onMissedNotePlayed(falseNoteToPlay, x, y);
            // Returning null means the missed touch is delivered to no actor.
            return null;
        }
        return actor;
    }

    public void setStage(PianoStage stage) {
        this.stage = stage;
    }
}
