/*
 * Carries out the prize chosen in a PrizeSummary: it maps the selected prize kind to an action and
 * closes the game with close(true). Artist and playlist prizes go out as EventBus events, a song
 * prize starts that song through SongListHelper, and a coins prize opens the coins win screen
 * after the game closes. Any other prize kind does nothing and leaves the game open.
 */
package com.callavex.piano.features.luckyPiano.ui;

import android.app.Activity;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.ui.activities.LuckyPianoCoinsWinActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.SongbookFragment;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.SongListHelper;

import org.greenrobot.eventbus.EventBus;

public final class PrizeActionRunnable implements Runnable {
    public final PrizeSummary prizeSummary;
    public final LuckyPianoGame game;

    public PrizeActionRunnable(LuckyPianoGame luckyPianoGame, PrizeSummary prizeSummary) {
        this.game = luckyPianoGame;
        this.prizeSummary = prizeSummary;
    }

    public final void run() {
        // Used only for the debug logs in the artist and playlist branches.
        Activity activity = GalmefenApplication.getInstance().getCurrentActivity();
        switch (prizeSummary.getSelectedPrize()) {
            case "artist":
                GalmefenLog.debug(LuckyPianoGame.TAG, "currentActivity = " + activity.getClass().getSimpleName());
                // Posted sticky, so a subscriber that registers after the game closes still
                // receives the artist to show.
                EventBus.getDefault().postSticky(new MainActivity.ShowArtistSongsEvent(prizeSummary.getSelectedArtistId()));
                game.close(true);
                return;

            case "song":
                SongListHelper.startBeforeSong(GalmefenSettings.getInstance().getSongByUID(prizeSummary.getSelectedSongId()), game.getActivity());

                game.close(true);
                return;

            case "playlist":
                GalmefenLog.debug(LuckyPianoGame.TAG, "currentActivity = " + activity.getClass().getSimpleName());
                // Posted without sticky, so only subscribers registered at this moment get the
                // playlist choice.
                EventBus.getDefault().post(new SongbookFragment.ChoosePlaylistEvent(prizeSummary.getSelectedPlaylistId()));

                game.close(true);
                return;

            case "coins":
                // The game closes before the coins screen starts, the reverse of the order in the
                // other branches.
                game.close(true);
                LuckyPianoCoinsWinActivity.startLoading(game.getActivity());
                return;
            default:
        }
    }
}
