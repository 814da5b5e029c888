/*
 * Runnable that applies a TOUOnboardingEvent to GameActivity, adding the TOU onboarding fragment
 * when the event says show and removing it otherwise.
 */
package com.callavex.piano.ui.activities;

public final class TouOnboardingRunnable implements Runnable {
    public final GameActivity.TOUOnboardingEvent event;
    public final GameActivity activity;

    public TouOnboardingRunnable (GameActivity activity, GameActivity.TOUOnboardingEvent event) {
        this.event = event;
        this.activity = activity;
    }


    @Override
    public void run() {
        if (event.isShow()) {
            activity.addTOUOnboardingFragment();
        } else {
            activity.removeTOUOnboardingFragment();
        }
    }
}
