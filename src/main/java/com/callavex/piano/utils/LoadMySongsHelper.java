/*
 * Loads the user's saved song entries for a song list. It reads the entries from settings,
 * fetching them once when nothing is stored, and pairs each with its catalog song. It returns the
 * page sorted by last play date. Tutorial UIDs map to a shared tutorial entry, and in sync test
 * mode a fixed test song is appended.
 */
package com.callavex.piano.utils;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.adapters.BaseSongAdapter;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.wrappers.CatalogMySongEntry;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class LoadMySongsHelper extends LoadHelper<CatalogMySongEntry> {

  public LoadMySongsHelper(final BaseSongAdapter<CatalogMySongEntry> songbookAdapter, final int pageSize) {
    super(songbookAdapter);
    this.pageSize = pageSize;
  }

  @Override
  public List<CatalogMySongEntry> load() {
    GalmefenLog.debug("MySongs",">> load");
    final GalmefenSettings galmefenSettings = GalmefenSettings.getInstance();

    Set<MySongEntry> mySongEntries = galmefenSettings.getMySongs();

    // nothing stored yet, fetch the songs first

    if (DataUtils.isNullOrEmpty(mySongEntries)) {
      // If the set is still empty after fetching, songs is empty and the page ends with
      // loadCompleted true.
      MySongs.fetch();
      mySongEntries = galmefenSettings.getMySongs();
    }

    // Before the sort, the page follows the set's iteration order.
    final ArrayList<MySongEntry> songs = new ArrayList<>(mySongEntries);
    final ArrayList<CatalogMySongEntry> songArrayList = new ArrayList<>();

    for (int i = lastIndex; i < lastIndex + pageSize && i < songs.size(); i++, lastIndex++) {
      CatalogSongEntry song = galmefenSettings.getSongByUID(songs.get(i).getUID());

      // check if tutorial song, change song to dummy
      String uid = songs.get(i).getUID();
      // Both the current and the old tutorial UID map to CatalogSongEntry.TUTORIAL, replacing
      // whatever the catalog lookup returned.
      if (uid.equals(GalmefenApplication.getInstance().getString(R.string.tutorial_uid)) ||
          uid.equals(GalmefenApplication.getInstance().getString(R.string.old_tutorial_uid))) {
        song = CatalogSongEntry.TUTORIAL;
      }

      // Entries with no catalog song, or marked invisible, are skipped.
      if (song != null && songs.get(i).isVisible() ) {
        songArrayList.add(new CatalogMySongEntry(songs.get(i), song));
      }
    }

    lastIndex += songArrayList.size();
    loadCompleted = songs.isEmpty() || (lastIndex >= songs.size());

    // Sorting covers this page only, not the whole list.
    // Most recently played first.
    Collections.sort(songArrayList, (first, second) -> second.getlastplayDate().compareTo(first.getlastplayDate()));

    GalmefenLog.debug("MySongs","<< load " + songArrayList.size());

    //add dummy catalog my song for test mode
    if (GalmefenSettings.getInstance().isSyncTestEnabled()) {
      // Added after sorting, so the test entry always ends the list; it carries the current date
      // and the coins payment type.
      CatalogSongEntry songEntry = CatalogSongEntry.SYNC_TEST;
      MySongEntry mySong = new MySongEntry.Builder(songEntry.getUID())
          .setLastplayDate(new Date()).setPaymentType(PaymentType.COINS).create();
      songArrayList.add(new CatalogMySongEntry(mySong, songEntry));
    }

    return songArrayList;
  }
}
