/*
 * Holds the title and description views of a songbook section header so PlaylistSection can fill
 * them when binding.
 */
package com.callavex.piano.features.songbook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.piano.R;

public class PlaylistHeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView sectionTitle;
    private final TextView sectionDescription;

    /**
     * Views are found once here; the inflated header layout must contain both ids, or the getters
     * return null.
     */
    public PlaylistHeaderViewHolder(View itemView) {
        super(itemView);
        sectionTitle = itemView.findViewById(R.id.section_title);
        sectionDescription = itemView.findViewById(R.id.section_description);
    }

    public TextView getSectionDescription() {
        return sectionDescription;
    }

    public TextView getSectionTitle() {
        return sectionTitle;
    }
}
