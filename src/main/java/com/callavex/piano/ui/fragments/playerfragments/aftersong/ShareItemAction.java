/*
 * Share action bound to a leaderboard fragment and a share item; each call to execute creates and
 * runs a new ShareTask with this action.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import com.callavex.piano.wrappers.ShareItem;

public final class ShareItemAction implements ShareItem.Action {

    public final LeaderboardAfterSongFragment fragment;
    public final ShareItem shareItem;

    public ShareItemAction(LeaderboardAfterSongFragment leaderboardAfterSongFragment, ShareItem shareItem) {
        this.fragment = leaderboardAfterSongFragment;
        this.shareItem = shareItem;
    }

    @Override
    public final void execute() {
        new ShareTask(this).execute(new Void[0]);
    }
}
