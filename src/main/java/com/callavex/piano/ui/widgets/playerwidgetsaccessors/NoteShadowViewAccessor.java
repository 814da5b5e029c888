/*
 * Lets the Tween Engine animate a NoteShadowView's position and radius. getValues reads the
 * current values into the engine's array and setValues writes the interpolated ones back. The
 * count that getValues returns tells the engine how many slots of the array a tween type uses.
 */
package com.callavex.piano.ui.widgets.playerwidgetsaccessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.callavex.piano.ui.widgets.playerwidgets.NoteShadowView;

public class NoteShadowViewAccessor implements TweenAccessor<NoteShadowView>{
    public static final int POSITION_XY = 1;
    public static final int ALPHA = 2;
    public static final int RADIUS = 3;
    public static final int POSITION_Y = 4;

    @Override
    public int getValues(NoteShadowView target, int tweenType, float[] values) {
        switch (tweenType) {
            case POSITION_XY:
                // POSITION_XY uses two slots, x first and y second, and setValues reads them back
                // in that same order.
                values[0] = target.getXPosition();
                values[1] = target.getYPosition();
                return 2;
            case RADIUS:
                values[0] = target.getRadius();
                return 1;
            case POSITION_Y:
                // POSITION_Y moves only y and leaves x where it is.
                values[0] = target.getYPosition();
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(NoteShadowView target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION_XY:
                target.setXPosition(newValues[0]);
                target.setYPosition(newValues[1]);
                break;
            case RADIUS:
                target.setRadius(newValues[0]);
                break;
            case POSITION_Y:
                target.setYPosition(newValues[0]);
                break;
            default:
                break;
        }

    }
}
