/*
 * Holds five captured values whose meaning depends on which interface is invoked. As a YoYo
 * animator callback, callbackType chooses one of three selected-button steps on the owner
 * fragment, passing number, a TextView and a Button. As an ExoPlayer ListenerSet event, owner is
 * an event time and the two values are position infos, forwarded with number and each listener to
 * DefaultAnalyticsCollector.l0.
 */
package com.callavex.piano.features.initOffer;

import android.animation.Animator;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;

// Serves both as the selected-button animation callback and as an analytics listener event.
public final class OfferActionCallback implements YoYo.AnimatorCallback, ListenerSet.Event {
    public final int callbackType;
    /**
     * The runtime types of owner, firstValue and secondValue must match the interface used:
     * fragment, TextView and Button for call, and EventTime plus two PositionInfo for invoke. A
     * mismatch fails with ClassCastException.
     */
    public final Object owner;
    public final int number;
    public final Object firstValue;
    public final Object secondValue;

    public OfferActionCallback(int number, int callbackType, Object owner, Object firstValue, Object secondValue) {
        this.callbackType = callbackType;
        this.owner = owner;
        this.number = number;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public void call(Animator animator) {
        // A callbackType of 0 or 1 selects the first or second step, and any other value selects
        // the third.
        switch (this.callbackType) {
            case 0:
                InitWithSubscriptionOfferFragment.onSelectedButtonFirstStep((InitWithSubscriptionOfferFragment) this.owner, this.number, (TextView) this.firstValue, (Button) this.secondValue, animator);
                return;
            case 1:
                InitWithSubscriptionOfferFragment.onSelectedButtonSecondStep((InitWithSubscriptionOfferFragment) this.owner, this.number, (TextView) this.firstValue, (Button) this.secondValue, animator);
                return;
            default:
                InitWithSubscriptionOfferFragment.onSelectedButtonThirdStep((InitWithSubscriptionOfferFragment) this.owner, this.number, (TextView) this.firstValue, (Button) this.secondValue, animator);
                return;
        }
    }

    /**
     * callbackType is ignored here, and number is passed through unchanged.
     */
    public void invoke(Object listener) {
        int i = this.number;
        Player.PositionInfo positionInfo = (Player.PositionInfo) this.firstValue;
        DefaultAnalyticsCollector.l0((AnalyticsListener.EventTime) this.owner, i, positionInfo, (Player.PositionInfo) this.secondValue, (AnalyticsListener) listener);
    }
}
