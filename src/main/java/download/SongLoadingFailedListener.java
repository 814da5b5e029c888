package download;

/**
 * Told by SongDownloader when the server answers a song file request with anything other than
 * HTTP 200.
 */
public interface SongLoadingFailedListener {

    /**
     * responseCode is the HTTP status received, e.g. 404.
     */
    void onSongLoadingFailed(int responseCode);
}
