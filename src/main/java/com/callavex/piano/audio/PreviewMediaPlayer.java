/*
 * Plays one audio file at a time through an Android MediaPlayer and tells a listener when playback
 * completes. play() resets the player, sets the source and prepares asynchronously, and onPrepared
 * then starts playback, so the start is driven by the prepare callback. prepareToPlay() only sets
 * the source and leaves onResume(true) to prepare it. Pause and resume keep the position in
 * mediaPlayerPosition and the wasPaused flag, while onDestroy releases the player and a later
 * onResume creates a fresh one.
 */
package com.callavex.piano.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.callavex.piano.utils.GalmefenLog;

import java.io.IOException;

public class PreviewMediaPlayer implements IPreviewMediaPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Null after onDestroy until onResume recreates it; the other methods use it without a null
     * check.
     */
    private MediaPlayer mediaPlayer;
    private IPreviewMediaPlayerListener playerListener;
    /**
     * Position in ms saved at pause and restored on resume; set to 0 on completion.
     */
    private int mediaPlayerPosition;
    /**
     * Set by pause or completion so onResume restarts playback instead of only preparing.
     */
    private boolean wasPaused;

    public interface IPreviewMediaPlayerListener {

        void onSongFinished();
    }

    public PreviewMediaPlayer(IPreviewMediaPlayerListener playerListener) {

        createPlayer();
        this.playerListener = playerListener;
    }

    private void createPlayer() {

        mediaPlayer = new MediaPlayer();
        // Prepare, completion and error callbacks are routed to this object; they are set again on
        // each new player.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        GalmefenLog.debug(TAG, "onCompletion >>");

        // Afterwards the position is 0 and wasPaused is true, so a later onResume(false) starts
        // again from the beginning.
        if(mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 0) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }

        mediaPlayerPosition = 0;
        wasPaused = true;

        if(playerListener != null) {
            playerListener.onSongFinished();
        }
    }

    @Override
    public void onDestroy() {

        GalmefenLog.debug(TAG, "onDestroy >>");

        if(mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 0) {
            mediaPlayer.stop();
        }

        // Releasing frees the player's resources; the field is nulled so the next onResume builds
        // a new one.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int code, int variant) {

        String errorMessage;

        switch (code) {

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                errorMessage = "media error server died";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorMessage = "media error malformed";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                errorMessage = "media error unsupported";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            default:
                errorMessage = "media unknown error";
                break;
        }

        GalmefenLog.error(TAG, "onError() : " + errorMessage);

        // Returning false marks the error as unhandled, so MediaPlayer goes on to call
        // onCompletion, which resets the position and notifies the listener.
        return false;
    }

    @Override
    public void onPause() {

        GalmefenLog.debug(TAG, "onPause >>");

        // Only a player that is playing and past position 0 is paused; otherwise the saved
        // position and flag are untouched.
        if(mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 0) {
            wasPaused = true;
            mediaPlayer.pause();
            mediaPlayerPosition = mediaPlayer.getCurrentPosition();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        GalmefenLog.debug(TAG, "onPrepared >>");
        mediaPlayer.start();
    }

    @Override
    public boolean onResume(boolean shouldLoadFresh) {
        try {

            GalmefenLog.debug(TAG, "onResume >> needToPrepare : " + shouldLoadFresh);

            if(mediaPlayer == null) {
                // A newly created player has no data source, so nothing is prepared or started in
                // this call.
                createPlayer();
            } else if(wasPaused) {
                wasPaused = false;
                if(shouldLoadFresh) {
                    mediaPlayer.prepareAsync();
                } else {
                    // Resuming without a reload starts playback and then seeks to the saved
                    // position.
                    mediaPlayer.start();
                    mediaPlayer.seekTo(mediaPlayerPosition);
                }
            } else if(shouldLoadFresh) {
                mediaPlayer.prepareAsync();
            }
            return true;
        } catch(IllegalStateException exception) {
            // Calls made in the wrong player state throw IllegalStateException, which is reported
            // to the caller as false.
            GalmefenLog.error(TAG, exception.getMessage());
            return false;
        }
    }

    @Override
    public boolean play(String audioFilePath) {

        GalmefenLog.debug(TAG, "play >>");

        try {

            // Reset returns the player to the idle state so a new data source can be set even
            // while playing or prepared.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioFilePath);
            mediaPlayer.prepareAsync();
            return true;
        } catch (IOException exception) {
            GalmefenLog.debug(TAG, "play() : " + exception.getMessage());
            return false;
        }
    }

    @Override
    public boolean prepareToPlay(String audioFilePath) {
        GalmefenLog.debug(TAG, "prepareToPlay >>");

        try {

            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioFilePath);
            return true;
        } catch (IOException exception) {
            GalmefenLog.debug(TAG, "play() : " + exception.getMessage());
            return false;
        }
    }

    @Override
    public void stop() {

        GalmefenLog.debug(TAG, "stop >>");

        if(mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        // Reset after stop clears the data source, so play() or prepareToPlay() must set one again
        // before playing.
        mediaPlayer.reset();


    }
}
