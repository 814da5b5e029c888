/*
 * Adapts a FalseClickAnimationView to the Universal Tween Engine so its radius can be animated.
 * The engine reads the start value through getValues and writes each interpolated value back
 * through setValues, both keyed by the RADIUS tween type.
 */
package com.callavex.piano.ui.widgets.playerwidgetsaccessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.callavex.piano.ui.widgets.playerwidgets.FalseClickAnimationView;

public class FalseClickAnimationAccessor implements TweenAccessor<FalseClickAnimationView> {

    public static final int RADIUS = 1;

    @Override
    public int getValues(FalseClickAnimationView target, int tweenType, float[] values) {
        switch (tweenType) {
            case RADIUS:
                values[0] = target.getRadius();
                return 1;
            default:
                // Other tween types report -1 values and are ignored on set.
                return -1;
        }
    }

    @Override
    public void setValues(FalseClickAnimationView target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case RADIUS:
                target.setRadius(newValues[0]);
                break;
            default:
                break;
        }
    }
}
