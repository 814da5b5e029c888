/*
 * Tween callback whose kind picks what happens when a GameView tween fires. Kinds 0 and 1 and the
 * default return the tween's user-data object (shadow, star, false-click view) to the view's
 * object pool. Kind 2 reports that the song finished. Kind 3 handles a falling note that reached
 * its end, and kind 4 handles the note or chord at the end of its tutorial animation.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.NoteViewInterface;

public final class GameViewTweenListener implements TweenCallback {
    
    public final GameView gameView;
    public final int kind;
    
    public GameViewTweenListener(GameView gameView, int kind) {
        this.kind = kind;
        this.gameView = gameView;
    }

    @Override
    public final void onEvent(int type, BaseTween source) {
        switch (kind) {
        case 0:
            gameView.objectPool.freeShadow((NoteShadowView) source.getUserData());   
            break;
        case 1:
            gameView.objectPool.freeStar((StarsAnimation) source.getUserData());   
            break;
        case 2:
            gameView.gameViewEventsInterface.onSongFinished();
            break;
        case 3:
            // Null user data means no note view is attached, so nothing is freed, played or
            // scored.
            if (source.getUserData() != null) {
                if (GameView.isInPreviewMode(gameView)) {
                    gameView.objectPool.releaseAndPlayNoteView((NoteViewInterface) source.getUserData(), gameView.gameViewEventsInterface);
                } else {
                    gameView.objectPool.freeNoteView((NoteViewInterface) source.getUserData());
                    gameView.scoreView.addMissedHit();
                }
                // Once the MIDI track is no longer active, the song end is posted one second later
                // as GameViewTask kind 2, which takes that task's default branch with this
                // listener as payload.
                if (!gameView.midiSong.isTrackActive()) {
                    synchronized (gameView.holder) {
                        // The null check and the post share the holder lock that GameViewTask kind
                        // 1 also takes.
                        if (GameView.getHandler(gameView) != null)
                            GameView.getHandler(gameView).postDelayed(new GameViewTask(this, 2), 1000);
                    }                    
                }
            }
            break;
        case 4:
            if (source.getUserData() != null) {
                NoteViewInterface mViewInterface = (NoteViewInterface)source.getUserData();
                if (gameView.level == DifficultyLevel.BEGINNER && ((mViewInterface instanceof ChordView))) {
                    ChordView mChordView = (ChordView)mViewInterface;
                    if (mChordView.wasChordHitted()) {
                        // let the hit chord fall the rest of the way to the bottom of the view
                        float duration = GameView.getNotesTimeSec() - GameView.getNotesTimeSec() * ((mChordView.getY() + GameView.middleChordView.getHeight()/3) / gameView.windowHeight);
                        Tween.to(mChordView , 2, duration)
                        .target( gameView.windowHeight).ease( Linear.INOUT ).setUserData( mChordView ).setCallback( gameView.onNotesAnimationFinished ).start(gameView.tweenManager);

                    } else {
                        // In beginner mode a chord that was not hit pauses the tutorial; any other
                        // note view pauses it too.
                        gameView.pauseTutorial(true);
                    }
                } else {
                    gameView.pauseTutorial(true);
                }

            }
            break;
        default:
            gameView.objectPool.freeFalseClick((FalseClickAnimationView) source.getUserData());
            break;
        }
    }
}
