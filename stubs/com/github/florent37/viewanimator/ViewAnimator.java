// Stand-in for florent37 ViewAnimator (com.github.florent37:viewanimator is not served by the registry): starts the built animation.
package com.github.florent37.viewanimator;

import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {

    private final AnimatorSet animatorSet;

    ViewAnimator(AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public static AnimationBuilder animate(View view) {
        return new AnimationBuilder(view);
    }

    ViewAnimator start() {
        animatorSet.start();
        return this;
    }
}
