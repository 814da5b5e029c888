/*
 * Holds a song row's views and the UID last bound to it. On a tap, it stops any preview, then
 * resolves the UID to a catalog entry and posts it on the default EventBus, where
 * NewSongbookFragment picks it up. PlaylistSection sets the UID on every bind. The UID is read
 * only at tap time, so a recycled row reports the song it was last bound to.
 */
package com.callavex.piano.features.songbook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.fragments.ListFragment;
import com.callavex.piano.wrappers.CatalogSongEntry;

import org.greenrobot.eventbus.EventBus;

public class PlaylistItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView songTitle;
    private final TextView songArtist;
    private final View itemView;
    /**
     * Null until setSongUid is called during binding.
     */
    private String songUid;

    public PlaylistItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        songTitle = itemView.findViewById(R.id.new_songbook_item_title);
        songArtist = itemView.findViewById(R.id.new_songbook_item_artist);
        // The whole row is the tap target.
        itemView.setOnClickListener(this);
    }

    public View getItemView() {
        return itemView;
    }

    public TextView getSongArtist() {
        return songArtist;
    }

    public TextView getSongTitle() {
        return songTitle;
    }

    public String getSongUid() {
        return songUid;
    }

    // When clicking a song
    @Override
    public void onClick(View v) {
        // Stop sample if any
        EventBus.getDefault().post(new ListFragment.StopPreviewRequest());

        // See which song user clicks
        CatalogSongEntry songEntry = GalmefenSettings.getInstance().getSongsByUid().get(songUid);
        // A UID missing from the catalog falls back to the built-in tutorial or sync-test entry,
        // compared ignoring case. Any other UID leaves songEntry null.
        if(songEntry ==null){
            if(CatalogSongEntry.TUTORIAL.getUID().equalsIgnoreCase(songUid)){
                songEntry = CatalogSongEntry.TUTORIAL;
            } else if(CatalogSongEntry.SYNC_TEST.getUID().equalsIgnoreCase(songUid)){
                songEntry = CatalogSongEntry.SYNC_TEST;
            }
        }
        // Tell the main activity which song was clicked.
        EventBus.getDefault().post(songEntry);
    }

    public void setSongUid(String songUid) {
        this.songUid = songUid;
    }
}
