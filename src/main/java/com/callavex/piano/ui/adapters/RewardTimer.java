/*
 * Counts down the wait before a song can be played for an ad again, writing the remaining time
 * into the row's action button and restoring the free-play button when it ends. A recycled holder
 * may now show another song, so every row update first checks that the holder's tag matches this
 * timer's UID.
 */
package com.callavex.piano.ui.adapters;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.wrappers.CatalogSongEntry;

public final class RewardTimer extends CountDownTimer {
    public final String uid;
    public final BaseSongAdapter.BaseViewHolder holder;
    public final CatalogSongEntry entry;

    public RewardTimer(long remaining, String uid, BaseSongAdapter.BaseViewHolder holder,
                       CatalogSongEntry entry) {
        // Ticks every 500 ms so the seconds display changes at least once per second.
        super(remaining, 500);
        this.uid = uid;
        this.holder = holder;
        this.entry = entry;
    }

    @Override
    public void onFinish() {
        String tag = this.holder.getTag();
        if (this.uid.equalsIgnoreCase(tag)) {
            this.holder.videoButtonView.setVisibility(View.VISIBLE);
            this.holder.actionButton.setVisibility(View.VISIBLE);
            this.holder.actionButton.setEnabled(true);
            this.holder.actionButtonWrap.setEnabled(true);

            this.holder.actionButtonWrap.setBackgroundResource(R.drawable.songbook_button_background);
            this.holder.actionButton.setText(GalmefenApplication.getInstance().getString(R.string.playlist_song_free).toUpperCase());
        }
        // Runs even when the row now shows another song, so the song state is reset whether or not
        // it is visible.
        GalmefenApplication.getInstance().getFeaturesController()
                .getPlayForAdsController().resetSongState(this.entry);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String tag = this.holder.getTag();
        if (this.uid.equalsIgnoreCase(tag)) {
            String text = DateUtils.formatElapsedTime(millisUntilFinished / 1000L);
            this.holder.actionButton.setText(text);
            this.holder.videoButtonView.setVisibility(View.GONE);
            this.holder.actionButtonWrap.setBackgroundResource(R.drawable.songbook_button_background_disabled);
        }
    }
}
