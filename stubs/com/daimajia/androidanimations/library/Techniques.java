// Stand-in for AndroidViewAnimations (not served by the registry): the techniques the app plays, built as ObjectAnimators on the view.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public enum Techniques {
    /**
     * Only these four techniques exist in this stub, while the library's Techniques enum has many
     * more, such as Bounce and Shake.
     */
    FadeIn, FadeOut, Pulse, Tada;

    Animator[] animators(View target) {
        switch (this) {
            case FadeIn:
                return new Animator[] {ObjectAnimator.ofFloat(target, "alpha", 0, 1)};
            case FadeOut:
                return new Animator[] {ObjectAnimator.ofFloat(target, "alpha", 1, 0)};
            case Pulse:
                return new Animator[] {
                        ObjectAnimator.ofFloat(target, "scaleY", 1, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "scaleX", 1, 1.1f, 1)};
            default:
                return new Animator[] {
                        ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                        ObjectAnimator.ofFloat(target, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0)};
        }
    }
}
