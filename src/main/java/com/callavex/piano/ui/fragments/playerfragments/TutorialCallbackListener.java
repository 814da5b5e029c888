/*
 * Relays TutorialGameView callbacks to a TutorialFragment through its static accessors. Surface
 * creation runs the current tutorial step, and a skip click records the score and schedules a
 * task. A completed tap step plays the matching sound, highlights the timeline, hides the step's
 * hand image and text, records the event and schedules the move to the next step.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import com.callavex.piano.ui.widgets.playerwidgets.TutorialGameView;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

public final class TutorialCallbackListener implements TutorialGameView.TutorialCallback {

    public final TutorialFragment tutorialFragment;

    public TutorialCallbackListener(final TutorialFragment tutorialFragment) {
        this.tutorialFragment = tutorialFragment;
    }

    @Override
    public void onSurfaceCreated() {
        // Runs whatever step is current, which is WELCOME_MESSAGE right after the fragment
        // attaches.
        TutorialFragment.performStepFor(tutorialFragment);
    }

    @Override
    public void onSkipClicked() {
        TutorialFragment tutorialFragment = this.tutorialFragment;
        // Any exception while reading the score or tracking is logged, so it does not stop the
        // skip task from being scheduled.
        try {
            AnalyticsWrapper.getAnalytics().trackEvent("Tutorial", "Skipped-Tutorial",
                    "", TutorialFragment.getGameFieldView(tutorialFragment).getScore().getScore());
        } catch (Exception e) {
            GalmefenLog.error(TutorialFragment.getLogTag(), e.getMessage());
        }
        // A TaskRunnable with code 24 runs 100 ms later on the fragment's main-thread handler.
        TutorialFragment.getWeakHandler(tutorialFragment).postDelayed(new com.callavex.piano.gamewidgets.TaskRunnable(this, 24), 100);
    }

    @Override
    public void onStepCompleted() {
        TutorialFragment tutorialFragment = this.tutorialFragment;
        // Each tap step plays its own loaded sound at full left and right volume, priority 1, no
        // loop and normal rate; other steps play nothing here.
        if (TutorialFragment.getCurrentStep(tutorialFragment) == TutorialFragment.TutorialSteps.TAP_ONE_NOTE) {
            TutorialFragment.getSoundPool(tutorialFragment).play(TutorialFragment.getOneNoteSound(tutorialFragment), 1.0f, 1.0f, 1, 0, 1.0f);
            TutorialFragment.highlightTimelineFor(tutorialFragment);
            TutorialFragment.hideStepImageFor(tutorialFragment);
            TutorialFragment.hideStepTextFor(tutorialFragment);
            AnalyticsWrapper.getAnalytics().trackEvent("Tutorial", "Note clicked", "", 0L);
        } else if (TutorialFragment.getCurrentStep(tutorialFragment) == TutorialFragment.TutorialSteps.TAP_TWO_NOTES) {
            TutorialFragment.getSoundPool(tutorialFragment).play(TutorialFragment.getTwoNotesSound(tutorialFragment), 1.0f, 1.0f, 1, 0, 1.0f);
            TutorialFragment.highlightTimelineFor(tutorialFragment);
            TutorialFragment.hideStepImageFor(tutorialFragment);
            TutorialFragment.hideStepTextFor(tutorialFragment);
            AnalyticsWrapper.getAnalytics().trackEvent("Tutorial", "2-Notes-Chord clicked", "", 0L);
        } else if (TutorialFragment.getCurrentStep(tutorialFragment) == TutorialFragment.TutorialSteps.TAP_THREE_NOTES) {
            TutorialFragment.getSoundPool(tutorialFragment).play(TutorialFragment.getThreeNotesSound(tutorialFragment), 1.0f, 1.0f, 1, 0, 1.0f);
            TutorialFragment.highlightTimelineFor(tutorialFragment);
            TutorialFragment.hideStepImageFor(tutorialFragment);
            TutorialFragment.hideStepTextFor(tutorialFragment);
            AnalyticsWrapper.getAnalytics().trackEvent("Tutorial", "3-Notes-Chord clicked", "", 0L);
        }
        // This runs for every step, so the step switch is scheduled 1500 ms later even when no
        // branch above matched.
        TutorialFragment.switchStepWithDelayFor(tutorialFragment);
    }
}
