/*
 * Shares the player's leaderboard result for a song once that song is over. onPreExecute shows a
 * loading screen. The background step then waits up to two seconds for the fragment's highscore
 * Parse object. onPostExecute closes the loading screen, builds share text that ends in a
 * challenge link made from that object's id, and sends it to Facebook, SMS or another share target
 * depending on the chosen item's type. All three callbacks read the fragment through the shared
 * request.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.os.AsyncTask;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.wrappers.ShareAction;
import com.callavex.piano.wrappers.ShareItem;
import com.parse.ParseObject;

import java.util.concurrent.TimeUnit;

public final class ShareTask extends AsyncTask {

    public final ShareItemAction request;

    public ShareTask(ShareItemAction shareItemAction) {
        this.request = shareItemAction;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        try {
            // The get waits at most 2 seconds; a timeout or any other failure is caught and
            // returns null, so onPostExecute shares nothing.
            return (ParseObject) LeaderboardAfterSongFragment.getHighscoreObject(this.request.fragment).get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        String str;
        ParseObject parseObject = (ParseObject) obj;
        // Loading is finished before the null and isAdded checks, so the loading screen closes
        // even when the lookup failed or the fragment is detached.
        ClearLoadingActivity.finishLoading();
        if (parseObject != null && this.request.fragment.isAdded()) {
            ShareItemAction shareItemAction = this.request;
            LeaderboardAfterSongFragment fragment = shareItemAction.fragment;
            // A position below 0 or above 100 falls back to text with the stored personal
            // highscore; otherwise the zero-based position is shown one-based, so position 4 reads
            // as 5.
            if (LeaderboardAfterSongFragment.getUserPosition(fragment) < 0 || LeaderboardAfterSongFragment.getUserPosition(fragment) > 100) {
                MySongEntry mySong = GalmefenSettings.getInstance().getMySong(LeaderboardAfterSongFragment.getSongUid(fragment));
                str = fragment.getString(R.string.share_image_text, String.valueOf(mySong.getHighscore()), LeaderboardAfterSongFragment.getSongName(fragment)) + "\n" + fragment.getString(R.string.challenge_friend_link, parseObject.getObjectId());
            } else {
                str = fragment.getString(R.string.share_connected_message, String.valueOf(LeaderboardAfterSongFragment.getUserPosition(fragment) + 1), LeaderboardAfterSongFragment.getSongName(fragment)) + "\n" + fragment.getString(R.string.challenge_friend_link, parseObject.getObjectId());
            }
            ShareItem shareItem = shareItemAction.shareItem;
            if (shareItem.getType() == ShareItem.TYPE.FACEBOOK) {
                // Facebook receives the image, total score, one-based rank and link as separate
                // arguments rather than the combined text.
                ShareAction.shareFB(fragment.getActivity(), fragment.afterSongListener.getUserShareImage(), LeaderboardAfterSongFragment.getTotalScore(fragment), LeaderboardAfterSongFragment.getUserPosition(fragment) + 1, LeaderboardAfterSongFragment.getSongArtist(fragment), LeaderboardAfterSongFragment.getSongName(fragment), fragment.getString(R.string.challenge_friend_link, parseObject.getObjectId()));
            } else if (shareItem.getType() == ShareItem.TYPE.SMS) {
                ShareAction.startSmsIntent(str, fragment.getActivity());
            } else {
                ShareAction.shareConnected(fragment.getActivity(), shareItem, fragment.afterSongListener.getUserShareImage(), str, fragment.getString(R.string.share_connected_title));
            }
        }
    }

    @Override
    public final void onPreExecute() {
        ClearLoadingActivity.startLoading(this.request.fragment.getActivity());
    }
}
