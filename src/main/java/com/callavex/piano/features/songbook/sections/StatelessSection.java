package com.callavex.piano.features.songbook.sections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a SectionedRecyclerViewAdapter: an optional header row followed by
 * getContentItemsTotal() item rows. Subclasses make and fill the view holders; the adapter
 * inflates the layouts given in the SectionParameters.
 */
public abstract class StatelessSection {

    /**
     * Copied once, so a section's layouts are fixed for its whole life.
     */
    private final int itemResourceId;
    private final int headerResourceId;

    public StatelessSection(SectionParameters sectionParameters) {
        this.itemResourceId = sectionParameters.getItemResourceId();
        this.headerResourceId = sectionParameters.getHeaderResourceId();
    }

    public final int getItemResourceId() {
        return itemResourceId;
    }

    public final int getHeaderResourceId() {
        return headerResourceId;
    }

    public final boolean hasHeader() {
        return headerResourceId != SectionParameters.NO_RESOURCE;
    }

    /**
     * @return the rows of this section in the adapter: its items plus its header, if it has one
     */
    public final int getSectionItemsTotal() {
        // Example: 5 items plus a header give 6 rows. 0 items with a header still give 1 row, the
        // header alone.
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    /**
     * @return the number of item rows, without the header
     */
    public abstract int getContentItemsTotal();

    /**
     * Makes the holder for an inflated header row. Sections with a header override this; the
     * default holder only holds the view.
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // ViewHolder is abstract, so an empty anonymous subclass is needed just to hold the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Binds nothing by default, so a header with static content needs no override.
     */
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * @param position the item's position within this section, 0 for the first item after the
     *                 header
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
