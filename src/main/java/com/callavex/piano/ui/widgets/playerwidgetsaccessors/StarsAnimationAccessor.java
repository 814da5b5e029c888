/*
 * Lets the Tween Engine animate a StarsAnimation's scale factor and its rotation in degrees. These
 * are two separate one-value tween types, so scale and rotation are tweened independently. Unknown
 * types return -1, and setValues ignores them.
 */
package com.callavex.piano.ui.widgets.playerwidgetsaccessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.callavex.piano.ui.widgets.playerwidgets.StarsAnimation;

public class StarsAnimationAccessor implements TweenAccessor<StarsAnimation> {

    public static final int SCALE = 1;
    public static final int ROTATE = 2;

    @Override
    public int getValues(StarsAnimation target, int tweenType, float[] values) {
        switch (tweenType) {
            case SCALE:
                values[0] = target.getScaleFactor();
                return 1;
            case ROTATE:
                values[0] = target.getRotateDegrees();
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(StarsAnimation target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case SCALE:
                target.setScaleFactor(newValues[0]);
                break;
            case ROTATE:
                target.setRotateDegrees(newValues[0]);
                break;
            default:
                break;
        }
    }
}
