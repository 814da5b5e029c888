/*
 * Completes opening the free-play screen: it sets up the main stage, reports to analytics how long
 * opening took, and switches the stages to TRANSITION. It then fades out the loader stage. When
 * the one-second fade ends, a BurstLineFinishRunnable built with this runnable as its first
 * argument is run.
 */
package com.callavex.piano.features.pianoKeyboard;

import app.dispatch.BurstLineFinishRunnable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class OpenScreenRunnable implements Runnable {
    public final PianoKeyboardFreePlayScreen screen;

    public OpenScreenRunnable(PianoKeyboardFreePlayScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        PianoKeyboardFreePlayScreen.runSetupMainStage(screen);

        // Send analytics
        AnalyticsWrapper.getAnalytics().trackEvent("Free Play",
                "Open",
                "timeToOpen", System.currentTimeMillis() -
                        GalmefenSettings.getInstance().getLastPianoKeyboardClickTimeMS());

        // Run hide loader animation.
        PianoKeyboardFreePlayScreen.setStagesState(screen, PianoKeyboardFreePlayScreen.StagesState.TRANSITION);
        // The reported open time above is the current time minus the last piano keyboard click
        // time, both in milliseconds. The wrapped runnable fires only after the loader has faded
        // out over one second.
        PianoKeyboardFreePlayScreen.getLoaderStage(screen).addAction(Actions.sequence(
                Actions.fadeOut(1),
                Actions.run(new BurstLineFinishRunnable(this, 24))));


    }
}
