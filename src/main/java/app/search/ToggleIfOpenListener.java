/*
 * Click listener that calls toggleSearch on its SearchBox only when the box's h field is true;
 * otherwise the click does nothing.
 */
package app.search;

import android.view.View;

import com.quinny898.library.persistentsearch.SearchBox;

public final class ToggleIfOpenListener
  implements View.OnClickListener {
    public final SearchBox searchBox;

    public ToggleIfOpenListener(SearchBox searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public void onClick(View view) {
        if (this.searchBox.h) {
            this.searchBox.toggleSearch();
        }
    }
}
