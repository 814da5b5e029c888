/*
 * Click listener that calls toggleSearch on its SearchBox on every click, whatever view was
 * clicked, without first checking the box's state.
 */
package app.search;

import android.view.View;

import com.quinny898.library.persistentsearch.SearchBox;

public final class SearchToggleListener
  implements View.OnClickListener {
    public final SearchBox searchBox;

    public SearchToggleListener(SearchBox searchBox) {
        super();

        this.searchBox = searchBox;
    }

    @Override
    public void onClick(View view) {
        this.searchBox.toggleSearch();
    }
}
