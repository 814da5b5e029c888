/*
 * Draws a song progress bar as two horizontal lines along the top edge of the canvas: a full-width
 * slate background and a white line from x = 0 to the stored progress.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.callavex.piano.ui.widgets.playerwidgetsaccessors.GameViewInterface;

public class SongProgress {

    private float progress = 0;
    private Paint progressPaint = new Paint(), backgroundPaint;

    public SongProgress(float scaleFactor){
        progressPaint.setDither(false);
        progressPaint.setAntiAlias(false);
        progressPaint.setColor(Color.WHITE);
        // The stroke is centred on y = 0 in draw, so half of it falls above the canvas.
        progressPaint.setStrokeWidth(30 * scaleFactor);

        backgroundPaint = new Paint();
        backgroundPaint.setDither(false);
        backgroundPaint.setAntiAlias(false);
        backgroundPaint.setColor(Color.parseColor("#5C708B"));
        backgroundPaint.setStrokeWidth(30 * scaleFactor);
    }

    public void draw(Canvas canvas, GameViewInterface gvi){
        canvas.drawLine(0, 0, gvi.getGameViewWidth(), 0, backgroundPaint);
        // progress is an x coordinate in pixels, not a fraction. It is drawn second so it covers
        // the background.
        canvas.drawLine(0, 0, progress, 0, progressPaint);
    }

    public float getProgress(){
        return this.progress;
    }

    public void setProgress(float progress){
        this.progress = progress;
    }
}
