package com.callavex.piano.utils;

import android.graphics.Canvas;

import com.callavex.piano.ui.widgets.playerwidgets.GameView;

/**
 * SurfaceRunThread works out the difference between updates so level speed is the same
 * on different devices.
 */

public class SurfaceRunThread extends Thread {
    /**
     * -1 marks that no frame has been timed yet; the first loop pass only records the time.
     */
    private long lastMillis = -1;
    /**
     * Must be set true through setRunning before start(), otherwise run() exits at once.
     */
    private boolean run = false;
    private GameView panel;

    public SurfaceRunThread(GameView gp) {
        this.panel = gp;
    }

    public boolean isRunning() {
        return run;
    }

    @Override
    public void run() {

        while (run) {
            if(lastMillis >0) {
                long now = System.currentTimeMillis();
                // Elapsed wall-clock milliseconds since the previous frame, e.g. 16 for roughly 60
                // fps, so note movement scales with real time.
                float elapsed = now-lastMillis;
                Canvas c = null;
                try {
                    panel.onUpdateNotes(elapsed);
                    // lockCanvas can return null when the surface is gone; doDraw then receives
                    // null and the unlock is skipped.
                    c = panel.getHolder().lockCanvas();
                    panel.doDraw(c);
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an inconsistent state
                    if (c != null) {
                        try {
                            panel.getHolder().unlockCanvasAndPost(c);
                        }catch(IllegalStateException e){
                            //ignore this exception as here is some cases that the surface not exist but the thread cannot release
                        }
                    }
                }
                // Updated even after an exception inside the try, but an exception still leaves
                // the loop.
                lastMillis = now;
            }else{
                lastMillis = System.currentTimeMillis();
            }
        }
    }

    public void setRunning(boolean run) {
        this.run = run;
    }
}
