/*
 * Helpers for song search: an empty suggestion cursor, entry points that delegate to a
 * SongsCatalogTable, and in-memory filters over a CatalogSongEntry array. Each filter pairs a
 * SongDescription (title, artist, or artist plus title) with LowerCaseNormalizedDecorator. The
 * query tokens are normalized the same way, and a song is kept when its description contains every
 * token.
 */
package com.callavex.piano.search;

import android.content.Context;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchUtils {
	protected static final String TAG = SearchUtils.class.getSimpleName();


	/**
	 * Create cursor.
	 * 
	 * @return empty cursor with headers only
	 */
	public static MatrixCursor createEmptySearchCursor() {

		// This column order must match the fixed indexes in SearchColumns.getColumnIndex.
		String[] columns = new String[] {

				SearchColumns._ID,
				SearchColumns.TITLE,
				SearchColumns.UID
		};

		return new MatrixCursor(columns);
	}


	public static List<CatalogSongEntry> getSongsContains(CatalogSongEntry[] catalogSongs, String query) {
		// The trimmed query is split on single spaces, so every word must appear; the artist and
		// title variants below treat the whole query as one token.
		return getSongsContains(new LowerCaseNormalizedDecorator(new FullNameDescription()), catalogSongs, TextUtils.split(query.trim(), " "));
	}


	public static List<CatalogSongEntry> getSongsContainsArtist(CatalogSongEntry[] catalogSongs, String query) {
		return getSongsContains(new LowerCaseNormalizedDecorator(new ArtistDescription()), catalogSongs, new String[] { query });
	}


	public static List<CatalogSongEntry> getSongsContainsTitle(CatalogSongEntry[] catalogSongs, String query) {
		return getSongsContains(new LowerCaseNormalizedDecorator(new TitleDescription()), catalogSongs, new String[] { query });
	}


	public static void initFromCatalog(Context context, CatalogSongEntry[] catalogSongs, SongsCatalogTable search) {
		search.loadCatalog(catalogSongs);
	}


	public static List<CatalogSongEntry> simpleSearch(SongsCatalogTable search, Map<String, CatalogSongEntry> catalog, String query) {

		List<CatalogSongEntry> result = new ArrayList<>();

		// A null table or an empty query gives an empty list without any search.
		if ((search != null) && !query.isEmpty()) {
			List<CatalogSongEntry> songs = search.search(catalog, query);
			result.addAll(songs);
		}

		GalmefenLog.debug(TAG, "Search for: " + query + " returned " + result.size() + " results.");

		return result;
	}


	private static List<CatalogSongEntry> getSongsContains(SongDescription decorator, CatalogSongEntry[] catalogSongs, String[] args) {

		// Tokens are normalized in place, so the caller's array is changed.
		for (int i = 0; i < args.length; i++) {

			String arg = args[i];

			arg = arg.toLowerCase(Locale.getDefault());
			arg = Normalizer.normalize(arg, Normalizer.Form.NFD);
			arg = arg.replaceAll("\\p{M}", "");

			args[i] = arg;
		}

		List<CatalogSongEntry> songs = new ArrayList<>();

		for (int i = 0; i < catalogSongs.length; i++) {

			if (catalogSongs[i] != null) {

				int counter = 0;

				// A song is kept only when all tokens are found. For artist "Beethoven" and title
				// "Für Elise" the description is "beethoven fur elise", and "beet elise" counts 2
				// of 2, so the song is kept. With no tokens, counter 0 equals length 0 and every
				// non-null song matches.
				for (String s : args) {
					if (decorator.getSongDescription(catalogSongs[i]).contains(s))
						counter++;
				}

				if (counter == args.length) {
					songs.add(catalogSongs[i]);
				}
			}
		}

		return songs;
	}


	public interface SongDescription {

		String getSongDescription(CatalogSongEntry song);
	}


	public static class LowerCaseNormalizedDecorator implements SongDescription {

		private final SongDescription songDescription;
		public LowerCaseNormalizedDecorator(SongDescription songDescription) {
			this.songDescription = songDescription;
		}

		@Override
		public String getSongDescription(CatalogSongEntry song) {
			// Uses the same steps as the token normalization above, so case and accents are
			// ignored on both sides.
			String description = songDescription.getSongDescription(song).toLowerCase(Locale.getDefault()).trim();
			description = Normalizer.normalize(description, Normalizer.Form.NFD);
			description = description.replaceAll("\\p{M}", "");
			return description;
		}
	}


	public static class TitleDescription implements SongDescription {

		@Override
		public String getSongDescription(CatalogSongEntry song) {
			return song.getSongTitle();
		}
	}


	public static class ArtistDescription implements SongDescription {

		@Override
		public String getSongDescription(CatalogSongEntry song) {
			return song.getSongArtist();
		}
	}


	public static class FullNameDescription implements SongDescription {

		@Override
		public String getSongDescription(CatalogSongEntry song) {
			// Artist first, then title, joined by one space.
			return song.getSongArtist() + " " + song.getSongTitle();
		}
	}
}
