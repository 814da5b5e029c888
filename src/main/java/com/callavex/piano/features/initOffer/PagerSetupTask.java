/*
 * Moves the onboarding pager to the fragment's start position without animation and locks it.
 * Paging is disabled and every touch is consumed, so only code can change pages. Type 0 also calls
 * onPageSelected for the start position; every other type does not.
 */
package com.callavex.piano.features.initOffer;

public final class PagerSetupTask implements Runnable {
    public final int taskType;
    public final InitWithSubscriptionOfferFragment fragment;

    public PagerSetupTask(InitWithSubscriptionOfferFragment initWithSubscriptionOfferFragment, int i) {
        this.taskType = i;
        this.fragment = initWithSubscriptionOfferFragment;
    }

    public final void run() {
        switch (this.taskType) {
            case 0: {
                InitWithSubscriptionOfferFragment fragment = this.fragment;
                InitWithSubscriptionOfferFragment.readViewPager(fragment).setCurrentItem(InitWithSubscriptionOfferFragment.readStartPosition(fragment), false);
                InitWithSubscriptionOfferFragment.readViewPager(fragment).setPagingEnabled(false);
                // Returning true consumes each touch event, so swipes never reach the pager.
                InitWithSubscriptionOfferFragment.readViewPager(fragment).setOnTouchListener((v, event) -> true);
                fragment.onPageSelected(InitWithSubscriptionOfferFragment.readStartPosition(fragment));
                return;
            }
            // This branch covers any taskType other than 0.
            default: {
                InitWithSubscriptionOfferFragment fragment = this.fragment;
                InitWithSubscriptionOfferFragment.readViewPager(fragment).setCurrentItem(InitWithSubscriptionOfferFragment.readStartPosition(fragment), false);
                InitWithSubscriptionOfferFragment.readViewPager(fragment).setPagingEnabled(false);
                InitWithSubscriptionOfferFragment.readViewPager(fragment).setOnTouchListener((v, event) -> true);
                return;
            }
        }
    }
}
