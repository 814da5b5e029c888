/*
 * Plays a repeating metronome click through an Android SoundPool from one shared instance, built
 * when the class loads with 120 bpm and one beat per bar. Each tick is a run() call on a
 * single-thread scheduler that plays a sound and then schedules itself again. The chain continues
 * until stop() clears shouldTick and the next run() sees it false. start(), stop() and run() are
 * synchronized on the instance, and setting changes, starts and stops are sent to the events
 * reporter.
 */
package com.callavex.piano.features.pianoKeyboard;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.badlogic.gdx.utils.Disposable;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.bi.reporters.PlayerEventsReporter;
import com.callavex.piano.utils.GalmefenLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MetronomeTicker implements Runnable, Disposable {

    /**
     * Built during class initialization, so the sound loading in the constructor runs on the first
     * use of this class.
     */
    private static final MetronomeTicker _instance = new MetronomeTicker(120, TickStructure.ONE_QUARTER);

    /**
     * Position within the bar: 0 plays the low click and any other value plays the high one.
     * start() resets it to 0.
     */
    private int neededTickTypeNumerator;
    private int bpm = 120; // 60 seconds / 120 = 0.5 seconds
    /**
     * Milliseconds between ticks, computed as 60000 / bpm in integer math: 120 gives 500, and 90
     * gives 666 after truncation.
     */
    private long tickDuration = (60 * 1000) / bpm;
    private TickStructure tickStructure = TickStructure.ONE_QUARTER;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> tickFuture;
    private boolean shouldTick = false;
    private boolean started = false;
    private PlayerEventsReporter reporter;

    private SoundPool soundPool;
    private int lowTickSound;
    private int highTickSound;

    public enum TickStructure {
        ONE_QUARTER(1), THREE_QUARTERS(3), FOUR_QUARTERS(4);

        public int getTicks() {
            return ticks;
        }

        private int ticks;

        TickStructure(int ticks) {
            this.ticks = ticks;
        }
    }

    private MetronomeTicker(final int bpm, final TickStructure tickStructure) {
        scheduler = Executors.newScheduledThreadPool(1);
        reporter = new PlayerEventsReporter();

        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(new SoundPoolLoadListener());
        // A lookup or load that throws is only logged, and the sound ID it was meant to set keeps
        // its default 0.
        try {
            Context context = GalmefenApplication.getInstance().getApplicationContext();
            highTickSound = soundPool.load(context,
                    context.getResources().getIdentifier("raw/metronome_high", "raw", context.getPackageName()), 1);
            lowTickSound = soundPool.load(context,
                    context.getResources().getIdentifier("raw/metronome_low", "raw", context.getPackageName()), 1);
        } catch (Throwable e) {
            GalmefenLog.error(MetronomeTicker.class.getSimpleName(), e);
        }

        // The reporter must already exist here because both calls report through it.
        changeBpm(bpm);
        changeTickStructure(tickStructure);

        reporter.metronome(bpm, false, false, this.tickStructure.name());
    }

    public static MetronomeTicker getInstance() {
        return _instance;
    }

    public void changeBpm(final int bpmB) {
        this.bpm = bpmB;
        // A bpm of 0 throws ArithmeticException here, after bpm has already been stored.
        this.tickDuration = (60 * 1000) / bpm;
        reporter.metronome(bpmB, true, true, this.tickStructure.name());
        reporter.playerMetronomeSetBPM();
    }

    public void changeTickStructure(TickStructure tickStructure) {
        setTickStructure(tickStructure);
        reporter.metronome(bpm, true, true, this.tickStructure.name());
        reporter.playerMetronomeSetRythem();
    }

    @Override
    public void dispose() {
        stop();
    }

    public int getBpm() {
        return bpm;
    }

    public TickStructure getTickStructure() {
        return tickStructure;
    }

    @Override
    public synchronized void run() {
        if (Thread.interrupted()) {
            return;
        }
        // After stop(), the chain ends here. Clearing tickFuture lets the next start() schedule a
        // fresh chain.
        if (!shouldTick) {
            tickFuture = null;
            return;
        }

        if (neededTickTypeNumerator == 0) {
            soundPool.play(lowTickSound, 1, 1, 1, 0, 1);
        } else {
            soundPool.play(highTickSound, 1, 1, 1, 0, 1);
        }

        // Wraps at the bar length: with THREE_QUARTERS the counter runs 0, 1, 2, 0, giving low,
        // high, high, low. ONE_QUARTER keeps it at 0, so every click is low.
        neededTickTypeNumerator = (neededTickTypeNumerator + 1) % tickStructure.getTicks();

        tickFuture = scheduler.schedule(this, tickDuration, TimeUnit.MILLISECONDS);
    }

    public void setBpm(int bpm) {
        // Unlike changeBpm, this leaves tickDuration and the reporter untouched, so the tick
        // period does not change.
        this.bpm = bpm;
    }

    public void setTickStructure(TickStructure tickStructure) {
        this.tickStructure = tickStructure;
    }

    public synchronized void start() {
        // The first tick plays up to one period after start(). A stop() then start() within one
        // period keeps the pending tick chain instead of starting a second one.
        if (!started) {
            neededTickTypeNumerator = 0;
            shouldTick = true;
            started = true;
            if (tickFuture == null || tickFuture.isDone()) {
                tickFuture = scheduler.schedule(this, tickDuration, TimeUnit.MILLISECONDS);
            }
            reporter.metronome(bpm, true, true, this.tickStructure.name());
        } else {
            GalmefenLog.error(MetronomeTicker.class.getSimpleName(),
                    "MetronomeTicker already started.");
        }
    }

    public synchronized void stop() {
        // A pending tick is not cancelled. Its run() sees shouldTick false and ends the chain.
        shouldTick = false;
        started = false;
        reporter.metronome(bpm, false, false, this.tickStructure.name());
    }

}
