package com.callavex.piano.features.luckyPiano.ui;

import com.callavex.piano.features.luckyPiano.ui.screens.LuckyPlayScreen;
import com.callavex.piano.features.luckyPiano.ui.screens.PlayLaterScreen;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;

import zalmelor.SongFinishedListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.internal.runners.MethodRoadie;
import org.junit.runners.model.TestTimedOutException;

/**
 * Runs one of three tasks chosen by branch. The type of target must match the branch, or the cast
 * throws ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final Object target;
    public final long timeMillis;
    /**
     * 0 picks a LuckyPianoGame screen, 1 ends a song for a SongFinishedListener, and any other
     * value runs a MethodRoadie task with a time limit.
     */
    public final int branch;

    public MultiTaskRunnable(Object target, long timeMillis, int branch) {
        this.branch = branch;
        this.target = target;
        this.timeMillis = timeMillis;
    }

    public final void run() {
        final LuckyPianoGame thisGame;
        switch (branch) {
            case 0:
                long timeToNextPlay = timeMillis;
                thisGame = (LuckyPianoGame) target;
                // A time to next play of zero or less opens the play screen. A positive time shows
                // the play-later screen.
                if (timeToNextPlay <= 0L) thisGame.setScreen(new LuckyPlayScreen(thisGame));
                else thisGame.setScreen(new PlayLaterScreen(thisGame));
                return;
            case 1:
                PianoGameFragment gameFragment = ((SongFinishedListener) target).fragment;
                // The played length is stored in whole seconds, truncated, e.g. 12900 ms becomes
                // 12.
                PianoGameFragment.getScore(gameFragment).setPlayedLength((int) (timeMillis / 1000.0F));
                // The score is set even when there is no interface to report it to.
                if (PianoGameFragment.getGameActivityInterface(gameFragment) != null) {
                    PianoGameFragment.getGameActivityInterface(gameFragment).onSongFinished(PianoGameFragment.getScore(gameFragment));
                }
                return;
            default:
                MethodRoadie methodRoadie = (MethodRoadie) target;
                long timeMillis = this.timeMillis;
                // The task runs on its own thread. shutdown lets it finish but accepts no further
                // tasks.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future future = executor.submit(new androidx.loader.content.c_2(this, 4));
                executor.shutdown();
                try {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // Waits up to timeMillis for the task. If it is still running, shutdownNow
                    // interrupts it.
                    if (!executor.awaitTermination(timeMillis, unit)) {
                        executor.shutdownNow();
                    }
                    // the whole timeout was already spent above, so no further wait here
                    future.get(0, unit);

                } catch (TimeoutException e) {
                    // A task still running after the wait makes get throw TimeoutException, which
                    // is reported as a timeout of timeMillis.
                    methodRoadie.addFailure(new TestTimedOutException(timeMillis, TimeUnit.MILLISECONDS));
                } catch (Exception e) {
                    // Any other failure is added as it stands, including the ExecutionException
                    // that get uses to wrap the task's own exception.
                    methodRoadie.addFailure(e);
                }
        }


    }
}
