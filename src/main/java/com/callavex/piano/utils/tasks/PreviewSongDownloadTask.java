/*
 * Fetches the preview MIDI file for one catalog song in the background. It hands the listener a
 * one-entry map from the song UID to the file path. A file that is already present and non-empty
 * is reused; otherwise it is downloaded, with analytics events before and after. The listener
 * receives null when no song entry was set or the download fails. The listener must be set before
 * execute, because onPostExecute calls it directly.
 */
package com.callavex.piano.utils.tasks;

import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import download.SongLoadingFailedListener;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public class PreviewSongDownloadTask extends AsyncTask<Void, Void, Map<String, String>> {

    private IPreviewLoadingListener previewLoadingListener;
    private SongDownloader songDownloader;
    private CatalogSongEntry songEntry;

    public PreviewSongDownloadTask() {
        songDownloader = new SongDownloader();
    }

    /**
     * Both setters return this, so the task can be configured in one chained expression before
     * execute.
     */
    public PreviewSongDownloadTask setPreviewLoadingListener(IPreviewLoadingListener previewLoadingListener) {
        this.previewLoadingListener = previewLoadingListener;
        return this;
    }

    public PreviewSongDownloadTask setSongEntry(CatalogSongEntry songEntry) {
        this.songEntry = songEntry;
        return this;
    }

    @Override
    public Map<String, String> doInBackground(Void... params) {
        String midiFileName;
        File midi;
        if (this.songEntry == null)
                return null;

        SongLoadingFailedListener songLoadingFailedListener = songDownloader.getDefaultSongLoadingFailedListener(songEntry);
        midiFileName = SongListHelper.getSongPreviewFileName(songEntry.getUID(), songEntry.getSongVersion());

        midi = new File(Constants.PIANO_APPLICATION_FOLDER + File.separator + midiFileName);
        // Returns a single-entry immutable map keyed by the song UID.
        if (midi.exists() && midi.length()!=0){
            return Collections.singletonMap(songEntry.getUID(), midi.getPath());
        } else {
            AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Song Preview Downloading",songEntry.getSongTitle(),0);
            // This call passes no progress listener, so the preview download reports no progress.
            if (songDownloader.downloadFile(null, midiFileName, GalmefenSettings.getInstance().getMidiFilePath() + midiFileName,
                    false, songLoadingFailedListener)) {
                AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Download Complete", songEntry.getSongTitle(), 0);
                return Collections.singletonMap(songEntry.getUID(), midi.getPath());
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Map<String, String> result) {
        previewLoadingListener.previewSongLoaded(result);
    }

    public interface IPreviewLoadingListener {
        void previewSongLoaded(@Nullable Map<String, String> previewPath);
    }
}
