/*
 * Zooms in the encourage popup box found inside the held view over 150 ms, each time it runs.
 */
package com.callavex.piano.features.initOffer;

import android.view.View;

import com.callavex.piano.R;
import com.github.florent37.viewanimator.ViewAnimator;

public final class EncouragePopupAnimator implements Runnable {
    public final View view;

    public EncouragePopupAnimator(View view) {
        this.view = view;
    }

    public final void run() {
        ViewAnimator.animate(this.view.findViewById(R.id.encourage_popup_box)).zoomIn().duration(150).start();
    }
}
