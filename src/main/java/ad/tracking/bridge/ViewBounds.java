/*
 * Holds a view's bounding Rect and an origin point. Both constructor branches set the same
 * all-zero rect and a zero origin, so the type argument does not change the result.
 */
package ad.tracking.bridge;

import android.graphics.Rect;

public final class ViewBounds {
    public Rect bounds;
    public double originX;
    public double originY;

    public ViewBounds(int type) {
        switch (type) {
            case 0:
                bounds = new Rect(0, 0, 0, 0);
                originX = 0.0;
                originY = 0.0;
                break;
            default:
                bounds = new Rect(0, 0, 0, 0);
                originX = 0.0;
                originY = 0.0;
                break;
        }
    }
}
