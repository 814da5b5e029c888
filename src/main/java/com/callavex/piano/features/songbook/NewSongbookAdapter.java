package com.callavex.piano.features.songbook;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.List;
import java.util.Map;

/**
 * Shows song UIDs as title and artist rows, looked up in the settings catalog.
 */
public class NewSongbookAdapter extends RecyclerView.Adapter<NewSongbookAdapter.ViewHolder> {

    private List<String> mDataset;
    private Map<String, CatalogSongEntry> songsByUid;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        public TextView songTitle;
        public TextView songArtist;

        public ViewHolder(ViewGroup v) {
            super(v);
            songTitle = v.findViewById(R.id.new_songbook_item_title);
            songArtist = v.findViewById(R.id.new_songbook_item_artist);
        }
    }

    public NewSongbookAdapter(List<String> myDataset) {
        mDataset = myDataset;
        // The catalog map is captured once; songs added to it later are seen only if the map
        // instance is shared.
        songsByUid = GalmefenSettings.getInstance().getSongsByUid();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NewSongbookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // create a new view
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_songbook_item_layout, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        String songUID = mDataset.get(position);
        // The UID is not in the catalog, so both fields show a placeholder instead of keeping text
        // from a recycled row.
        CatalogSongEntry songEntry = songsByUid.get(songUID);
        if(songEntry!=null) {
            holder.songTitle.setText(songEntry.getSongTitle());
            holder.songArtist.setText(songEntry.getSongArtist());
        } else {
            holder.songTitle.setText("Unknown");
            holder.songArtist.setText("Unknown");
        }



    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Always the size of the dataset list, including UIDs that resolve to no entry.
        return mDataset.size();
    }
}
