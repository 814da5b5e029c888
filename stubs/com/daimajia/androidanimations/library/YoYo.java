// Stand-in for AndroidViewAnimations (not served by the registry): plays a technique on a view with the given duration, delay and end callback.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class YoYo {

    public interface AnimatorCallback {
        void call(Animator animator);
    }

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static final class AnimationComposer {

        private final Techniques technique;
        private long duration = 1000;
        private long delay;
        private AnimatorCallback onEnd;

        private AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer delay(long delay) {
            this.delay = delay;
            return this;
        }

        public AnimationComposer onEnd(AnimatorCallback callback) {
            onEnd = callback;
            return this;
        }

        /**
         * This stub's playOn returns nothing, whereas the library's playOn returns a YoYoString
         * handle that can stop the running animation.
         */
        public void playOn(View target) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(technique.animators(target));
            set.setDuration(duration);
            set.setStartDelay(delay);
            if (onEnd != null) {
                final AnimatorCallback callback = onEnd;
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        callback.call(animation);
                    }
                });
            }
            set.start();
        }
    }
}
