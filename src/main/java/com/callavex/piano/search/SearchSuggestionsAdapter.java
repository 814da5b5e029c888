/*
 * CursorAdapter for search suggestions, where each row shows a song title with every occurrence of
 * the last query's words in bold. updateLastQuery splits the query into lower-case tokens that
 * bindView then highlights. getItem turns a cursor row into an ItemModel holding a title and uid.
 * Filtering goes to a new CatalogSuggestionFilter on each getFilter call, and createInstance
 * starts the adapter on an empty three-column cursor with the application context.
 */
package com.callavex.piano.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SearchSuggestionsAdapter extends CursorAdapter {

	protected static final String TAG = SearchSuggestionsAdapter.class.getSimpleName();
	/**
	 * Lower-case words of the latest query, split on single spaces; the whole list is replaced on
	 * each update.
	 */
	final List<String> lastQueryTokens = new ArrayList<>();
	/**
	 * Catalog array read from settings when the adapter is built; dispose drops this reference.
	 */
	CatalogSongEntry [] catalogSongs = GalmefenSettings.getInstance().getCatalogSongs();
	private View reusedView = null;

	public SearchSuggestionsAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}



	public static void updateLastQuery(SearchSuggestionsAdapter lastQueryTokens, String query) {
		lastQueryTokens.setLastQuery(query);
	}
	
	public static SearchSuggestionsAdapter createInstance() {

		Cursor c = SearchUtils.createEmptySearchCursor();
		Context context = GalmefenApplication.getInstance();
		SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(context, c, 0);
		return adapter;
	}

	private void setLastQuery(String query) {
		
		// Lower-cased with the same default locale that bindView uses on titles, so highlighting
		// ignores case.
		String [] arr = TextUtils.split(query.toLowerCase(Locale.getDefault()), " ");
		lastQueryTokens.clear();
		lastQueryTokens.addAll(Arrays.asList(arr));
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		TextView textView = (TextView) view.findViewById(R.id.text);
		String title = cursor.getString(SearchColumns.getColumnIndex(SearchColumns.TITLE));

		SpannableString str = new SpannableString(title);
		Locale locale = Locale.getDefault();
		String lowercase = title.toLowerCase(locale);
		
		// Each token is found repeatedly, resuming after the previous match: for title "Moonlight
		// Sonata", tokens "mo" and "so" make bold ranges 0–2 and 10–12.
		for (String query: lastQueryTokens) {
			
			int offset = 0, start, end;
			// The start < offset check ends the loop once no match remains. It also stops an empty
			// token after one pass, because there end equals start and indexOf would keep
			// returning the same position.
			do {
				start = lowercase.indexOf(query, offset);
				end = start + query.length();
				offset = end;
				if (start >= 0) {
					str.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
				}
			}
			while (start >= 0 && start < offset);
		}

		textView.setText(str);
		
	}

	public void dispose() {
		catalogSongs = null;
	}
	
	@Override
	public Filter getFilter() {
		return new CatalogSuggestionFilter(this);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return View.inflate(context, R.layout.search_autocomplete_list_item, null);
	}
	
	public static class ItemModel implements Comparable<ItemModel> {
		public String title;
		public String uid;

		/**
		 * Equality and hash use the uid only, so two items with the same uid are equal whatever
		 * their titles.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			ItemModel other = (ItemModel) obj;
			if (uid == null) {
				if (other.uid != null) {
					return false;
				}
			} else if (!uid.equals(other.uid)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((uid == null) ? 0 : uid.hashCode());
			return result;
		}

		@Override
		public String toString() {
			return title;
		}

		@Override
		public int compareTo(ItemModel another) {
			// Orders items by title ignoring case, separately from the uid-based equality.
			return title.compareToIgnoreCase(another.title);
		}
	}

	/**
	 * Returns model (with values populated) for specified cursor position.
	 * The model is got from CursorAdapter.
	 * @param position the position in the cursor
	 * @return item model or null (if null or exception provided by 'super.getItem')
	 */
	@Override
	public ItemModel getItem(int position) {

		ItemModel item;

		try {
			// super.getItem returns the cursor moved to that row, and title and uid are read by
			// their SearchColumns indexes.
			Cursor cursor = (Cursor) super.getItem(position);
			item = new ItemModel();
			item.title = cursor.getString(SearchColumns.getColumnIndex(SearchColumns.TITLE));
			item.uid = cursor.getString(SearchColumns.getColumnIndex(SearchColumns.UID));
		}
		catch (Exception e) {
			GalmefenLog.error(this.getClass().getSimpleName(), e.getMessage());
			item = null;
		}

		return item;
	}
}
