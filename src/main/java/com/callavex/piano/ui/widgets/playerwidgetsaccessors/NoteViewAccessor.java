/*
 * Lets the Tween Engine drive any NoteViewInterface rather than one concrete class, animating
 * either the shine position or the y coordinate. Each tween type reads and writes a single value
 * in slot 0.
 */
package com.callavex.piano.ui.widgets.playerwidgetsaccessors;

import aurelienribon.tweenengine.TweenAccessor;

public class NoteViewAccessor implements TweenAccessor<NoteViewInterface>{
    public static final int SHINE_ANIMATION = 1;
    public static final int POSITION_Y = 2;

    @Override
    public int getValues(NoteViewInterface target, int tweenType, float[] values) {
        switch (tweenType) {
            case SHINE_ANIMATION:
                // The shine position is read through the interface, so a tween starts from
                // wherever the shine currently is.
                values[0] = target.getShinePosition();
                return 1;
            case POSITION_Y:
                values[0] = target.getY();
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(NoteViewInterface target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case SHINE_ANIMATION:
                target.setShinePosition(newValues[0]);
                break;
            case POSITION_Y:
                target.setY(newValues[0]);
                break;
            default:
                break;
        }

    }
}
