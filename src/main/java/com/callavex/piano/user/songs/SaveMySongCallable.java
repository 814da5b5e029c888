/*
 * Performs the Parse write for one queued song update. It finds the current user's MySong row for
 * the entry's songId, or starts a new row, then merges the entry into it with
 * MySongs.updateMySongObject. It saves at once when the network is connected and through
 * saveEventually otherwise, then releases updateSemaphore so the next UpdateMySongRunnable can
 * proceed.
 */
package com.callavex.piano.user.songs;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.utils.GalmefenLog;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;
import java.util.concurrent.Callable;

public final class SaveMySongCallable implements Callable {

    public final UpdateMySongRunnable updateTask;

    public SaveMySongCallable(UpdateMySongRunnable updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public final Object call() {
        MySongEntry entry = updateTask.entry;
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery(MySongEntry.TABLE_NAME);
            query.whereEqualTo("user", GalmefenUser.getCurrentUser());
            query.whereEqualTo(MySongEntry.SONG_ID_KEY, entry.songId);
            // Only the first matching row is read and updated; any other rows for the same song
            // are left untouched.
            query.setLimit(1);
            List<ParseObject> results = query.find();
            ParseObject mySong;
            if (results != null && !results.isEmpty()) {
                mySong = results.get(0);
            } else {
                mySong = new ParseObject(MySongEntry.TABLE_NAME);
            }
            MySongs.updateMySongObject(mySong, entry);
            if (GalmefenApplication.isNetworkConnected()) {
                mySong.save();
            } else {
                mySong.saveEventually();
            }
        } catch (final Throwable e) {
            GalmefenLog.error(MySongs.getTag(), e.getMessage());
        }
        // Released after the try, so a failed query or save still frees the permit; such errors
        // are only logged.
        MySongs.getUpdateSemaphore().release();
        return null;
    }
}
