/*
 * Shares the user's leaderboard result through the chosen share item. Before running it shows a
 * loading screen, and in the background it waits up to two seconds for the fragment's highscore
 * object. On the UI thread it ends the loading screen. If an object arrived, it builds a message
 * with a challenge link from that object's id and sends it through Facebook, SMS, or a generic
 * share.
 */
package com.callavex.piano.ui.fragments;

import android.os.AsyncTask;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.ShareAction;
import com.callavex.piano.wrappers.ShareItem;
import com.parse.ParseObject;

import java.util.concurrent.TimeUnit;

public final class ShareLeaderboardTask extends AsyncTask<Void, Void, ParseObject> {

    public final ShareItemAction action;

    public ShareLeaderboardTask(ShareItemAction action) {
        this.action = action;
    }

    @Override
    public final ParseObject doInBackground(Void... voids) {
        try {
            // get throws on timeout, failure or interruption; each of these is logged and yields
            // null, and then onPostExecute shares nothing.
            return LeaderboardFragment.getHighscoreObject(action.fragment).get(2L, TimeUnit.SECONDS);
        } catch (Exception e) {
            GalmefenLog.error(LeaderboardFragment.TAG, e.getMessage());
        }
        return null;
    }

    @Override
    public final void onPostExecute(ParseObject highscore) {
        // Loading ends before the null check, so the screen is cleared even when nothing is
        // shared.
        ClearLoadingActivity.finishLoading();
        if (highscore != null) {
            String message;
            LeaderboardFragment lf = action.fragment;
            // Ranked text covers positions 0 through 100, shown one-based: a stored position of 4
            // is written as rank 5.
            if (LeaderboardFragment.getUserPosition(lf) >= 0 && LeaderboardFragment.getUserPosition(lf) <= 100) {
                message = lf.getString(R.string.share_connected_message, String.valueOf(LeaderboardFragment.getUserPosition(lf) + 1), LeaderboardFragment.getSongEntry(lf).getSongTitle()) + "\n" +
                        lf.getString(R.string.challenge_friend_link, highscore.getObjectId());
            } else {
                // user achieved highscore, but not in top
                MySongEntry entry = GalmefenSettings.getInstance().getMySong(LeaderboardFragment.getSongEntry(lf).getUID());
                // Outside that range the text uses this song's score from local settings instead
                // of a rank.
                message = lf.getString(R.string.share_image_text, String.valueOf(entry.getHighscore()), LeaderboardFragment.getSongEntry(lf).getSongTitle()) + "\n" +
                        lf.getString(R.string.challenge_friend_link, highscore.getObjectId());
            }

            ShareItem item = action.shareItem;
            if (item.getType() == ShareItem.TYPE.FACEBOOK) {
                // Facebook gets separate fields and the bare link rather than the composed
                // message, with the rank again made one-based.
                ShareAction.shareFB(
                        lf.getActivity(),
                        LeaderboardFragment.getShareImageFuture(lf),
                        LeaderboardFragment.getTotalScore(lf),
                        LeaderboardFragment.getUserPosition(lf) + 1,
                        LeaderboardFragment.getSongEntry(lf).getSongArtist(),
                        LeaderboardFragment.getSongEntry(lf).getSongTitle(),
                        lf.getString(R.string.challenge_friend_link, highscore.getObjectId()));
            } else if (item.getType() == ShareItem.TYPE.SMS) {
                // SMS sends only the text message, without the share image.
                ShareAction.startSmsIntent(message,
                        lf.getActivity());
            } else {
                // Every other item type goes through the generic share with the image future, the
                // message and a title.
                ShareAction.shareConnected(
                        lf.getActivity(),
                        item,
                        LeaderboardFragment.getShareImageFuture(lf),
                        message,
                        lf.getString(R.string.share_connected_title));
            }
        }
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground, using the fragment's activity as host.
        ClearLoadingActivity.startLoading(action.fragment.getActivity());
    }
}
