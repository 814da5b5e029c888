/*
 * Animates a ScrollPane's scroll offsets in a straight line from their values at begin to endX and
 * endY. A target that is not a ScrollPane is left alone by both begin and update.
 */
package com.callavex.piano.features.utils;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

/** Scrolls a ScrollPane target from its current scroll position to the specified position. */
public class ScrollToAction extends TemporalAction {
    private float startX, startY;
    private float endX, endY;
    private int alignment = Align.bottom|Align.left;

    public ScrollToAction() {
    }

    public void setX (float x) {
        this.endX = x;
    }
    public void setY (float y) {
        this.endY = y;
    }

    public void setPosition (float x, float y) {
        this.endX = x;
        this.endY = y;
    }

    public float getX () {
        return endX;
    }

    public float getY () {
        return endY;
    }

    /**
     * The third argument is only stored as the alignment; begin and update use the end values
     * alone.
     */
    public void setPosition (float x, float y, int alignment) {
        endX = x;
        endY = y;
        this.alignment = alignment;
    }

    @Override
    public void begin () {
        // The start offsets are read when the action begins, so scrolling continues from wherever
        // the pane is at that moment.
        if (target instanceof ScrollPane) {
            ScrollPane pane = (ScrollPane)target;
            startX = pane.getScrollX();
            startY = pane.getScrollY();
        }
    }

    @Override
    public void update (float percent) {
        if (target instanceof ScrollPane) {
            ScrollPane pane = (ScrollPane)target;
            // With startX 0, endX 200 and percent 0.5, the scroll X becomes 100. Y follows the
            // same rule.
            pane.setScrollX((endX - startX) * percent + startX);
            pane.setScrollY((endY - startY) * percent + startY);
        }
    }

    @Override
    public void reset () {
        // Only the alignment goes back to its default; the end positions set earlier stay as they
        // are.
        super.reset();
        alignment = Align.bottom|Align.left;
    }

    public int getAlignment () {
        return alignment;
    }

    public void setAlignment (int alignment) {
        this.alignment = alignment;
    }
}
