/*
 * Runnable that does one of three deferred GameView actions, chosen by kind, and casts payload to
 * the type that kind expects. Kind 0 resumes play: it restarts the progress-bar tween for the
 * remaining song time, re-enables clicks, resumes the tween manager and restarts note polling.
 * Kind 1 and every other kind end the song by killing the progress tween and calling
 * onSongFinished. Kind 1 gets a GameView and works under its holder lock; other kinds get a
 * GameViewTweenListener and report first, then kill.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import aurelienribon.tweenengine.Tween;

public final class GameViewTask implements Runnable {
    
    public final int kind;
    public final Object payload;
    
    public GameViewTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            final GameView gameView = ((GameView)payload);
            // With no tweenManager nothing is resumed, not even clicks or note polling.
            if (gameView.tweenManager != null) {
                // Remaining time is the song length minus the part the bar already covers, divided
                // by 1000; e.g. length 120000, progress 270 of width 1080 gives (120000 -
                // 30000)/1000 = 90.
                float dur = (GameView.getSongLength(gameView) - gameView.songProgressView.getProgress()/gameView.windowWidth*GameView.getSongLength(gameView))/1000f;
                Tween.to(gameView.songProgressView , 1, dur).target(gameView.windowWidth).setCallback(gameView.onProgressFinished).start(gameView.tweenManager);
                GameView.enableClicks(gameView);
                gameView.tweenManager.resume();
                gameView.noteRetrieverThread.running = true;
            }
            break;
        case 1:
            // song finished,killing tween
            synchronized (((GameView)payload).holder) {
                try {
                    if (((GameView)payload).tweenManager
                            .containsTarget(((GameView)payload).songProgressView)) {
                        ((GameView)payload).tweenManager
                                .killTarget(((GameView)payload).songProgressView);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ((GameView)payload).gameViewEventsInterface.onSongFinished();
            }
            break;
        default:
            // song finished,killing tween
            GameViewTweenListener gameViewTweenListener = ((GameViewTweenListener)payload);
            gameViewTweenListener.gameView.gameViewEventsInterface.onSongFinished();
            if (gameViewTweenListener.gameView.tweenManager
                    .containsTarget(gameViewTweenListener.gameView.songProgressView)) {
                try {
                    gameViewTweenListener.gameView.tweenManager
                            .killTarget(gameViewTweenListener.gameView.songProgressView);
                } catch (Throwable e) {
                    // ignored
                }
            }
            break;
        }
    }
}
