package listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callavex.piano.features.luckyPiano.LuckyPianoController;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.SongDownloader;
import com.callavex.piano.wrappers.CatalogSongEntry;

import download.SongLoadingFailedListener;

/**
 * Handles a failed load, of whatever the constructor was given: built with a song entry it is
 * SongDownloader's default listener for a song file the server refused; built with the lucky piano
 * controller it is the error listener of the prizes configuration request.
 */
public final class AccountUpdateHolder implements SongLoadingFailedListener, Response.ErrorListener {

    /**
     * Exactly one of the two fields is set, depending on the constructor used.
     */
    private final CatalogSongEntry songEntry;
    private final LuckyPianoController luckyPianoController;

    public AccountUpdateHolder(CatalogSongEntry songEntry) {
        this.songEntry = songEntry;
        this.luckyPianoController = null;
    }

    public AccountUpdateHolder(LuckyPianoController luckyPianoController) {
        this.songEntry = null;
        this.luckyPianoController = luckyPianoController;
    }

    @Override
    public void onSongLoadingFailed(int responseCode) {
        // Only for a holder built with a song entry; on the other one songEntry is null and this
        // throws NullPointerException.
        GalmefenLog.error(SongDownloader.getTag(), "Song loading failed, song = " + songEntry.getUID()
                + ", response code = " + responseCode);
    }

    /**
     * Without its configuration the feature cannot run, so a failed request deactivates it, as an
     * empty configuration path does.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        GalmefenLog.error(LuckyPianoController.getTag(), "Lucky Piano deactivated because the configuration request failed: " + error);
        // Only for a holder built with the controller; the song entry holder has no controller.
        luckyPianoController.deactivate(null);
    }
}
