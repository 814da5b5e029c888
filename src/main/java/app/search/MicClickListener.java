/*
 * Click listener that calls micClick on the SearchBox given at construction for every click,
 * whatever view was clicked.
 */
package app.search;

import android.view.View;

import com.quinny898.library.persistentsearch.SearchBox;

public final class MicClickListener
  implements View.OnClickListener {
    public final SearchBox searchBox;

    public MicClickListener(SearchBox searchBox) {
        super();

        this.searchBox = searchBox;
    }

    @Override
    public void onClick(View view) {
        this.searchBox.micClick();
    }
}
