package download;

/**
 * Receives the progress of one file download from SongDownloader.
 */
public interface ProgressListener {

    /**
     * @param done  bytes written so far
     * @param total the expected size of the file in bytes
     */
    void reportProgress(long done, int total);
}
