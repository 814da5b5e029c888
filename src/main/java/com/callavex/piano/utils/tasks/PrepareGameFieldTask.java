/*
 * Prepares everything needed to play a catalog song. It downloads the audio and video tracks when
 * the entry has them, then finds or downloads the MIDI file for the chosen difficulty and builds a
 * MidiPlayer from it. Progress from the weighted listeners and from the player goes through
 * doProgress into publishProgress, and on the UI thread to the OnProgressChangedInterface.
 * onSetSongEntry must be called before execute, because doInBackground uses the entry without a
 * null check.
 */
package com.callavex.piano.utils.tasks;

import android.os.AsyncTask;

import com.callavex.piano.Constants;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import download.ProgressListener;
import download.SongLoadingFailedListener;
import download.WeightedProgressListener;

import java.io.File;

public class PrepareGameFieldTask extends AsyncTask<String, Integer, MidiPlayer> {
    private static final String TAG=PrepareGameFieldTask.class.getSimpleName();

    private  SongDownloader songDownloader;
    private OnProgressChangedInterface progress;
    private CatalogSongEntry songEntry;
    private DifficultyLevel difficultyLevel;
    /**
     * Progress already covered by earlier steps. It rises by 50 after the audio step and by 50
     * after the video step, whether or not those downloads ran, and is read through
     * getCurrentProgress.
     */
    private int currentProgress;

    public PrepareGameFieldTask(final DifficultyLevel difficultyLevel, final OnProgressChangedInterface progress) {
        this.difficultyLevel = difficultyLevel;
        this.progress = progress;
        songDownloader = new SongDownloader();
    }

    /**
     * Each download reports through a listener that carries its weight: 50 for the audio and video
     * files, 25 for the MIDI file.
     */
    private ProgressListener getProgressListener(final int weight) {
        return new WeightedProgressListener(this, weight);
    }

    public static int getCurrentProgress(PrepareGameFieldTask task){
        return task.currentProgress;
    }

    /**
     * Returns null when createMidiPlayer reports failure, so onFinished then receives null.
     */
    private MidiPlayer preparePlayer(String path) {
        final MidiPlayer player = new MidiPlayer();
        if ( ! player.createMidiPlayer(path, this, songEntry.getChannelsToPlay(),songEntry.hasVoiceChannel())) {
            return null;
        }
        return player;
    }

    /**
     * Exposes the protected publishProgress so that other objects holding the task can report
     * progress.
     */
    public void doProgress(int value) {
        publishProgress(value);
    }

    @Override
    public void onPreExecute() {
        progress.onStarted();
    }

    public void onSetSongEntry(CatalogSongEntry songEntry) {
        this.songEntry = songEntry;
    }

    @Override
    public MidiPlayer doInBackground(String... params) {
        String songFileName;
        String midiFileName;
        String midiFileNameVersion0;
        File midi;
        currentProgress = 0;

        SongLoadingFailedListener songLoadingFailedListener = songDownloader.getDefaultSongLoadingFailedListener(songEntry);

        // Audio is fetched only for entries with a voice channel. Only the keyboard attempt's
        // download result is checked; the others are ignored.
        if (songEntry.hasVoiceChannel()) {
            if (DifficultyLevel.KEYBOARD.equals(difficultyLevel)) {
                songFileName = SongListHelper.getKeyboardAudioSongFileName(songEntry.getUID(), songEntry.getSongVersion());
                //if the keyboard audio version fails to download, fall back to the regular audio file.
                if(!songDownloader.downloadFile(null, songFileName, GalmefenSettings.getInstance().getAudioFilesPath() + songFileName,
                        true, songLoadingFailedListener, getProgressListener(50))){
                    songFileName = SongListHelper.getAudioSongFileName(songEntry.getUID(), songEntry.getSongVersion());
                    songDownloader.downloadFile(null, songFileName, GalmefenSettings.getInstance().getAudioFilesPath() + songFileName,
                            true, songLoadingFailedListener, getProgressListener(50));
                }
            }else {
                songFileName = SongListHelper.getAudioSongFileName(songEntry.getUID(), songEntry.getSongVersion());
                songDownloader.downloadFile(null, songFileName, GalmefenSettings.getInstance().getAudioFilesPath() + songFileName, true, songLoadingFailedListener, getProgressListener(50));
            }
        }
        currentProgress += 50;
        if (songEntry.hasVideoChannel()) {
            songFileName = SongListHelper.getVideoSongFileName(songEntry.getUID(), songEntry.getSongVersion());
            songDownloader.downloadFile(null, songFileName, GalmefenSettings.getInstance().getVideoFilesPath() + songFileName, true,  songLoadingFailedListener, getProgressListener(50));
        }
        currentProgress += 50;

        // Both names follow the same keyboard or regular naming scheme. The second fixes the
        // version to "0" and is passed to downloadFile along with the current-version name.
        midiFileName = DifficultyLevel.KEYBOARD.equals(difficultyLevel) ?
                SongListHelper.getKeyboardSongFileName(songEntry.getUID(), songEntry.getSongVersion()) :
                    SongListHelper.getSongFileName(songEntry.getUID(), songEntry.getSongVersion());
        midiFileNameVersion0 = DifficultyLevel.KEYBOARD.equals(difficultyLevel) ?
                SongListHelper.getKeyboardSongFileName(songEntry.getUID(), "0") :
                    SongListHelper.getSongFileName(songEntry.getUID(), "0");

        midi = new File(Constants.PIANO_APPLICATION_FOLDER + File.separator + midiFileName);
        GalmefenLog.debug(TAG, "MIDI File Name: " + midiFileName);
        GalmefenLog.debug(TAG, "MIDI Download Path: " + GalmefenSettings.getInstance().getMidiFilePath() + midiFileName);
        // An existing non-empty file in the application folder is used without downloading; an
        // empty file counts as missing.
        if (midi.exists() && midi.length()!=0){
            return preparePlayer(midi.getPath());
        } else {
            AnalyticsWrapper.getAnalytics().trackEvent(DifficultyLevel.KEYBOARD.equals(difficultyLevel)?"Keyboard player":"Piano player", "Download started",songEntry.getSongTitle(),0);
            // Analytics events bracket the download. Only a successful download leads to a player;
            // otherwise the method falls through to null.
            if (songDownloader.downloadFile(midiFileNameVersion0, midiFileName, GalmefenSettings.getInstance().getMidiFilePath() + midiFileName, false,  songLoadingFailedListener, getProgressListener(25))){
                AnalyticsWrapper.getAnalytics().trackEvent(DifficultyLevel.KEYBOARD.equals(difficultyLevel)?"Keyboard player":"Piano player", "Download Complete", songEntry.getSongTitle(), 0);
                return preparePlayer(midi.getPath());
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(MidiPlayer result) {
            progress.onFinished(result);
    }

    @Override
    public void onProgressUpdate(Integer ...values) {
        // Only the first published value is passed on.
        progress.updateProgress(values[0]);
    }
}
