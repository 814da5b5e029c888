package com.callavex.piano.ui.widgets.playerwidgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.callavex.piano.utils.Point2D;

/**
 * 
 * A class that represents a pause button
 * 
 */
public class PauseView {

    private Bitmap pauseBitmap;
    private Point2D position;

    public PauseView(float x, float y, Bitmap pauseBitmap) {
        this.pauseBitmap = pauseBitmap;
        // The stored position is the top-left corner, so the y given is the bottom edge of the
        // bitmap and the button sits above it.
        position = new Point2D(x, y - pauseBitmap.getHeight());
    }

    /**
     * Draw the pause button bitmap on the screen.
     * @param canvas The GameView canvas that allows to drawn objects on the screen.
     */
    public void draw(Canvas canvas){
        canvas.drawBitmap(pauseBitmap, position.getX(), position.getY(), null);
    }

    /**
     * Check if the given x and y position is inside the pause button bounds.
     * @return true if the button is touched, false otherwise.
     */
    public boolean wasHit(float x, float y){
        // Strict comparisons exclude the edges, so a touch exactly on the border is not a hit.
        return x > position.getX() && x < (position.getX() + pauseBitmap.getWidth())
                && y > position.getY() && y < position.getY() + pauseBitmap.getHeight();
    }
}
