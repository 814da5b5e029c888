/*
 * Broadcast receiver tied to a GameActivity. It first maps the intent's action string to a numeric
 * code, then runs the UI update for that code. The updates are refreshing the coin balance,
 * reacting to VIP status changes, opening the leaderboard, showing a rank popup, and refreshing
 * the after-song leaderboard. An unknown action gives code -1 and does nothing. Exceptions from
 * any step are logged under GameActivity.TAG instead of being thrown out of onReceive.
 */
package com.callavex.piano.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.ui.fragments.playerfragments.aftersong.AftersongBaseFragmentHolder;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;

public final class GameActionReceiver
        extends BroadcastReceiver
{

    public final GameActivity activity;

    public GameActionReceiver(final GameActivity a) {
        activity = a;
    }

    @Override
    public final void onReceive(final Context c, final Intent i) {
        // A null intent is ignored entirely.
        if (i != null) {
            try {
                final int actionCode;
                // A switch on a String throws NullPointerException when getAction() is null; the
                // outer catch then logs it.
                switch (i.getAction()) {
                    case "action_update_balance_in_ui":
                        actionCode = 0;
                        break;
                    case "became_vip_action":
                        actionCode = 1;
                        break;
                    case "became_non_vip_action":
                        actionCode = 2;
                        break;
                    case "show_leaderboards_action":
                        actionCode = 3;
                        break;
                    case "leaderboards_submit_clicked_action":
                        actionCode = 4;
                        break;
                    case "user_submitted":
                        actionCode = 5;
                        break;
                    default:
                        actionCode = -1;
                        break;
                }

                // Acts on the code from the first switch; -1 reaches the empty default.
                switch (actionCode) {

                    case (0):

                        GameActivity.invokeUpdateCoinsBalance(activity);
                        break;

                    // On becoming VIP, the options menu is rebuilt and the top back-stack entry is
                    // popped.
                    case (1):
                        activity.invalidateOptionsMenu();
                        activity.getSupportFragmentManager().popBackStack();
                        break;

                    // On losing VIP, only the options menu is rebuilt.
                    case (2):
                        activity.invalidateOptionsMenu();
                        break;


                    case (3):
                        // The song id comes from extra key_song_uid and is null when that extra is
                        // absent.
                        activity.showLeaderboardFragment(
                            i.getStringExtra("key_song_uid"));
                        break;

                    // Returns early when a RankAlertPopup is already the current fragment, so
                    // repeated broadcasts do not stack popups. It also returns early when
                    // songTitle is null or empty.
                    case (4):
                        if (UiUtils.isCurrentFragment(activity.getSupportFragmentManager(),
                                    RankAlertPopup.class))
                            return;
                        if ((Strings.isNullOrEmpty(i.getStringExtra("songTitle"))))
                            return;
                        // rank defaults to 0 when the extra is missing. showFrom is passed on for
                        // analytics.
                        RankAlertPopup.Builder alert = new RankAlertPopup.Builder(activity)
                                .setTitle(i.getStringExtra("songTitle"))
                                .setUid(i.getStringExtra("keyuid"))
                                .setRank(i.getIntExtra("rank", 0))
                                .analyticsShowAction(i.getStringExtra("showFrom"));
                        // The leaderboard button is added only when the extra is true; a missing
                        // extra counts as false.
                        boolean showLeaderBoard = i.getBooleanExtra("show_leaderboard_button", false);
                        if (showLeaderBoard)
                            alert.withLeadearboardsButton();

                        // Throwable is caught here, so even an Error from show() stops at this
                        // point and the outer handler never logs it.
                        try {
                            alert.show();
                        } catch (Throwable e) {
                            // a failure to show the popup is ignored
                        }
                        break;

                    case (5):

                        // The leaderboard is refreshed only when the after-song screen is current
                        // and the activity's after-song reference is not null.
                        if (UiUtils.isCurrentFragment(activity.getSupportFragmentManager(), AftersongBaseFragmentHolder.class) &&
                                (null != GameActivity.getAfterSong(activity))) {
                            GameActivity.getAfterSong(activity).updateLeaderboard();
                        }
                        break;
                    default:
                }
            } catch (Exception e) {
                GalmefenLog.error(GameActivity.TAG, e.getMessage());
            }
        }
    }
}
