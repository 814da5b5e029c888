package app.dispatch;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

import ads.AdDoneCompletionListener;
import app.zalmelor.KeyboardRevealTask;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.callavex.piano.features.luckyPiano.ui.screens.PlayLaterScreen;
import com.callavex.piano.features.pianoKeyboard.DoneRunnable;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardFreePlayScreen;
import com.callavex.piano.features.pianoKeyboard.player.BubblesLayer;
import com.callavex.piano.features.pianoKeyboard.player.BurstLineAnimation;
import com.callavex.piano.features.pianoKeyboard.player.PopAnimation;
import com.callavex.piano.features.pianoKeyboard.player.SongRoller;
import com.callavex.piano.gamewidgets.ChordView;
import com.callavex.piano.gamewidgets.EmptyShadow;
import com.callavex.piano.gamewidgets.LineHitAnimation;

/**
 * Runs the follow-up step of whatever made it, chosen by mode; the type target is cast to is fixed
 * by the mode, so a mode that does not match its target's class throws ClassCastException.
 */
public final class BurstLineFinishRunnable implements Runnable {

    public final Object target;
    public final int mode;

    public BurstLineFinishRunnable(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Modes not listed below do nothing.
        switch (mode) {
            case 1: {
                // Two seconds after the tutorial revealed the keyboard past the next notes, the
                // navigation keyboard scrolls back to the notes themselves.
                KeyboardRevealTask task = (KeyboardRevealTask) target;
                BubblesLayer.accessScreen(task.owner.layer).getNavigationKeyboard().ensureVisibility(task.notes);
                break;
            }
            case 2:
                // The burst line has faded out; stop runs its finish callback once.
                ((BurstLineAnimation) target).stop();
                break;
            case 3:
                ((PopAnimation) target).stop();
                break;
            case 4: {
                // Runs 1500 ms after the roller reached the end of the song.
                SongRoller roller = (SongRoller) target;
                // Without a listener the song end passes unreported.
                if (roller.getListener() != null) {
                    roller.getListener().songEnd();
                }
                break;
            }
            case 18:
                // Clears the keep-screen-on flag set while the ad was showing; posted to the UI
                // thread because the window may only be changed there.
                ((AdDoneCompletionListener) target).context.getActivity().getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
                break;
            case 22:
                // The play-later stage starts almost transparent and fades in over one second once
                // the screen is entered.
                PlayLaterScreen.getStage((PlayLaterScreen) target).addAction(Actions.sequence(Actions.fadeIn(1.0f)));
                break;
            case 23:
                // Every 20 ms while the free-play loader shows: the loader bar grows by 2.5%.
                PianoKeyboardFreePlayScreen.advancePianoProgress((PianoKeyboardFreePlayScreen) target);
                break;
            // DoneRunnable gets this runnable, not the screen, and runs at once on the current
            // thread.
            case 24:
                // The loader has faded out.
                new DoneRunnable(this).run();
                break;
            case 27: {
                // The chord fell past the bottom of the screen unplayed: a miss.
                ChordView chord = (ChordView) target;
                // The chord is marked dead and taken off the stage before the miss is reported.
                // The view goes back to the pool last, after its fall action is removed, so a
                // reused view carries neither this chord's action nor its place on the stage.
                chord.isAlive = false;
                chord.remove();
                chord.removeAction(chord.chordAction);
                chord.gameInterface.onNoteMissed();
                chord.gameInterface.getObjectPool().releaseChordView(chord);
                break;
            }
            case 28: {
                EmptyShadow shadow = (EmptyShadow) target;
                // Taken off the stage before it returns to the pool, so a reused shadow is not
                // still drawn here.
                shadow.remove();
                shadow.gameInterface.getObjectPool().releaseEmptyShadow(shadow);
                break;
            }
            case 29: {
                LineHitAnimation hit = (LineHitAnimation) target;
                // Same order as for the shadow: off the stage first, then back to the pool.
                hit.remove();
                hit.gameInterface.getObjectPool().releaseLineHitAnimation(hit);
                break;
            }
            default:
                break;
        }
    }
}
