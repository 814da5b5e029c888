/*
 * Polls GameView.retrieveNotes for one view about every 10 ms on its own thread, for as long as
 * running stays true.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

public final class GameLoopThread extends Thread {
    public final GameView gameView;
    /**
     * Must be set true before start, or run exits at once.
     */
    public boolean running = false;
    
    public GameLoopThread(GameView gameView) {
        super();
        this.gameView = gameView;
    }

    @Override
    public final void run() {
    
        while (running) {
            GameView.retrieveNotes( gameView );
            try {
                sleep( 10 );
            } catch( InterruptedException e ) {
                e.printStackTrace();
            }
           
        }
    }
}
