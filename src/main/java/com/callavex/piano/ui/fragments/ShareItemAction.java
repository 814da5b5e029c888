/*
 * Binds a share item to the leaderboard fragment; executing it starts a new ShareLeaderboardTask,
 * which reads both fields back through this object.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.wrappers.ShareItem;

public final class ShareItemAction implements ShareItem.Action {

    public final LeaderboardFragment fragment;
    public final ShareItem shareItem;

    public ShareItemAction(LeaderboardFragment fragment, ShareItem item) {
        this.fragment = fragment;
        this.shareItem = item;
    }

    @Override
    public final void execute() {
        new ShareLeaderboardTask(this).execute();
    }
}
