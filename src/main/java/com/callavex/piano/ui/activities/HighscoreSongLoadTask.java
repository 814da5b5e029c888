/*
 * Background task that turns a highscore record id into its song id and opens the before-song
 * screen for that song. onPreExecute shows the loading screen on the UI thread. doInBackground
 * runs a blocking Parse query on a worker thread. onPostExecute hides the loading screen and, when
 * a song id was found, looks the song up in settings and starts the before-song flow.
 */
package com.callavex.piano.ui.activities;

import android.os.AsyncTask;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.wrappers.SongListHelper;
import com.parse.ParseQuery;

public final class HighscoreSongLoadTask
extends AsyncTask<String, Void, String>
{
    public final MainActivity activity;

    public HighscoreSongLoadTask(final MainActivity a) {
        activity = a;
    }

    @Override
    public final String doInBackground(final String[] pUrl) {
        try {
            GalmefenLog.debug(MainActivity.getLogTag(), ">> handleIntentUri, get highscore item : " +
                    pUrl[0]);
            // Only pUrl[0] is read, as the Highscore objectId. find() blocks, which is allowed on
            // this worker thread. With no match, get(0) throws; the exception is caught and the
            // task returns null.
            return ParseQuery
                    .getQuery(HighscoreTableWrapper.TABLE_NAME.Highscore.toString())
                    .whereEqualTo("objectId", pUrl[0])
                    .setLimit(1).find().get(0).getString("songId");
        } catch (Exception e) {
            // Any failure, including a missing argument or no matching row, ends with the null
            // return below.
            GalmefenLog.error(MainActivity.getLogTag(), e.getMessage());
        }
        return null;
    }

    @Override
    public final void onPostExecute(String songId) {
        // The loading screen is closed first, on both success and failure.
        ClearLoadingActivity.finishLoading();
        GalmefenLog.debug(MainActivity.getLogTag(), ">> handleIntentUri, highscore item songId: " + songId);

        // A null id only logs; nothing is opened.
        if (songId != null) {
            GalmefenLog.debug(MainActivity.getLogTag(), "<< handleIntentUri, starting BeforeSong");
            try {
                // Errors from the song lookup or the screen start are logged, not thrown.
                SongListHelper.startBeforeSong(MainActivity.getSettings(activity).getSongByUID(songId), activity);
            } catch (Exception e) {
                GalmefenLog.error(MainActivity.getLogTag(), e.getMessage());
            }
        }
    }

    @Override
    public final void onPreExecute() {
        ClearLoadingActivity.startLoading(activity);
    }
}
