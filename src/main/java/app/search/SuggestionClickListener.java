/*
 * Click listener that copies a TextView's current text into the SearchBox held in the holder's b
 * field. It then moves the cursor of that box's c EditText to the end of its text.
 */
package app.search;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.b;

public final class SuggestionClickListener
  implements View.OnClickListener {
    public final b searchBoxHolder;
    public final TextView textView;

    public SuggestionClickListener(b searchBoxHolder, TextView textView) {
        super();

        this.searchBoxHolder = searchBoxHolder;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        b it = this.searchBoxHolder;

        // The text is read when the click happens, so any change made to the TextView before then
        // is included.
        String text = this.textView.getText().toString();

        SearchBox searchBox = it.b;
        searchBox.setSearchString(text);
        // Place the cursor after the inserted suggestion text.
        EditText searchBody = searchBox.c;
        searchBody.setSelection(
          searchBody.getText().length()
        );
    }
}
