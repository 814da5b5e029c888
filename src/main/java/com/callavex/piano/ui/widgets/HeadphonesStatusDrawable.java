/*
 * Builds the headphones-disconnected icon with one layer that fades in and out. It returns a
 * layered drawable whose pin layer is already animated, or null when no context is given.
 */
package com.callavex.piano.ui.widgets;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.callavex.piano.R;

public class HeadphonesStatusDrawable {

    public static Drawable getDrawable(Context context) {
        if (context != null) {
            Resources res = context.getResources();
            // mutate gives this drawable its own state, so the fading alpha does not change other
            // drawables loaded from the same resource.
            LayerDrawable drawable =
                    (LayerDrawable) res.getDrawable(R.drawable.headphones_disconnected).mutate();

            ObjectAnimator fadeAnimator = (ObjectAnimator) AnimatorInflater
                    .loadAnimator(context, R.animator.fade_in_out_animator);
            fadeAnimator.setTarget(drawable.findDrawableByLayerId(R.id.pin_animated));
            // The animator starts before the drawable is returned, so the fade runs whether or not
            // the caller shows it yet.
            fadeAnimator.start();

            return drawable;
        }

        return null;
    }
}
