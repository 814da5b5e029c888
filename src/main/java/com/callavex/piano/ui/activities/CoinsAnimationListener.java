/*
 * Runs when the lucky piano coin flight animation ends. It credits the selected prize coins to the
 * balance, writes the updated prize summary back to the settings instance, posts a
 * CoinsEarnedEvent tagged "luckyPiano", and plays the score sound. That sound gets a
 * PlayerCompletionListener in mode 0, which releases the player and calls
 * LuckyPianoCoinsWinActivity.finishLoading when it finishes.
 */
package com.callavex.piano.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.media.MediaPlayer;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.ui.widgets.CoinsView;
import com.callavex.piano.user.BalanceHelper;

import org.greenrobot.eventbus.EventBus;

public final class CoinsAnimationListener extends AnimatorListenerAdapter {

    public final LuckyPianoCompletionListener owner;

    public CoinsAnimationListener(LuckyPianoCompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        final PrizeSummary prizesSummary = GalmefenSettings.getInstance().getPrizesSummary();

        //add coins to the balance
        BalanceHelper.addCoins(prizesSummary.getSelectedCoinsAmount(), "luckyPiano");
        // The selected amount is replaced by its negation only after the credit above has used the
        // original value.
        prizesSummary.setSelectedCoinsAmount(-prizesSummary.getSelectedCoinsAmount());
        GalmefenSettings.getInstance().setPrizesSummary(prizesSummary);

        //event to update the shown balance
        EventBus.getDefault().post(new CoinsView.CoinsEarnedEvent(prizesSummary.getSelectedCoinsAmount(),
                "luckyPiano"));

        //play the score sound
        final MediaPlayer player = MediaPlayer.create(owner.activity, R.raw.score);
        player.setOnCompletionListener(new PlayerCompletionListener(0));
        player.start();
    }
}
