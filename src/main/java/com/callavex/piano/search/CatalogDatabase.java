/*
 * Keeps a full-text search index of catalog songs in an SQLite FTS4 table on the device.
 * buildSearchIndex first gathers, from the songbook playlists in the settings, which playlists
 * hold each song uid. It then writes one row per song with its title, artist, a combined
 * description and its playlist uids, all lowercased and stripped of accents. queryCatalog runs a
 * caller-supplied selection against that table and returns a cursor positioned on its first row,
 * or null. The open-helper callbacks create the table and, on upgrade, drop and rebuild it, so
 * upgrading loses every indexed row.
 */
package com.callavex.piano.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.PlaylistEntry;
import com.callavex.piano.wrappers.PlaylistSongEntry;

import app.util.TextHelpers;

import java.text.Normalizer;
import java.text.Normalizer.Form;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CatalogDatabase extends SQLiteOpenHelper implements AutoCloseable {

	private static final String TABLE_NAME = "SongsCatalogTable";
	private static final String DATABASE_NAME = "SongsCatalogDatabase";
	/**
	 * Raising this number makes the next open call onUpgrade, which drops and recreates the table,
	 * leaving it empty until buildSearchIndex runs again.
	 */
	private static final int DATABASE_VERSION = 9;
	private static final String TAG = "SQLiteSongsCatalogTable";
	private static final String KEY_UID = "song_uid";
	private static final String KEY_TITLE = "song_title";
	private static final String KEY_ARTIST = "song_artist";
	private static final String KEY_DESCRIPTION = "song_description"; // title + artist (twice) +
															// keywords + playlists
	private static final String KEY_PLAYLISTS = "song_playlists"; // uids of the playlists holding the song

	public final Context context;
	/**
	 * Handle opened directly by the constructor; onCreate replaces it with the helper's database,
	 * and close() closes whichever one it holds after the helper's own.
	 */
	public SQLiteDatabase database;

	public CatalogDatabase(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		this.database = this.context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	}

	public static void buildSearchIndex(final CatalogDatabase catalogDatabase,
			final CatalogSongEntry[] songEntries) {

		// Maps each song uid to the set of playlist uids containing it; being a set, a song listed
		// twice in one playlist does not repeat that playlist.
		final Map<String, Set<String>> playlistsForSongs = new HashMap<String, Set<String>>();
		final PlaylistEntry[] songbookEntries = GalmefenSettings.getInstance().getSongbookEntries();
		// Both the songbook list and each playlist's song list may be null and are then skipped.
		if (songbookEntries != null) {
			for (final PlaylistEntry playlistEntry : songbookEntries) {
				final String playlistUid = playlistEntry.getUid();
				if (playlistEntry.getPlayListSongEntries() != null) {
					for (final PlaylistSongEntry playlistSongEntry : playlistEntry.getPlayListSongEntries()) {
						final String uid = playlistSongEntry.getUid();
						Set<String> playlistsForSong = playlistsForSongs.get(uid);
						if (playlistsForSong == null) {
							playlistsForSong = new HashSet<String>();
						}
						playlistsForSong.add(playlistUid);
						playlistsForSongs.put(uid, playlistsForSong);
					}
				}
			}
		}
		final SQLiteDatabase database = catalogDatabase.getWritableDatabase();
		// One row is inserted per entry and no existing row is removed, so rows written by earlier
		// calls stay in the table.
		for (final CatalogSongEntry songEntry : songEntries) {
			final StringBuilder playlistsForSongBuilder = new StringBuilder();
			final Set<String> playlistsForSong = playlistsForSongs.get(songEntry.getUID());
			// Playlist uids are joined with a trailing space each, in the set's iteration order,
			// e.g. {p1, p2} gives "p1 p2 "; the trim further down drops the last space.
			if (playlistsForSong != null && !playlistsForSong.isEmpty()) {
				for (final String playlistUid : playlistsForSong) {
					playlistsForSongBuilder.append(playlistUid).append(" ");
				}
			}

			final String uid = songEntry.getUID();
			final String artistS = songEntry.getSongArtist();
			final String titleS = songEntry.getSongTitle();
			final String keywordsS = songEntry.getKeywords();
			final String playlistsS = playlistsForSongBuilder.toString();

			final ContentValues values = new ContentValues();

			String artist;
			String title;
			String keywords = "";
			String playlists = "";

			// Title and artist must be non-null. Lowercasing, NFD decomposition and removing
			// combining marks strips accents: "Für Elise " becomes "für elise", then "fu" plus a
			// mark plus "r elise", then "fur elise".
			title = Normalizer.normalize(titleS.toLowerCase(Locale.getDefault()).trim(),
					Form.NFD);
			title = title.replaceAll("\\p{M}", "");
			artist = Normalizer.normalize(artistS.toLowerCase(Locale.getDefault()).trim(),
					Form.NFD);
			artist = artist.replaceAll("\\p{M}", "");
			// Keywords may be null or empty and then contribute an empty string; commas become
			// spaces so each comma-separated keyword is its own word.
			if (keywordsS != null && !keywordsS.isEmpty()) {
				keywords = Normalizer.normalize(
						keywordsS.toLowerCase(Locale.getDefault()).trim().replaceAll(",", " "),
						Form.NFD);
				keywords = keywords.replaceAll("\\p{M}", "");
			}
			// Playlist uids also lose apostrophes before the same accent stripping.
			if (playlistsS != null && !playlistsS.isEmpty()) {
				playlists = Normalizer.normalize(
						playlistsS.toLowerCase(Locale.getDefault()).trim().replaceAll(",", " ")
								.replaceAll("'", ""),
						Form.NFD);
				playlists = playlists.replaceAll("\\p{M}", "");
			}

			values.put(KEY_UID, uid);
			values.put(KEY_TITLE, title);
			values.put(KEY_ARTIST, artist);

			// Title and artist are written twice, so their words occur more often in the
			// description than keyword or playlist words; empty keywords or playlists still leave
			// their separator spaces.
			final StringBuilder descriptionBuilder = new StringBuilder();
			descriptionBuilder.append(title).append(" ").append(artist).append(" ");
			descriptionBuilder.append(title).append(" ").append(artist).append(" ");
			descriptionBuilder.append(keywords).append(" ").append(playlists);
			values.put(KEY_DESCRIPTION, descriptionBuilder.toString());
			values.put(KEY_PLAYLISTS, playlists);
			database.insert(TABLE_NAME, null, values);
		}
	}

	public static Cursor queryCatalog(final CatalogDatabase catalogDatabase, final String selection,
			final String[] selectionArgs, final String[] columns) {

		Cursor cursor = null;

		try {
			final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			builder.setTables(TABLE_NAME);
			final SQLiteDatabase database = catalogDatabase.getReadableDatabase();
			// At most 100 rows come back, in no defined order since the order-by argument is null.
			cursor = builder.query(database, columns, selection, selectionArgs, null, null, null,
					"100");

			// A cursor is returned only when it has at least one row and is already on it; an
			// empty one is closed here and null returned, otherwise the caller owns the cursor and
			// must close it.
			if (cursor == null) {
				return null;
			} else if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
		} catch (final Throwable t) {
			GalmefenLog.error(TAG, t.getMessage(), t);
		}

		return cursor;
	}

	@Override
	public final synchronized void close() {
		super.close();
		this.database.close();
	}

	@Override
	public final void onCreate(final SQLiteDatabase inputDatabase) {
		this.database = inputDatabase;
		// Dropping first lets onUpgrade reuse this method to wipe and rebuild the table.
		this.database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + " ; ");
		String sql =
				"CREATE VIRTUAL TABLE " + TABLE_NAME + " USING fts4 (" + KEY_UID + ", " + KEY_TITLE
						+ ", " + KEY_ARTIST + ", " + KEY_DESCRIPTION + ", " + KEY_PLAYLISTS + ")";
		this.database.execSQL(sql);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase inputDatabase, final int oldVersion,
			final int newVersion) {
		GalmefenLog.debug(TAG,
				TextHelpers.concatMixedFive("Upgrading database from version ", oldVersion, " to ",
						newVersion, ", which will destroy all old data"));
		// Every upgrade, whatever the old and new versions, discards all indexed rows.
		onCreate(inputDatabase);
	}

}
