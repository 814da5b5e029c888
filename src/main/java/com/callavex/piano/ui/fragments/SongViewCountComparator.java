/*
 * Orders songs by view count, highest first.
 */
package com.callavex.piano.ui.fragments;

import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.Comparator;

/*
 * Sorting by view count.
 */
public final class SongViewCountComparator implements Comparator<CatalogSongEntry> {

    @Override
    public final int compare(CatalogSongEntry ey1, CatalogSongEntry ey2) {
                // Returns 1 when the first song has fewer views, which places it after the second;
                // e.g. counts 5 and 9 give 1, so the song with 9 views sorts first.
                if (ey1.getViewCount() == ey2.getViewCount())
                    return 0;
                if (ey1.getViewCount() < ey2.getViewCount())
                    return 1;
                return -1;
            }
}
