/*
 * Blocking task that pushes the current user's local highscore for a song to the Parse "Highscore"
 * table. It queries the user's best row for the song. It then creates a row or raises its score
 * when the local score is not lower, copies artist and title from the catalog, and saves it. It
 * returns the saved row, or null when there is no local entry or saving fails.
 */
package com.callavex.piano.utils.leaderboards;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.concurrent.Callable;

public final class UpdateHighscoreTask implements Callable {

    public final String songId;

    public UpdateHighscoreTask(String songId) {
        this.songId = songId;
    }

    @Override
    public final Object call() {
        try {

            GalmefenLog.debug(HighscoreTableWrapper.getTag(), ">> updateHighscore run");
            ParseQuery query = ParseQuery.getQuery(HighscoreTableWrapper.TABLE_NAME.Highscore.toString());
            // Highest-scoring row of the current user for this song, so at most one row is read.
            query.whereEqualTo("songId", songId).whereEqualTo("user", GalmefenUser.getCurrentUser())
                    .addDescendingOrder("score").setLimit(1);

            ParseObject row = null;

            // With no matching row, get(0) throws and row stays null, which leads to a new row
            // being created below; the error is only logged.
            try {
                GalmefenLog.debug(HighscoreTableWrapper.getTag(), "updateHighscore, start query Highscore table");
                row = (ParseObject) query.find().get(0);
                GalmefenLog.debug(HighscoreTableWrapper.getTag(), "updateHighscore, end query Highscore table");
            } catch (Exception e) {
                GalmefenLog.error(HighscoreTableWrapper.getTag(), "updateHighscore, end query Highscore table ERROR : " + e.getMessage());
            }
            GalmefenLog.debug(HighscoreTableWrapper.getTag(), "updateHighscore, query mySong");
            MySongEntry mySongEntry = GalmefenSettings.getInstance().getMySong(songId);
            GalmefenLog.debug(HighscoreTableWrapper.getTag(), "updateHighscore, mySong exist : " + (mySongEntry != null));
            // Without a local entry nothing is written and the method falls through to return
            // null.
            if (mySongEntry != null) {
                if (row == null) {
                    row = new ParseObject(HighscoreTableWrapper.TABLE_NAME.Highscore.toString());
                    row.put("date", new Date());
                    row.put("score", mySongEntry.getHighscore());
                    row.put("songId", songId);
                    row.put("user", GalmefenUser.getCurrentUser());
                } else if (row.getInt("score") <= mySongEntry.getHighscore()) {
                    row.put("score", mySongEntry.getHighscore());
                    row.put("date", new Date());
                }

                GalmefenLog.debug(HighscoreTableWrapper.getTag(), "updateHighscore, save highscore item");

                CatalogSongEntry catalogSong = GalmefenSettings.getInstance().getSongByUID(songId);
                if (catalogSong != null) {
                    row.put("artist", catalogSong.getSongArtist());
                    row.put("title", catalogSong.getSongTitle());
                }
                // Synchronous save; a ParseException from it is logged by the outer catch and null
                // is returned.
                row.save();
                GalmefenLog.debug(HighscoreTableWrapper.getTag(), "<< updateHighscore run");
                return row;
            }
        } catch (ParseException e) {
            GalmefenLog.error(HighscoreTableWrapper.getTag(), e.getMessage());
        }
        return null;
    }
}
