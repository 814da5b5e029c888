/*
 * Listens to an animation and, once it ends, clears the layer type of the target fragment's view
 * by setting it to none; start and repeat events do nothing.
 */
package app.zalmelor;

import android.view.View;
import android.view.animation.Animation;

import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;

/**
 * Reacts to the end of an animation; mode 0, the only one, handles the player fragment cast from
 * target.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final int mode;
    public final Object target;

    public AnimationEndListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any mode other than 0 ignores the end of the animation.
        switch (this.mode) {
            case 0: {
                handleRepeatAnimation(animation);
                break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Casts target on every call, so a target that is not the player fragment throws
     * ClassCastException; a fragment whose view is null is left untouched.
     */
    private void handleRepeatAnimation(Animation animation) {
        if (((PianoKeyboardPlayerFragment) this.target).getView() != null) {
            ((PianoKeyboardPlayerFragment) this.target).getView().setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
