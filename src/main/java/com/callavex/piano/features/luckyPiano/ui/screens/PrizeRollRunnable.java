/*
 * Runs midway through each falling prize image. It launches the next image while the roller is
 * ROLLING and the winning image once DONE. In any other state it does nothing, which ends the
 * chain.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

public final class PrizeRollRunnable implements Runnable {
    public final PianoPrizeRoller roller;

    public PrizeRollRunnable(PianoPrizeRoller roller) {
        this.roller = roller;
    }

    @Override
    public final void run() {
        if (PianoPrizeRoller.State.ROLLING.equals(PianoPrizeRoller.readState(this.roller))) {
            this.roller.launchPrizeImage();
        } else if (PianoPrizeRoller.State.DONE.equals(PianoPrizeRoller.readState(this.roller))) {
            this.roller.launchWinImage();
        }
    }
}
