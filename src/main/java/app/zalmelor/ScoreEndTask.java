package app.zalmelor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callavex.piano.features.pianoKeyboard.player.BubblesLayer;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;
import com.callavex.piano.ui.fragments.playerfragments.OnGameActivityInterface;
import com.callavex.piano.ui.widgets.playerwidgets.PlayScore;

/**
 * Runs when something of the keyboard player ends: modes 0, 1 and 2 take a finished burst, burst
 * line or pop animation off the effects layer and back to the bubbles layer's pool; mode 3 hands
 * the final score of a song to the host activity.
 */
public final class ScoreEndTask implements Runnable {

    public final int mode;
    public final Object target;
    public final Object value;

    public ScoreEndTask(int mode, Object target, Object value) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        // Any mode other than 0, 1 or 2 takes the default branch, not only 3; there target must be
        // the fragment and value the PlayScore.
        switch (mode) {
            case 0: {
                Actor animation = (Actor) value;
                // Off the stage before it goes back to the pool, so a reused animation is not
                // still drawn where this one ended.
                animation.remove();
                BubblesLayer.accessBurstAnimationPool((BubblesLayer) target).free(animation);
                break;
            }
            case 1: {
                Actor animation = (Actor) value;
                animation.remove();
                BubblesLayer.accessBurstLineAnimationPool((BubblesLayer) target).free(animation);
                break;
            }
            case 2: {
                Actor animation = (Actor) value;
                animation.remove();
                BubblesLayer.accessPopAnimationPool((BubblesLayer) target).free(animation);
                break;
            }
            default: {
                // The fragment keeps song completion for itself (see GameActivityDelegate) and
                // passes it on here; a fragment already detached has no host to tell.
                PianoKeyboardPlayerFragment fragment = (PianoKeyboardPlayerFragment) target;
                // Also false when the activity is null, so the score is then dropped.
                if (fragment.getActivity() instanceof OnGameActivityInterface) {
                    ((OnGameActivityInterface) fragment.getActivity()).onSongFinished((PlayScore) value);
                }
                break;
            }
        }
    }
}
