package dispatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.callavex.piano.wrappers.CatalogSongEntry;

/**
 * Parcelable creator chosen by kind; 11, catalog song entries, is the only kind, so the creator
 * rebuilds CatalogSongEntry objects from a parcel.
 */
public final class SongEntryCreator implements Parcelable.Creator<CatalogSongEntry> {

    public final int kind;

    public SongEntryCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public CatalogSongEntry createFromParcel(Parcel source) {
        // CatalogSongEntry's Parcel constructor must read the fields in the order they were
        // written.
        return new CatalogSongEntry(source);
    }

    @Override
    public CatalogSongEntry[] newArray(int size) {
        return new CatalogSongEntry[size];
    }
}
