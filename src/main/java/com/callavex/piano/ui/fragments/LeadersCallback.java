/*
 * Serves two callback roles, and the runtime type of owner must match the role used. As a
 * ResultCallback it expects a LeaderboardLoadCallback and passes received highscore rows to that
 * callback's fragment. As an OnCompleteListener it expects a LuckyPianoPlayRunnable, hides the
 * lucky piano button and posts a follow-up task to the UI thread.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.ResultCallback;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreItem;
import com.callavex.piano.utils.tasks.OnCompleteListener;

import java.util.List;

public final class LeadersCallback implements ResultCallback, OnCompleteListener {

    public final Object owner;

    public LeadersCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void done(Object result, Throwable exception) {
        // Unchecked cast; the list is only passed on when no exception was reported, otherwise
        // only the exception message is logged.
        List<HighscoreItem> data = (List<HighscoreItem>) result;
        if (exception == null) {

            LeaderboardFragment.dispatchDataReceived(((LeaderboardLoadCallback) owner).fragment, data);

        } else {

            GalmefenLog.error(LeaderboardFragment.TAG, "getLeaders : " + exception.getMessage());
        }
    }

    @Override
    public void onCompleted(boolean seasonIsActive) {
        // turn off the lucky piano button
        GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().setLuckyPianoVisible(false);
        LuckyPianoPlayRunnable runnable = (LuckyPianoPlayRunnable) owner;
        // Skips the UI-thread task when the fragment is detached; the button has already been
        // hidden either way.
        if (runnable.listener.clickListener.fragment.getActivity() != null) {
            runnable.listener.clickListener.fragment.getActivity().runOnUiThread(new TaskRunnable(this, 6));
        }
    }
}
