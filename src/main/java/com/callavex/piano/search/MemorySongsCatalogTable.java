/*
 * Keeps an in-memory search index over the catalog songs allowed in the device's region, plus a
 * table of the songs in each playlist. loadCatalog reads the songbook playlists from
 * GalmefenSettings and builds playlistsCatalog and a reverse map from song to playlists. It then
 * either strips each region-blocked song from its playlists or passes the song to addSong. addSong
 * stores one record per song, keyed by a normalized description, and records the artist. search
 * scans those keys for a normalized substring and resolves each hit through
 * GalmefenSettings.getSongsByUid.
 */
package com.callavex.piano.search;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.DeviceUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.PlaylistEntry;
import com.callavex.piano.wrappers.PlaylistSongEntry;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Local in memory search implementation
 */
public class MemorySongsCatalogTable implements SongsCatalogTable {

    private static final String COL_SONG_UID = "song_uid";
    private static final String COL_SONG_TITLE = "song_title";
    private static final String COL_SONG_ARTIST = "song_artist";
    private static final String COL_SONG_DESCRIPTION = "song_description";
    private static final String COL_SONG_PLAYLISTS = "song_playlists";

    private static final String TAG = MemorySongsCatalogTable.class.getSimpleName();

    /**
     * The key is the full normalized description built in addSong, and the value holds the uid,
     * title, artist, description and playlists columns. A later song with an identical description
     * replaces the earlier record.
     */
    private transient Map<String, Map<String, String>> catalogByDescription = new HashMap<>();
    /**
     * Maps a playlist uid to the uids of its songs that are allowed in the current region.
     */
    private transient Map<String, Set<String>> playlistsCatalog = new HashMap<>();
    /**
     * Filled only by addSong, so it holds only the artists of region-allowed songs.
     */
    private transient Set<String> artists = new HashSet<>();

    private void addSong(String uid, String artist, String title, String keywords, String playlists) {

        // the artists set keeps the name as given, not the normalized one
        final String artistName = artist;

        // Normalization lower-cases the text, applies Unicode NFD, then drops combining marks, so
        // "Für Elise" becomes "fur elise".
        title = title.toLowerCase(Locale.getDefault()).trim();
        title = Normalizer.normalize(title, Normalizer.Form.NFD);
        title = title.replaceAll("\\p{M}", "");

        artist = artist.toLowerCase(Locale.getDefault()).trim();
        artist = Normalizer.normalize(artist, Normalizer.Form.NFD);
        artist = artist.replaceAll("\\p{M}", "");

        if ((keywords == null) || keywords.isEmpty()) {
            keywords = "";
        }
        else {
            keywords = keywords.toLowerCase(Locale.getDefault()).trim();
            // Commas become spaces, so "Classic,Easy" yields the words "classic easy".
            keywords = keywords.replaceAll(",", " ");
            keywords = Normalizer.normalize(keywords, Normalizer.Form.NFD);
            keywords = keywords.replaceAll("\\p{M}", "");
        }

        if ((playlists == null) || playlists.isEmpty()) playlists = "";
        else {
            playlists = playlists.toLowerCase(Locale.getDefault()).trim();
            playlists = playlists.replaceAll(",", " ");
            playlists = playlists.replaceAll("'", "");
            playlists = Normalizer.normalize(playlists, Normalizer.Form.NFD);
            playlists = playlists.replaceAll("\\p{M}", "");
        }

        Map<String, String> songRecord = new HashMap<>();
        songRecord.put(COL_SONG_UID, uid);
        songRecord.put(COL_SONG_TITLE, title);
        songRecord.put(COL_SONG_ARTIST, artist);
        // Title and artist appear in both orders so a query spanning them matches either way.
        // Title "fur elise", artist "beethoven", keywords "classic" and playlists "p1 " give "fur
        // elise beethoven fur elise beethoven classic p1 ", which contains both "elise beethoven"
        // and "beethoven fur".
        StringBuilder sb = new StringBuilder();
        sb.append(title).append(" ");
        sb.append(artist).append(" ").append(title).append(" ");
        sb.append(artist).append(" ").append(keywords).append(" ").append(playlists);
        songRecord.put(COL_SONG_DESCRIPTION, sb.toString().toLowerCase());
        songRecord.put(COL_SONG_PLAYLISTS, playlists);

        catalogByDescription.put(songRecord.get(COL_SONG_DESCRIPTION), songRecord);

        artists.add(artistName);
    }


    @Override
    public Set<String> getArtists() {
        return artists;
    }


    public Map<String, Map<String, String>> getCatalogByDescription() {
        return catalogByDescription;
    }


    public Map<String, Set<String>> getPlaylistsCatalog() {
        return playlistsCatalog;
    }


    @Override
    public boolean isSongInPlaylist(CatalogSongEntry song, String playlistUid) {

        // An unknown playlist and a null song both give false; region-blocked songs were removed
        // from these sets during loading.
        Set<String> songUids = playlistsCatalog.get(playlistUid);
        if (songUids == null) {
            return false;
        }

        return ((song != null) && songUids.contains(song.getUID()));
    }


    @Override
    public void loadCatalog(CatalogSongEntry[] catalogSongs) {

        // Songs are filtered against this device country code through isAllowedForRegion.
        String countryCode = DeviceUtils.getCountryCode();

        // Reverse index from a song uid to the uids of every playlist that contains it, used below
        // to unlink blocked songs and to tag allowed ones.
        Map<String, Set<String>> songsUid2Playlists = new HashMap<>();

        PlaylistEntry[] playlists = GalmefenSettings.getInstance().getSongbookEntries();
        if (playlists != null) {
            for (PlaylistEntry playlist : playlists) {
                String playlistUid = playlist.getUid();

                Set<String> songUids = new HashSet<>();
                PlaylistSongEntry[] playlistSongs = playlist.getPlayListSongEntries();
                if (playlistSongs != null) {
                    for (PlaylistSongEntry playlistSong : playlistSongs) {
                        String songUid = playlistSong.getUid();
                        songUids.add(songUid);
                        // Get-or-create: the set is made the first time a song uid appears and is
                        // reused for later playlists.
                        Set<String> songPlaylists = songsUid2Playlists.get(songUid);
                        if (songPlaylists == null) {
                            songPlaylists = new HashSet<>();
                        }
                        songPlaylists.add(playlistUid);
                        songsUid2Playlists.put(songUid, songPlaylists);
                    }
                }
                // Any earlier set for the same playlist uid is replaced, but catalogByDescription
                // and artists are not cleared, so records from earlier loads remain.
                playlistsCatalog.put(playlistUid, songUids);
            }
        }

        if (catalogSongs != null) {
            for (CatalogSongEntry song : catalogSongs) {

                // A blocked song gets no search record and is removed from every playlist set, so
                // search and isSongInPlaylist both skip it.
                if (!song.isAllowedForRegion(countryCode)) {

                    try {

                        Set<String> songPlaylists = songsUid2Playlists.get(song.getUID());
                        if ((songPlaylists != null) && !songPlaylists.isEmpty()) {
                            for (String playlistUid : songPlaylists) {
                                Set<String> songUids = playlistsCatalog.get(playlistUid);
                                if (songUids != null) {
                                    songUids.remove(song.getUID());
                                }
                            }
                        }
                    }
                    catch (Exception e) {
                        GalmefenLog.error(TAG, e);
                    }
                }
                else {

                    // Playlist uids are joined with trailing spaces in set order, so {p1, p2}
                    // gives "p1 p2 " and a query for a playlist uid also matches its songs.
                    StringBuilder sb = new StringBuilder();

                    Set<String> songPlaylists = songsUid2Playlists.get(song.getUID());
                    if ((songPlaylists != null) && !songPlaylists.isEmpty()) {
                        for (String ss : songPlaylists) {
                            sb.append(ss).append(" ");
                        }
                    }

                    addSong(song.getUID(), song.getSongArtist(), song.getSongTitle(), song.getKeywords(), sb.toString());
                }
            }
        }
    }


    @Override
    public List<CatalogSongEntry> search(Map<String, CatalogSongEntry> catalog, String query) {

        List<CatalogSongEntry> result = new ArrayList<>();
        // Linear scan over every description; an empty query matches all of them, because every
        // string contains "".
        for (String description : catalogByDescription.keySet()) {
            // Query is lower-cased and accent-stripped the same way as the stored descriptions.
            if (description.contains(Normalizer.normalize(query.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", ""))) {
                Map<String, String> songRecord = catalogByDescription.get(description);
                // Hits are resolved through the GalmefenSettings uid map, and a uid missing from
                // that map adds null to the result.
                CatalogSongEntry song = GalmefenSettings.getInstance().getSongsByUid().get(songRecord.get(COL_SONG_UID));
                result.add(song);
            }
        }

        return result;
    }


    /**
     * These setters swap in the given collections as the live state used by later loads and
     * searches.
     */
    public void setArtists(Set<String> artists) {
        this.artists = artists;
    }


    public void setCatalogByDescription(Map<String, Map<String, String>> catalogByDescription) {
        this.catalogByDescription = catalogByDescription;
    }


    public void setPlaylistsCatalog(Map<String, Set<String>> playlistsCatalog) {
        this.playlistsCatalog = playlistsCatalog;
    }
}
