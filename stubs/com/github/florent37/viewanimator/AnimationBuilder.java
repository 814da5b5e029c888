// Stand-in for florent37 ViewAnimator (com.github.florent37:viewanimator is not served by the registry): collects ObjectAnimators for one view.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {

    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 3000;

    AnimationBuilder(View view) {
        this.view = view;
    }

    /** Grows from 45% size and transparent to full size and opaque. */
    public AnimationBuilder zoomIn() {
        animators.add(ObjectAnimator.ofFloat(view, "scaleX", 0.45f, 1f));
        animators.add(ObjectAnimator.ofFloat(view, "scaleY", 0.45f, 1f));
        animators.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        return this;
    }

    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        return new ViewAnimator(set).start();
    }
}
