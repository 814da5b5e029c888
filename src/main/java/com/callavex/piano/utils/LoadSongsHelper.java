/*
 * Pages through a playlist's song UIDs and turns each into a catalog song. Songs that are unknown,
 * or not allowed in the device's country, are dropped. Each skipped entry moves the page window
 * one step forward, so a page still tries to fill pageSize songs.
 */
package com.callavex.piano.utils;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.adapters.SongbookSongAdapter;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.PlaylistEntry;
import com.callavex.piano.wrappers.PlaylistSongEntry;

import java.util.ArrayList;
import java.util.List;

public class LoadSongsHelper extends LoadHelper<CatalogSongEntry> {

  private PlaylistSongEntry[] playListSongEntries;
  private PlaylistEntry playlistEntry;

  public LoadSongsHelper(final SongbookSongAdapter segmentAdapter, final int pageSize, PlaylistEntry playlistEntry) {
    super(segmentAdapter);
    this.pageSize = pageSize;
    this.playlistEntry = playlistEntry;
  }

  /*
   * Loads the next page of songs of the playlist.
   */
  @Override
  public List<CatalogSongEntry> load() {

    final String countryCode = DeviceUtils.getCountryCode();

    // Fetched on the first load and reused for later pages; reset does not clear it.
    if (playListSongEntries == null) {
      playListSongEntries = playlistEntry.getPlayListSongEntries();
    }

    final List<CatalogSongEntry> songArrayList = new ArrayList<>();

    for (int i = lastIndex; i < lastIndex + pageSize && i < playListSongEntries.length; i++) {
      final CatalogSongEntry song
          = GalmefenSettings.getInstance().getSongByUID(playListSongEntries[i].getUid());

      if (song != null && song.isAllowedForRegion(countryCode)) {
        songArrayList.add(song);
      } else {
        // Moves the loop bound one step forward. With pageSize 2 and entries [ok, unknown, ok,
        // ok], the indices checked are 0, 1 and 2, and lastIndex ends at 1 + 2 = 3, so the next
        // page starts at index 3.
        lastIndex++;
      }
    }
    lastIndex = lastIndex + songArrayList.size();

    // Loading ends when a page finds nothing or the index reaches the playlist's length.
    loadCompleted = songArrayList.isEmpty() || (lastIndex == playListSongEntries.length);

    return songArrayList;
  }
}
