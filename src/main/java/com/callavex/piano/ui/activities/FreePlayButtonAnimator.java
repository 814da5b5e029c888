/*
 * Runnable that shows or hides the free play button with a slide, according to a
 * ChangeFreePlayButtonState. Showing makes the button visible and moves it 200 px right and 200 px
 * up over 500 ms. Hiding moves it back by the same amounts over 250 ms and sets it GONE when the
 * animation ends. The visibility checks mean a show while the button is already visible, or a hide
 * while it is not, does nothing.
 */
package com.callavex.piano.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;

public final class FreePlayButtonAnimator implements Runnable {
    public final Button button;
    public final MainActivity.ChangeFreePlayButtonState state;

    public FreePlayButtonAnimator(MainActivity.ChangeFreePlayButtonState state, Button button) {
        this.state = state;
        this.button = button;
    }

    @Override
    public void run() {
        if (state.isShow()) {
            if (button.getVisibility() != View.VISIBLE) {
                button.setVisibility(View.VISIBLE);

                // Both animate() calls return the view's single ViewPropertyAnimator, so the X and
                // Y moves run together as one diagonal slide.
                button.animate()
                        .translationXBy(200f)
                        .setDuration(500)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();

                button.animate()
                        .translationYBy(-200f)
                        .setDuration(500)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }
        } else {
            if (button.getVisibility() == View.VISIBLE) {

                // This undoes the show offset. For example, a button shown from translation (0, 0)
                // sits at (200, -200) and returns here to (0, 0).
                button.animate()
                        .translationXBy(-200f)
                        .setDuration(250)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The listener stays on the view's animator, so it is removed
                                // before the next show animation can reach it.
                                button.animate().setListener(null);
                                button.setVisibility(View.GONE);
                            }
                        })
                        .start();

                button.animate()
                        .translationYBy(200f)
                        .setDuration(250)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }
        }
    }
}
