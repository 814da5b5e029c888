package popup;

import android.view.View;

import com.callavex.piano.R;
import com.github.florent37.viewanimator.ViewAnimator;

/**
 * Runnable that zooms in the one-time payment popup box over 150 ms; the view passed in must
 * contain that box, or findViewById returns null.
 */
public final class ShowPopupRunnable implements Runnable {
    public final View view;

    public ShowPopupRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // The box is looked up on every run, so it may be added to the view after this runnable is
        // built.
        ViewAnimator.animate(this.view.findViewById(R.id.onetime_popup_box)).zoomIn().duration(150).start();
    }
}
