/*
 * Implements catalog search on a SQLite full-text table managed by CatalogDatabase. loadCatalog
 * has CatalogDatabase build the index from the songs and then records the artist names. Each query
 * opens a fresh CatalogDatabase. getWordMatches and rawQuery return a CursorWrapper whose close
 * releases the cursor and then notifies a listener holding that database, so callers must close
 * the wrapper. search and isSongInPlaylist close their resources before returning.
 */
package com.callavex.piano.search;

import android.content.Context;
import android.database.Cursor;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.OnCompleteListener;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local database implementation of search functionality
 */
public class SQLiteSongsCatalogTable implements SongsCatalogTable {

    public static final String FTS_VIRTUAL_TABLE = "SongsCatalogTable";
    public static final String COL_SONG_UID = "song_uid";
    public static final String COL_SONG_TITLE = "song_title";
    public static final String COL_SONG_ARTIST = "song_artist";
    public static final String COL_SONG_DESCRIPTION = "song_description";
    public static final String COL_SONG_PLAYLISTS = "song_playlists";
    public static final String DATABASE_NAME = "SongsCatalogDatabase";

    public static final int DATABASE_VERSION = 9;

    private static final String TAG = SQLiteSongsCatalogTable.class.getSimpleName();

    /**
     * Holds the artists of the last loaded catalog; populateArtists clears and refills it.
     */
    private final Set<String> artists = new HashSet<>();

    private Context context;


    public SQLiteSongsCatalogTable(Context context) {
        this.context = context;
    }


    private void populateArtists(CatalogSongEntry[] catalogSongs) {
        // Clearing first makes the set reflect only the latest catalog, and duplicate artist names
        // collapse into one entry.
        getArtists().clear();
        for (CatalogSongEntry catalogSong : catalogSongs) {
            getArtists().add(catalogSong.getSongArtist());
        }
    }


    @Override
    public Set<String> getArtists() {
        return artists;
    }


    public CursorWrapper getWordMatches(String query, String[] columns) {

        // Whitespace runs become '*' and one more '*' is appended, so "fur  eli" becomes
        // "fur*eli*". The result is bound as the MATCH argument, not spliced into the SQL.
        query = query.replaceAll("\\s+", "*");
        query = query + "*";

        String selection = COL_SONG_DESCRIPTION + " MATCH ?";
        String[] selectionArgs = new String[] { query };

        CatalogDatabase mCatalog = new CatalogDatabase(context);

        Cursor cursor = CatalogDatabase.queryCatalog(mCatalog, selection, selectionArgs, columns);

        // The CatalogCloseListener gets the database opened here, which stays open until the
        // caller closes the wrapper.
        return CursorWrapper.wrap(cursor, new CatalogCloseListener(mCatalog));
    }


    @Override
    public boolean isSongInPlaylist(CatalogSongEntry song, String playlistUid) {

        int counter = 0;

        // LIKE with '%' on both sides matches the playlist uid anywhere in the stored playlists
        // text.
        String sel = COL_SONG_UID + " = ? AND " + COL_SONG_PLAYLISTS + " LIKE ?";

        // Apostrophes are stripped from the playlist uid before matching.
        String[] selectionArgs = new String[] { song.getUID(), "%" + playlistUid.replace("'", "") + "%" };
        String[] columns = { COL_SONG_UID };

        CatalogDatabase mCatalog = new CatalogDatabase(context);

        Cursor cursor = CatalogDatabase.queryCatalog(mCatalog, sel, selectionArgs, columns);
        if (cursor != null) {
            cursor.moveToFirst();
            // Counts the rows for this song uid; any row at all means the song is in the playlist.
            while (!cursor.isAfterLast()) {
                counter++;
                cursor.moveToNext();
            }
            cursor.close();
        }

        // Unlike getWordMatches, this method closes the database itself, because no cursor
        // outlives the call.
        mCatalog.close();

        return (counter > 0);
    }


    @Override
    public void loadCatalog(CatalogSongEntry[] catalogSongs) {

        try {
            // A null array skips the build and is logged as -1 songs.
            if (catalogSongs != null) {
                CatalogDatabase mCatalog = new CatalogDatabase(context);
                CatalogDatabase.buildSearchIndex(mCatalog, catalogSongs);
                mCatalog.close();
                // Runs only after the index build succeeds; on failure the error is logged and the
                // previous artists stay in place.
                populateArtists(catalogSongs);
            }
        }
        catch (Exception ioe) {
            GalmefenLog.error(TAG, ioe.getMessage(), ioe);
        }

        int count = catalogSongs != null ? catalogSongs.length : -1;

        GalmefenLog.debug(TAG, "Finished loading " + count + " songs catalog.");
    }


    public CursorWrapper rawQuery(String sql, String[] selectionArgs) {

        CatalogDatabase mCatalog = new CatalogDatabase(context);

        // Runs the caller's SQL directly on the database, with selectionArgs filling its '?'
        // placeholders.
        Cursor cursor = mCatalog.database.rawQuery(sql, selectionArgs);

        return CursorWrapper.wrap(cursor, new DatabaseCloseListener(mCatalog));
    }


    @Override
    public List<CatalogSongEntry> search(Map<String, CatalogSongEntry> catalog, String query) {

        List<CatalogSongEntry> result = new ArrayList<>();

        // Searches the table
        String[] columns = new String[]{ COL_SONG_UID, COL_SONG_ARTIST, COL_SONG_TITLE };
        CursorWrapper cursorWrapper = getWordMatches(query, columns);
        Cursor cursor = cursorWrapper.getWrappedCursor();
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Each matched uid is looked up in the given catalog map, and a uid missing
                    // from that map adds null.
                    int columnIndex = cursor.getColumnIndex(COL_SONG_UID);
                    CatalogSongEntry song = catalog.get(cursor.getString(columnIndex));
                    result.add(song);
                    cursor.moveToNext();
                }
            }
            catch (Throwable e) {
                GalmefenLog.info(TAG, e.getMessage());
            }
            cursor.close();
        }
        // Closing the wrapper notifies the listener holding the database opened in getWordMatches.
        cursorWrapper.close();

        return result;
    }


    /**
     * Pairs a cursor with a listener that runs when the caller is done with the cursor.
     */
    public static class CursorWrapper implements Closeable {

        private Cursor wrappedCursor;
        private OnCompleteListener completeListener;

        public CursorWrapper(Cursor wrappedCursor, OnCompleteListener completeListener) {
            this.wrappedCursor = wrappedCursor;
            this.completeListener = completeListener;
        }


        public static CursorWrapper wrap(Cursor cursor, OnCompleteListener completeListener) {
            return new CursorWrapper(cursor, completeListener);
        }


        /**
         * Closes the cursor first, then reports completion with true; either step is skipped when
         * its object is null.
         */
        @Override
        public void close() {
            if (getWrappedCursor() != null) {
                getWrappedCursor().close();
            }
            if (completeListener != null) {
                completeListener.onCompleted(true);
            }
        }


        public OnCompleteListener getCompleteListener() {
            return completeListener;
        }


        public Cursor getWrappedCursor() {
            return wrappedCursor;
        }


        public void setCompleteListener(OnCompleteListener completeListener) {
            this.completeListener = completeListener;
        }


        public void setWrappedCursor(Cursor wrappedCursor) {
            this.wrappedCursor = wrappedCursor;
        }
    }
}
