/*
 * Animation that fills a progress bar from 0 up to toPercentage as interpolated time goes from 0
 * to 1.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public final class ProgressBarAnimation extends Animation {

    public final ProgressBar progressBar;
    public final float toPercentage;

    public ProgressBarAnimation(ProgressBar progressBar, float f) {
        this.progressBar = progressBar;
        this.toPercentage = f;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        super.applyTransformation(f, transformation);
        // With toPercentage 80, f 0.5 shows 40; the cast truncates, so f 0.99 shows 79, not 79.2.
        f = this.toPercentage * f;
        this.progressBar.setProgress((int) f);
    }
}
