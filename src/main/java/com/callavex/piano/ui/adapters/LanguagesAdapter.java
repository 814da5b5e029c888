package com.callavex.piano.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callavex.piano.utils.LanguageUtils;
import com.callavex.piano.utils.Strings;

/**
 * Rows of UI language codes; each row shows the language's name in that language, e.g. "de" as
 * "Deutsch". Positions match the codes array, so a click position indexes the codes.
 */
public class LanguagesAdapter extends ArrayAdapter<String> {

    private final int textViewResourceId;

    /**
     * The codes array is the adapter's data, so getItem(position) returns a language code.
     */
    public LanguagesAdapter(Context context, int resource, int textViewResourceId, String[] codes) {
        super(context, resource, textViewResourceId, codes);
        this.textViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses convertView and fills the same text view with the raw code; the
        // line below then replaces that text, so the text view id here must match the one given to
        // the constructor.
        View view = super.getView(position, convertView, parent);
        String code = getItem(position);
        String display = LanguageUtils.getDisplayLanguage(code);
        // A code without a display name is shown as the code itself.
        ((TextView) view.findViewById(textViewResourceId)).setText(Strings.isNullOrEmpty(display) ? code : display);
        return view;
    }
}
