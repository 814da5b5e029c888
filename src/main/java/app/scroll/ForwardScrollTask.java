/*
 * A timer task that advances a scroll pane using a drag listener's state. The milliseconds elapsed
 * since listener.w are divided by listener.x and capped at 1. That fraction is passed with t and u
 * to s.apply, and the result is added to the pane's current scroll Y.
 */
package app.scroll;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.DragScrollListener;
import com.badlogic.gdx.utils.Timer;

public final class ForwardScrollTask extends Timer.Task {

    public final ScrollPane pane;
    public final DragScrollListener listener;

    public ForwardScrollTask(DragScrollListener listener, ScrollPane pane) {
        this.listener = listener;
        this.pane = pane;
    }

    @Override
    public void run () {
        final DragScrollListener listener = ForwardScrollTask.this.listener;
        long millis = System.currentTimeMillis() - listener.w;
        // With 300 ms elapsed and an x of 600, the fraction is 0.5; at 900 ms it is capped at 1.
        listener.scroll(pane.getScrollY() + listener.s.apply(listener.t, listener.u,
                Math.min(1f, (float)millis / listener.x)));
    }
}
