package com.callavex.piano.features.songbook.sections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter that shows its sections one after another, in the order they were added;
 * each section adds its header row (if it has one) and then its item rows. Sections are found by
 * the tag they were added with.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each section has two view types, header and item: section n uses 2n and 2n + 1.
     */
    private static final int VIEW_TYPES_PER_SECTION = 2;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * The map and the list hold the same sections. The map finds a section by tag, the list gives
     * the order, and both must change together.
     */
    private final Map<String, StatelessSection> sectionsByTag = new LinkedHashMap<>();
    private final List<StatelessSection> sections = new ArrayList<>();

    /**
     * Adds a section after the ones added before. A tag used again replaces the section it
     * named, keeping its place.
     */
    public void addSection(String tag, StatelessSection section) {
        StatelessSection old = sectionsByTag.put(tag, section);
        if (old != null) {
            // The replacement keeps its index. Rows of later sections shift by the difference in
            // row counts.
            sections.set(sections.indexOf(old), section);
        } else {
            sections.add(section);
        }
        // Refreshes everything, since positions and view types after the change may all differ.
        notifyDataSetChanged();
    }

    /**
     * @return the adapter position of the first row of the tagged section (its header, if it has
     * one)
     * @throws IllegalArgumentException when no section has the tag
     */
    public int getSectionPosition(String tag) {
        StatelessSection wanted = sectionsByTag.get(tag);
        if (wanted == null) {
            throw new IllegalArgumentException("No section with tag " + tag);
        }
        // Sums the rows of all earlier sections. Example: a first section with a header and 3
        // items has 4 rows, so the second section starts at 4.
        int position = 0;
        for (StatelessSection section : sections) {
            if (section == wanted) {
                break;
            }
            position += section.getSectionItemsTotal();
        }
        return position;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            StatelessSection section = sections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                boolean header = section.hasHeader() && position == start;
                // The section index is encoded in the view type so onCreateViewHolder can find the
                // section again. Example: section 2 gives 4 for its header and 5 for its items.
                return i * VIEW_TYPES_PER_SECTION + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            start += total;
        }
        // Reached only when position is at or past the total row count.
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses the encoding: 5 / 2 is section 2, and 5 % 2 = 1 means an item.
        StatelessSection section = sections.get(viewType / VIEW_TYPES_PER_SECTION);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % VIEW_TYPES_PER_SECTION == VIEW_TYPE_HEADER) {
            View view = inflater.inflate(section.getHeaderResourceId(), parent, false);
            return section.getHeaderViewHolder(view);
        }
        View view = inflater.inflate(section.getItemResourceId(), parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (StatelessSection section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int positionInSection = position - start;
                if (section.hasHeader()) {
                    if (positionInSection == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    // Skips the header row. Example: with the section starting at 4, position 6
                    // gives 2 and then item 1.
                    positionInSection--;
                }
                section.onBindItemViewHolder(holder, positionInSection);
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}
