/*
 * Runnable that removes the curtain over the player fragment and shares a pending counter with the
 * code that schedules it. If the counter is zero or below, or the keyboard game reports it is
 * ready to play, it cancels and clears the game start future. In every case it then sends a
 * RemoveCurtain event and decrements the counter.
 */
package app.zalmelor;

import com.callavex.piano.features.pianoKeyboard.PianoKeyboardFragment;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;

import java.util.concurrent.atomic.AtomicInteger;

public final class RemoveCurtainTask implements Runnable {

    public final PianoKeyboardPlayerFragment fragment;
    public final AtomicInteger pendingCount;

    public RemoveCurtainTask(PianoKeyboardPlayerFragment fragment, AtomicInteger atomicInteger) {
        this.fragment = fragment;
        this.pendingCount = atomicInteger;
    }

    public void run() {
        if (pendingCount.get() <= 0 || PianoKeyboardPlayerFragment.getPianoKeyboardGame(this.fragment).readyToPlay()) {
            // Cancelling with true lets a running start task be interrupted. The future must be
            // non-null at this point.
            PianoKeyboardPlayerFragment.getGameStartFuture(this.fragment).cancel(true);
            PianoKeyboardPlayerFragment.clearGameStartFuture(this.fragment);
        }

        (this.fragment).handleRemoveCurtainEvent(new PianoKeyboardFragment.RemoveCurtain());
        // The decrement comes after the check, so a run that reads 1 still depends on readiness,
        // and the next run reads 0.
        pendingCount.decrementAndGet();
    }
}
