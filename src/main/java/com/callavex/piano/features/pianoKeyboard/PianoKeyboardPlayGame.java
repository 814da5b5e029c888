/*
 * Hosts the keyboard game for libGDX. create builds the PianoKeyboardGameAssets synchronously and
 * then installs the free-play or player screen a few milliseconds later on the render thread. The
 * constructor fixes the mode flags, arguments and activity callback. A three-thread scheduler
 * serves runLater and runLaterInUIThread. canPause, pause and readyToPlay treat the current screen
 * as a PianoKeyboardPlayerScreen. dispose tears down the screen, the assets and the scheduler in
 * that order.
 */
package com.callavex.piano.features.pianoKeyboard;

import android.os.Bundle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.callavex.piano.Constants;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerScreen;
import com.callavex.piano.ui.fragments.playerfragments.OnGameActivityInterface;
import com.callavex.piano.utils.GalmefenLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * libGDX Game that hosts the keyboard player screen (the free-play screen in free play) and owns
 * the scheduler used for delayed tasks.
 */
public class PianoKeyboardPlayGame extends Game {

    private static final String TAG = PianoKeyboardPlayGame.class.getSimpleName();
    public static final int DEFAULT_NOTE_LENGTH = 2;
    private PianoKeyboardGameAssets assets;

    private OnGameActivityInterface gameActivityInterface;
    private boolean freePlay;
    private boolean tablet;
    private boolean hasVoice;
    private Bundle arguments;
    /**
     * Shared by runLater and runLaterInUIThread; after dispose shuts it down, new schedule calls
     * throw RejectedExecutionException, which runLater lets through and runLaterInUIThread
     * swallows.
     */
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);
    private GLProfiler glProfiler;
    private long songProgress = 0;

    /**
     * Only builds an absolute handle under the application folder's "assets" directory, e.g.
     * "fonts/x.ttf" becomes PIANO_APPLICATION_FOLDER + "/assets/fonts/x.ttf"; nothing is loaded or
     * checked.
     */
    public static FileHandle getOrLoadInternalFile(String file) {
        return Gdx.files.absolute(Constants.PIANO_APPLICATION_FOLDER + "/assets/" + file);
    }

    public PianoKeyboardPlayGame(Bundle arguments, boolean isTablet, boolean isFreePlay, OnGameActivityInterface gameActivityInterface, boolean hasVoice) {
        this.arguments = arguments;
        this.tablet = isTablet;
        this.freePlay = isFreePlay;
        this.gameActivityInterface = gameActivityInterface;
        this.hasVoice = hasVoice;
    }

    /**
     * In player mode it returns true while no screen exists yet. It returns false when the
     * timeline is missing or has two or fewer entries, or when the song length minus the roller
     * position is at most 3000, e.g. 180000 - 178500 = 1500. Free play, or any exception such as a
     * failed cast, yields true.
     */
    public boolean canPause() {
        try {
            if (!isFreePlay()) {
                PianoKeyboardPlayerScreen screen = (PianoKeyboardPlayerScreen) getScreen();
                if (screen == null) {
                    return true;
                }
                if (screen.getNotesTimeline() == null || screen.getNotesTimeline().size() <= 2) {
                    return false;
                }
                if (screen.getMidiPlayer().getSongLength() - screen.getSongRoller().getCurrentPosition() <= 3000) {
                    return false;
                }
                return true;
            }
        }
        catch (Throwable t) {
            GalmefenLog.error(TAG, t);
        }
        return true;
    }

    @Override
    public void create() {
        // Constructing the assets blocks until every atlas is loaded, so they are ready before the
        // delayed screen is created.
        assets = new PianoKeyboardGameAssets(this);
        // The screen (free play or the player) is created about 5 ms later on the render thread,
        // so getScreen may be null right after create.
        runLaterInUIThread(5, () -> setScreen(isFreePlay() ? new PianoKeyboardFreePlayScreen(this) : new PianoKeyboardPlayerScreen(this)));

    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first; the screen is then disposed explicitly.
        super.dispose();
        if (getScreen() != null) {
            getScreen().dispose();
        }
        if (assets != null) {
            // Stops the metronome, then disposes the assets, which clears the sound pool.
            assets.getMetronomeTicker().stop();
            assets.dispose();
        }
        // Under the executor's default policy, delayed tasks already queued still run after
        // shutdown.
        scheduler.shutdown();
        Runtime.getRuntime().gc();
    }

    public Bundle getArguments() {
        return arguments;
    }

    public PianoKeyboardGameAssets getAssets() {
        return assets;
    }

    public OnGameActivityInterface getGameActivityInterface() {
        return gameActivityInterface;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    public long getSongProgress() {
        return songProgress;
    }

    public boolean isFreePlay() {
        return freePlay;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public boolean isTablet() {
        return tablet;
    }

    @Override
    public void pause() {
        super.pause();
        if (!isFreePlay()) {
            PianoKeyboardPlayerScreen screen = (PianoKeyboardPlayerScreen) getScreen();
            if (screen != null) {
                screen.pause();
            }
        }
    }

    /**
     * Returns false when called before the delayed setScreen from create has run, and true once
     * the player screen has been signalled.
     */
    public boolean readyToPlay() {
        PianoKeyboardPlayerScreen screen = (PianoKeyboardPlayerScreen) getScreen();
        if (screen != null) {
            screen.readyToPlay(new PianoKeyboardPlayerScreen.ReadyToPlay());
            return true;
        }
        else GalmefenLog.debug(TAG, "Screen is null");
        return false;
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * The runnable runs on a scheduler thread, not the render thread; the delay is in
     * milliseconds.
     */
    public void runLater(int time, Runnable runnable) {
        scheduler.schedule(runnable, time, TimeUnit.MILLISECONDS);
    }

    /**
     * A negative delay is clamped to 0, and any scheduling failure, such as after dispose, is
     * silently ignored.
     */
    public void runLaterInUIThread(long time, Runnable runnable) {
        try {
            // after the delay, hand the runnable over to the render thread
            scheduler.schedule(() -> Gdx.app.postRunnable(runnable), Math.max(time, 0), TimeUnit.MILLISECONDS);
        }
        catch (Throwable t) {
        }
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public void setAssets(PianoKeyboardGameAssets assets) {
        this.assets = assets;
    }

    public void setFreePlay(boolean freePlay) {
        this.freePlay = freePlay;
    }

    public void setGameActivityInterface(OnGameActivityInterface gameActivityInterface) {
        this.gameActivityInterface = gameActivityInterface;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    public void setScheduler(ScheduledExecutorService scheduler) {
        this.scheduler = scheduler;
    }

    public void setSongProgress(long songProgress) {
        this.songProgress = songProgress;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }
}
