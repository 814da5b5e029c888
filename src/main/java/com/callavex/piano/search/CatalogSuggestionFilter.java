/*
 * Produces search-suggestion rows for the suggestions adapter. performFiltering builds a new
 * cursor: with no text it lists the settings' suggested search terms, otherwise it runs a simple
 * catalog search on the lowercased, trimmed text. It then orders the matching songs so those whose
 * "artist title" starts with the first typed word come first. publishResults hands that cursor to
 * the adapter and records the query text. As with any Android Filter, the first method runs on a
 * worker thread and the second on the UI thread.
 */
package com.callavex.piano.search;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;
import android.widget.Filter;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.search.SearchSuggestionsAdapter.ItemModel;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;

import app.util.TextHelpers;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class CatalogSuggestionFilter extends Filter {

	public final SearchSuggestionsAdapter adapter;

	public CatalogSuggestionFilter(final SearchSuggestionsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final FilterResults performFiltering(final CharSequence constraint) {

		final long startTime = System.currentTimeMillis();
		GalmefenLog.debug("SearchTiming", "Started: " + startTime);

		final FilterResults results = new FilterResults();
		MatrixCursor cursor = SearchUtils.createEmptySearchCursor();
		// Empty input lists the suggested terms, each row holding the term's hash as id, the term
		// as text and an empty uid, so no song is attached.
		if (constraint == null || constraint.equals("")) {
			for (final String suggestedTerm : GalmefenSettings.getInstance().getSuggestedSearchTerms()) {
				cursor.newRow().add(suggestedTerm.hashCode()).add(suggestedTerm).add("");
			}
		} else {
			final String lowerCaseConstraint =
					constraint.toString().toLowerCase(Locale.getDefault()).trim();
			// A TreeSet sorts the models and drops any that ItemModel's ordering treats as equal.
			final TreeSet<ItemModel> models = new TreeSet<ItemModel>();

			final SongsCatalogTable songsCatalogTable =
					GalmefenSettings.getInstance().getSongsCatalogTable();
			final Map<String, CatalogSongEntry> catalogSongMap =
					GalmefenSettings.getInstance().getSongsByUid();
			final List<CatalogSongEntry> songs =
					SearchUtils.simpleSearch(songsCatalogTable, catalogSongMap, lowerCaseConstraint);
			for (final CatalogSongEntry song : songs) {
				final ItemModel model = new ItemModel();
				// Shown text is artist, space, title, e.g. "bach prelude in c" for artist "bach"
				// and title "prelude in c".
				model.title = TextHelpers.concat3(song.getSongArtist(), " ", song.getSongTitle());
				model.uid = song.getUID();
				models.add(model);
			}
			final Set<ItemModel> startingModels = new java.util.LinkedHashSet<ItemModel>();
			// Only the first space-separated word is matched against the start of each shown text;
			// input of only spaces trims to empty, so every model counts as starting with the
			// keyword.
			final String keyword = lowerCaseConstraint.isEmpty()
					? "" : TextUtils.split(lowerCaseConstraint, " ")[0];
			// Two passes fill an insertion-ordered set: first models starting with the keyword,
			// then the rest, each group keeping its sorted order. For "bach pre", "bach prelude"
			// comes before "gounod ave maria bach".
			for (final ItemModel model : models) {
				final String modelTitle = model.title.toLowerCase(Locale.getDefault());
				if (modelTitle.startsWith(keyword)) {
					startingModels.add(model);
				}
			}
			for (final ItemModel model : models) {
				final String modelTitle = model.title.toLowerCase(Locale.getDefault());
				if (!modelTitle.startsWith(keyword)) {
					startingModels.add(model);
				}
			}

			for (final ItemModel item : startingModels) {
				// Row ids are hashes of the shown text, so two songs with the same artist and
				// title share an id.
				cursor.newRow().add(item.title.hashCode()).add(item.title).add(item.uid);
			}
		}

		results.values = cursor;

		final long endTime = System.currentTimeMillis();
		GalmefenLog.debug("SearchTiming", "Ended: " + (endTime - startTime));

		return results;
	}

	@Override
	public final void publishResults(final CharSequence constraint,
			final FilterResults results) {
		// Now we have to inform the adapter about the new curSearchCursor
		if (results != null && results.values != null && results.values instanceof Cursor) {
			// The last query is stored only for non-null text, before the adapter switches to the
			// new cursor and redraws.
			if (constraint != null) {
				SearchSuggestionsAdapter.updateLastQuery(this.adapter, constraint.toString());
			}
			this.adapter.changeCursor((Cursor) results.values);
			this.adapter.notifyDataSetChanged();
		}
	}
}
