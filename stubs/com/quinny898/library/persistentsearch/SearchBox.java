// Stand-in for the persistentsearch library's SearchBox (not served by the registry): a plain bar with a back icon, a logo text and an
// AutoCompleteTextView (id R.id.search) that reports typing, submitting and closing to its SearchListener.
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchBox extends LinearLayout {

    public interface SearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged();

        void onSearch(String query);
    }

    private final ImageView drawerLogo;
    private final TextView logo;
    private final AutoCompleteTextView search;
    private SearchListener listener;
    private boolean searchOpen;
    private boolean silent;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        drawerLogo = new ImageView(context);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(drawerLogo, new LayoutParams(size, size));
        drawerLogo.setOnClickListener(v -> closeSearch());

        logo = new TextView(context);
        addView(logo, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        search = new AutoCompleteTextView(context);
        search.setId(R.id.search);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setVisibility(GONE);
        addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!silent && listener != null) listener.onSearchTermChanged();
            }
        });
        search.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            if (listener != null && (!enter || event.getAction() == KeyEvent.ACTION_DOWN)) {
                listener.onSearch(getSearchText());
            }
            return true;
        });
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setLogoText(String text) {
        logo.setText(text);
    }

    public void setDrawerLogo(Drawable drawable) {
        drawerLogo.setImageDrawable(drawable);
    }

    public void setSearchHint(int resId) {
        search.setHint(resId);
    }

    public String getSearchText() {
        return search.getText().toString();
    }

    public void setSearchString(String text) {
        search.setText(text);
        search.setSelection(search.getText().length());
    }

    /** Hides the suggestion list and empties the field without telling the listener. */
    public void clearAutocomplete() {
        search.dismissDropDown();
        silent = true;
        search.setText("");
        silent = false;
    }

    public void requestFocusForAutocomplete() {
        search.requestFocus();
    }

    /** Shows the box with the search field open; the menu item is not used for positioning here. */
    public void revealFromMenuItem(int menuItemId, Activity activity) {
        setVisibility(VISIBLE);
        if (!searchOpen) {
            searchOpen = true;
            logo.setVisibility(GONE);
            search.setVisibility(VISIBLE);
            if (listener != null) listener.onSearchOpened();
        }
    }

    /**
     * Hides the box at once with no circular animation, unlike the library, which animates the
     * hiding; the open state is not reset and the listener is not told.
     */
    public void hideCircularly(Activity activity) {
        setVisibility(GONE);
    }

    private void closeSearch() {
        if (!searchOpen) return;
        searchOpen = false;
        search.setVisibility(GONE);
        logo.setVisibility(VISIBLE);
        if (listener != null) listener.onSearchClosed();
    }
}
