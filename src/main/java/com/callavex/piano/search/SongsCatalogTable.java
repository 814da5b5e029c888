/*
 * Contract for a song catalog: load it from entries, search by term with a uid-to-song map, list
 * artists, and test whether a song is in a playlist.
 */
package com.callavex.piano.search;

import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract interface SongsCatalogTable {

    void loadCatalog(CatalogSongEntry[] songs);

    List<CatalogSongEntry> search(Map<String, CatalogSongEntry> songsByUid, String searchTerm);

    Set<String> getArtists();

    boolean isSongInPlaylist(CatalogSongEntry song, String playlistUid);

}
