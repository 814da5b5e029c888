/*
 * Margin layout parameters that also carry per-child expanded and draggable flags, both false by
 * default.
 */
package app.layout;

import android.view.ViewGroup;

public final class SheetLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean isExpanded;
    public boolean isDraggable;

    public SheetLayoutParams(int width, int height) {
        super(width, height);
    }
}
