/*
 * Drives a three-beat count-in for one of two fragments, ticking every 5 ms. The total time is
 * split into beats of 1200 ms for the player fragment or 800 ms for the game fragment. Each tick
 * fills that fragment's progress bar within the current beat, and each wrap of the beat lowers the
 * label number. beatsLeft and lastProgress carry state from tick to tick. onFinish hides the
 * count-in widgets and resets them to their start values before starting the game.
 */
package app.zalmelor;

import android.os.CountDownTimer;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;

public final class CountInTimer extends CountDownTimer {
    // 0 counts in for PianoKeyboardPlayerFragment, 1 for PianoGameFragment
    public final int mode;
    /**
     * Beats still to count. It starts at 3 and onFinish sets it back to 3, so the same timer can
     * be started again.
     */
    public int beatsLeft = 3;
    /**
     * Position drawn at the previous tick, kept so a smaller new position can be read as the start
     * of a new beat.
     */
    public float lastProgress = 0.f;
    public final AndroidFragmentApplication fragment;

    public CountInTimer(PianoKeyboardPlayerFragment fragment) {
        // 3600 ms at a 5 ms interval gives three beats of 1200 ms.
        super(3600L, 5L);
        this.mode = 0;
        this.fragment = fragment;
    }

    public CountInTimer(PianoGameFragment fragment) {
        // 2400 ms gives three beats of 800 ms.
        super(2400L, 5L);
        this.mode = 1;
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0: {
                // Time elapsed inside the current beat. With 3599 ms left, 3599 % 1200 = 1199,
                // giving 1. With 2401 ms left, 2401 % 1200 = 1, giving 1199.
                float musicPosition = 1200 - (int) (millisUntilFinished % 1200L);
                float inc = 5.f;
                // Draws one tick ahead: the position 1 from the example becomes 6.
                musicPosition += inc;
                // the progress starts over with every beat, so a drop means a new beat began
                if (musicPosition < lastProgress) {
                    beatsLeft--;
                    // The label changes only while beats remain, so it never shows 0.
                    if (beatsLeft > 0) {
                        PianoKeyboardPlayerFragment.getProgressIteration((PianoKeyboardPlayerFragment) fragment).setText(String.valueOf(beatsLeft));
                        PianoKeyboardPlayerFragment.getProgressIteration((PianoKeyboardPlayerFragment) fragment).setTypeface(PianoKeyboardPlayerFragment.getRobotoFont((PianoKeyboardPlayerFragment) fragment));
                    }
                    // Reset to 0 rather than to the new position, so the first ticks of the new
                    // beat are not read as another drop.
                    lastProgress = 0f;
                    PianoKeyboardPlayerFragment.getCountdownProgress((PianoKeyboardPlayerFragment) fragment).setProgress((int) musicPosition);
                } else {
                    // The last 5 ms of a beat snap to a full bar, so a final tick at, say, 1198
                    // draws 1200.
                    if (musicPosition > 1195.f) {
                        musicPosition = 1200.f;
                    }
                    PianoKeyboardPlayerFragment.getCountdownProgress((PianoKeyboardPlayerFragment) fragment).setProgress((int) musicPosition);
                    lastProgress = musicPosition;
                }
                break;
            }
            default: {
                // Same scheme with 800 ms beats. Positions above 780 snap to 800.
                float musicPosition = 800 - (int) (millisUntilFinished % 800L);
                float inc = 5.f;
                musicPosition += inc;
                if (musicPosition < lastProgress) {
                    beatsLeft--;
                    if (beatsLeft > 0) {
                        PianoGameFragment.getProgressIteration((PianoGameFragment) fragment).setText(String.valueOf(beatsLeft));
                        PianoGameFragment.getProgressIteration((PianoGameFragment) fragment).setTypeface(PianoGameFragment.getRobotoFont((PianoGameFragment) fragment));
                    }
                    lastProgress = 0f;
                    PianoGameFragment.getProgress_3_2_1((PianoGameFragment) fragment).setProgress((int) musicPosition);
                } else {
                    if (musicPosition > 780.f) {
                        musicPosition = 800.f;
                    }
                    PianoGameFragment.getProgress_3_2_1((PianoGameFragment) fragment).setProgress((int) musicPosition);
                    lastProgress = musicPosition;
                }
                break;
            }
        }
    }

    @Override
    public void onFinish() {
        switch (mode) {
            case 0: {
                // Marks the timer as done and draws a full bar before hiding the container and
                // overlay. The counters, bar and label then return to 3 and empty, so a later
                // start begins cleanly.
                PianoKeyboardPlayerFragment.markTimerFinished((PianoKeyboardPlayerFragment) fragment);
                PianoKeyboardPlayerFragment.getCountdownProgress((PianoKeyboardPlayerFragment) fragment).setProgress(1200);
                PianoKeyboardPlayerFragment.getCountdownContainer((PianoKeyboardPlayerFragment) fragment).setVisibility(View.GONE);
                PianoKeyboardPlayerFragment.getOverlay((PianoKeyboardPlayerFragment) fragment).setVisibility(View.GONE);
                beatsLeft = 3;
                lastProgress = 0;
                PianoKeyboardPlayerFragment.getCountdownProgress((PianoKeyboardPlayerFragment) fragment).setProgress(0);
                PianoKeyboardPlayerFragment.getProgressIteration((PianoKeyboardPlayerFragment) fragment).setText(String.valueOf(beatsLeft));
                PianoKeyboardPlayerFragment.getProgressIteration((PianoKeyboardPlayerFragment) fragment).setTypeface(PianoKeyboardPlayerFragment.getRobotoFont((PianoKeyboardPlayerFragment) fragment));
                PianoKeyboardPlayerFragment.launchStartGame((PianoKeyboardPlayerFragment) fragment);
                break;
            }
            default: {
                PianoGameFragment.markTimerFinished((PianoGameFragment) fragment);
                PianoGameFragment.getProgress_3_2_1((PianoGameFragment) fragment).setProgress(800);
                PianoGameFragment.getContainer_3_2_1((PianoGameFragment) fragment).setVisibility(View.GONE);
                beatsLeft = 3;
                lastProgress = 0;
                PianoGameFragment.getProgress_3_2_1((PianoGameFragment) fragment).setProgress(0);
                PianoGameFragment.getProgressIteration((PianoGameFragment) fragment).setText(String.valueOf(beatsLeft));
                PianoGameFragment.getProgressIteration((PianoGameFragment) fragment).setTypeface(PianoGameFragment.getRobotoFont((PianoGameFragment) fragment));
                // The game starts only if the fragment is resumed; otherwise the count-in ends and
                // nothing starts.
                if (((PianoGameFragment) fragment).isResumed()) {
                    PianoGameFragment.triggerStartGame((PianoGameFragment) fragment);
                }
                break;
            }
        }
    }
}
