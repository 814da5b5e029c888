/*
 * Prepares remote highscore lists for display around the current user. setupUserInHighscoreList
 * reads the user's local entry for the song from GalmefenSettings and thins the list with
 * removeEntriesWithSameScore. It then either keeps the user's remote row or inserts a row built
 * from local data at the right place, and returns the user's index. A parallel filter works on raw
 * ParseObject rows by their "score" field.
 */
package com.callavex.piano.utils.leaderboards;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseObject;

import java.util.Iterator;
import java.util.List;

public class LeaderboardUtils {
    private static final String TAG = LeaderboardUtils.class.getSimpleName();

    /**
     * Broadcast action sent by LeaderboardSubmitClickListener when the submit button is clicked.
     */
    public static final String LEADERBOARD_SUBMIT_CLICKED_ACTION = "leaderboards_submit_clicked_action";
    public static final String LEADERBOARD_USER_HAS_SUBMITTED = "user_submitted";
    public static final String SHOW_LEADERBOARDS_ACTION = "show_leaderboards_action";

    /**
     * Removes every entry whose score equals highscore, and every entry equal to the last score
     * kept. Removed entries never update that score. Example with highscore 80: [90, 90, 80, 75,
     * 75] becomes [90, 75].
     */
    private static void removeEntriesWithSameScore(final List<HighscoreItem> highscoreItems,
                                                     final int highscore) {

        GalmefenLog.debug(TAG, ">> removeEntriesWithSameScore:" + highscore);

        Iterator<HighscoreItem> iter = highscoreItems.iterator();
        // Because prev starts at 0, entries scoring 0 are removed until a non-zero score has been
        // kept.
        int prev = 0;
        while (iter.hasNext()) {
            HighscoreItem next = iter.next();
            if(next.getScore() == highscore || next.getScore() == prev) {
                iter.remove();
            } else {
                prev = next.getScore();
            }
        }
        GalmefenLog.debug(TAG, "<< removeEntriesWithSameScore:" + highscore);
    }

    /**
     * Same filtering rule as removeEntriesWithSameScore, applied to the int "score" field of each
     * ParseObject.
     */
    public static void removeEntriesWithSameScorePO(final List<ParseObject> highscoreItems,
                                                   final int highscore) {

        GalmefenLog.debug(TAG, ">> removeEntriesWithSameScore:" + highscore);

        Iterator<ParseObject> iter = highscoreItems.iterator();
        int prev = 0;
        while (iter.hasNext()) {
            ParseObject next = iter.next();
            if(next.getInt("score") == highscore || next.getInt("score") == prev) {
                iter.remove();
            } else {
                prev = next.getInt("score");
            }
        }
        GalmefenLog.debug(TAG, "<< removeEntriesWithSameScore:" + highscore);
    }

    /**
     * Mutates the list in place. It returns the user's index in it, or -1 when no local song entry
     * exists; in that case no user row is added.
     */
    public static int setupUserInHighscoreList(final List<HighscoreItem> highscoreItems,
                                               final String songUid) {

        int userPosition = -1;

        MySongEntry mySong = GalmefenSettings.getInstance().getMySong(songUid);

        if(mySong != null) {

            GalmefenLog.debug(TAG, "mySong exist");

            // This also drops the user's own remote row when it equals the local highscore, so
            // that case is handled below as "user not found" and re-inserted from local data.
            removeEntriesWithSameScore(highscoreItems, mySong.getHighscore());

            int userIndex;
            // Matches rows by the user's objectId. If nothing matches, userIndex ends equal to
            // size().
            for(userIndex = 0; userIndex < highscoreItems.size(); ++userIndex) {
                ParseObject userPO = highscoreItems.get(userIndex).getUser();
                if(userPO != null) {
                    if (userPO.getObjectId().equals(GalmefenUser.getCurrentUser().getObjectId())) {
                        break;
                    }
                }
            }

            boolean drawUserFromLocalData = false;

            if(userIndex < highscoreItems.size() && userIndex >= 0) {
                final int remoteScore = highscoreItems.get(userIndex).getScore();
                // A remote score at least as high as the local one is kept as is. A lower one is
                // removed, so it can be replaced by the local score.
                if (remoteScore >= mySong.getHighscore()) {
                    GalmefenLog.debug(TAG, "local highscore <= remote highscore");
                    userPosition = userIndex;
                } else  {
                    GalmefenLog.debug(TAG, "found \"local highscore > remote highscore\"");
                    highscoreItems.remove(userIndex);
                    GalmefenLog.debug(TAG, "user removed from list");
                    drawUserFromLocalData = true;
                }
            } else {
                GalmefenLog.debug(TAG, "user not found in remote results");
                drawUserFromLocalData = true;
            }

            if(drawUserFromLocalData) {
                // Inserts before the first row whose score is not above the local highscore.
                // Example: local 80 into [100, 70, 50] goes to index 1, giving [100, 80, 70, 50].
                for (int i = 0; i < highscoreItems.size(); i++) {
                    int next = highscoreItems.get(i).getScore();
                    if (mySong.getHighscore() >= next) {
                        userPosition = i;
                        highscoreItems.add(i, HighscoreItem.createForCurrentUser(mySong));
                        GalmefenLog.debug(TAG, "highscore item created, pos = " + i);
                        break;
                    }
                }
            }

            // Still -1 here only when every remaining row outscores the user, or the list is
            // empty, so the user goes last.
            if(userPosition == -1) {
                userPosition = highscoreItems.size();
                highscoreItems.add(HighscoreItem.createForCurrentUser(mySong));
                GalmefenLog.debug(TAG, "user added to the end of the list");
            }

        } else {

            // With no local entry, only zero scores and repeated scores are filtered out.
            removeEntriesWithSameScore(highscoreItems,0);

            GalmefenLog.debug(TAG, "mySong NOT exist");
            userPosition = -1;
        }

        return userPosition;
    }
}
