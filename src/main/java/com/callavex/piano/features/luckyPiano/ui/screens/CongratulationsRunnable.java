/*
 * Sets the lucky-play screen's headline to the localized congratulations string when run, so the
 * text change can be scheduled as a deferred runnable.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import com.callavex.piano.R;

public final class CongratulationsRunnable implements Runnable {
    public final LuckyPlayScreen screen;

    public CongratulationsRunnable(LuckyPlayScreen luckyPlayScreen) {
        this.screen = luckyPlayScreen;
    }

    @Override
    public final void run() {
        LuckyPlayScreen luckyPlayScreen = this.screen;
        LuckyPlayScreen.getHeadLine(luckyPlayScreen).setText(luckyPlayScreen.getLocalString(R.string.lucky_piano_won_congratulations));
    }
}
