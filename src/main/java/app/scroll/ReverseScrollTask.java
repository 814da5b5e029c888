/*
 * Performs the same computation as ForwardScrollTask, but subtracts the result of s.apply from the
 * pane's scroll Y, so each run moves the pane the opposite way.
 */
package app.scroll;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.DragScrollListener;
import com.badlogic.gdx.utils.Timer;

public final class ReverseScrollTask extends Timer.Task {
    public final ScrollPane pane;
    public final DragScrollListener listener;

    public ReverseScrollTask(DragScrollListener listener, ScrollPane pane) {
        this.listener = listener;
        this.pane = pane;
    }

    @Override
    public void run () {
        final DragScrollListener listener = ReverseScrollTask.this.listener;
        // Because the fraction is capped at 1, once elapsed time exceeds x every further run uses
        // the value s.apply gives at 1.
        listener.scroll(pane.getScrollY() - listener.s.apply(listener.t, listener.u,
                Math.min(1f, (float)(System.currentTimeMillis() - listener.w) / listener.x)));

    }
}
