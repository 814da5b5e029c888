/*
 * Represents one songbook playlist as a section of the sectioned RecyclerView adapter: one header
 * row plus one item row per song UID. The layouts for both are given to the superclass. Binding
 * resolves each UID through the settings catalog, with the built-in tutorial and sync-test entries
 * as fallbacks. The page index and playlist id are kept so other code can match a section to its
 * pager page.
 */
package com.callavex.piano.features.songbook;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.songbook.sections.SectionParameters;
import com.callavex.piano.features.songbook.sections.StatelessSection;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.List;

public class PlaylistSection extends StatelessSection {

    /**
     * Set by NewSongbookFragment to the section's index, which equals its pager position.
     */
    private int page;
    private String playlistId;
    private String playlistTitle;
    private List<String> playlistSongs;

    /**
     * The song list is stored as given, so later changes to the caller's list change the item
     * count.
     */
    public PlaylistSection(int page, String playlistId, String playlistTitle, List<String> playlistSongs) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.new_songbook_item_layout)
                .headerResourceId(R.layout.new_songbook_section_layout)
                .build());

        this.page = page;
        this.playlistId = playlistId;
        this.playlistTitle = playlistTitle;
        this.playlistSongs = playlistSongs;
    }

    @Override
    public int getContentItemsTotal() {
        // Sets how many item rows follow the header; an empty list gives zero.
        return playlistSongs.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new PlaylistHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new PlaylistItemViewHolder(view);

    }

    public int getPage() {
        return page;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public List<String> getPlaylistSongs() {
        return playlistSongs;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The cast relies on getHeaderViewHolder having created a PlaylistHeaderViewHolder.
        PlaylistHeaderViewHolder headerHolder = (PlaylistHeaderViewHolder) holder;

        // Example: 12 songs titled "Pop" shows "(12) Pop".
        headerHolder.getSectionTitle().setText("(" + playlistSongs.size() + ") " + playlistTitle);
        headerHolder.getSectionDescription().setText("These are all yours. Can you improve your personal best?");

    }

    // Sends data to the SongEntry holder
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistItemViewHolder itemHolder = (PlaylistItemViewHolder) holder;

        // Picks a border by row: first, last, or middle. With one song, position 0 is both first
        // and last, and the first branch wins, so the bottom border view is left as it is.
        int size = playlistSongs.size();

        if(position == 0 ){
            itemHolder.getItemView().setBackgroundResource(R.drawable.new_songbook_first_item_border);
        } else if (position + 1 == size ){
            itemHolder.getItemView().setBackgroundResource(R.drawable.new_songbook_last_item_border);
            itemHolder.getItemView().findViewById(R.id.new_songbook_item_border_bottom_view).setVisibility(View.INVISIBLE);
        } else {
            itemHolder.getItemView().setBackgroundResource(R.drawable.new_songbook_item_border);
        }

        String songUID = playlistSongs.get(position);
        // The catalog is checked first; only a miss there tries the built-in entries.
        CatalogSongEntry songEntry = GalmefenSettings.getInstance().getSongsByUid().get(songUID);

        if(songEntry ==null){
            if(CatalogSongEntry.TUTORIAL.getUID().equalsIgnoreCase(songUID)){
                songEntry = CatalogSongEntry.TUTORIAL;
            } else if(CatalogSongEntry.SYNC_TEST.getUID().equalsIgnoreCase(songUID)){
                songEntry = CatalogSongEntry.SYNC_TEST;
            }
        }


        if(songEntry !=null) {
            itemHolder.getSongTitle().setText(songEntry.getSongTitle());
            itemHolder.getSongArtist().setText(songEntry.getSongArtist());
            // Stores the entry's own UID, so a tap looks up the catalog's spelling rather than the
            // playlist's.
            itemHolder.setSongUid(songEntry.getUID());
        } else {
            // An unresolved UID shows placeholder text but binds the tutorial UID, so tapping the
            // row resolves through the tutorial UID.
            itemHolder.getSongTitle().setText("***");
            itemHolder.getSongArtist().setText("===");
            itemHolder.setSongUid(CatalogSongEntry.TUTORIAL.getUID());
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistSongs(List<String> playlistSongs) {
        this.playlistSongs = playlistSongs;
    }

    public void setPlaylistTitle(String playlistTitle) {
        this.playlistTitle = playlistTitle;
    }

}
