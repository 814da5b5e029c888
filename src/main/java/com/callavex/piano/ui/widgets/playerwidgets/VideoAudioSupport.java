/*
 * Holds an optional audio MediaPlayer and an optional video MediaPlayer so the game can pause,
 * play, restart and tear them down together, with each call skipping any player that is null. When
 * a video player is given, the constructor finds the overlay views and the video SurfaceView in
 * the container, sets their backgrounds and registers itself as the surface holder callback, whose
 * methods do nothing. play swaps in a player from the reset callback if starting the video throws
 * IllegalStateException.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.callavex.piano.R;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.concurrent.Callable;

public class VideoAudioSupport implements SurfaceHolder.Callback {
	private MediaPlayer videoPlayer = null;
	private MediaPlayer audioPlayer = null;
	private ViewGroup container;
	private View backgroundOverlay;
	private View alphaOverlay;
	private SurfaceHolder holder;
	private SurfaceView surfaceView;
	private boolean wasStarted;
	private CatalogSongEntry songToPlay;
	private Callable<MediaPlayer> resetPlayerCallback;

	public VideoAudioSupport(Callable<MediaPlayer> resetPlayerCallback, PianoGameFragment.MODE mode,
			ViewGroup container, MediaPlayer audioPlayer, MediaPlayer videoPlayer) {
		this.resetPlayerCallback = resetPlayerCallback;
		this.songToPlay = songToPlay;
		this.container = container;
		this.audioPlayer = audioPlayer;
		this.videoPlayer = videoPlayer;
		if (null != videoPlayer) {
			backgroundOverlay = container.findViewById(R.id.background_overlay);
			alphaOverlay = container.findViewById(R.id.alpha_overlay);
			surfaceView = (SurfaceView) container.findViewById(R.id.video_view);

			// The background overlay is set in every mode except LEARN_THIS_SONG, while the alpha
			// overlay is always set.
			if (mode != PianoGameFragment.MODE.LEARN_THIS_SONG) {
				setBackgroundResource(backgroundOverlay, R.drawable.video_overlay);
			} 
			setBackgroundResource(alphaOverlay, R.drawable.video_alpha_overlay);

			holder = surfaceView.getHolder();
			holder.addCallback(this);
		}

		// Both positions are only logged, in milliseconds, under the tag test.
		if (null != audioPlayer && null != videoPlayer) {
			int ap = audioPlayer.getCurrentPosition();
			int vp = videoPlayer.getCurrentPosition();
			Log.i("test", "audioPlayer current position: " + ap);
			Log.i("test", "videoPlayer current position: " + vp);
		}
		
		wasStarted = false;
	}


	private void setBackgroundResource(View view, int resId) {
		view.setBackground(container.getContext().getResources().getDrawable(resId));
	}

	public void pause() {
		if (null != audioPlayer) {
			audioPlayer.pause();
		}
		if (null != videoPlayer) {
			videoPlayer.pause();
		}
		if (null != audioPlayer && null != videoPlayer) {
			int ap = audioPlayer.getCurrentPosition();
			int vp = videoPlayer.getCurrentPosition();
			Log.i("test", "audioPlayer current position: " + ap);
			Log.i("test", "videoPlayer current position: " + vp);
		}
	}
	
	public void play() {
		if (null != audioPlayer) {
			audioPlayer.start();
		}
		if (null != videoPlayer) {
			try {
				videoPlayer.start();
			} catch (IllegalStateException ise) {
				try {
					if (null != resetPlayerCallback) {
						// The returned player replaces the failed one but is not started here;
						// with a null callback the failed player stays.
						videoPlayer = resetPlayerCallback.call();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clears wasStarted and rewinds the video to the start, leaving it paused; the audio player is
	 * not touched.
	 */
	public void restart() {
		wasStarted = false; 
		if (null != videoPlayer) {
			videoPlayer.seekTo(0);
			// Stamps the shared static GameActivity.LAST_SEEK_OP with the wall-clock time of this
			// seek.
			GameActivity.LAST_SEEK_OP = System.currentTimeMillis();
			if (videoPlayer.isPlaying()) {
				videoPlayer.pause();
			}
		}
	}

	/**
	 * The display is detached before stop and release, and videoPlayer is then null, so later
	 * pause, play or restart calls skip video. The audio player is only paused, not released.
	 */
	public void uninitialize() {
		if (audioPlayer != null) {
			audioPlayer.pause();
		}
		if (videoPlayer != null) {
			videoPlayer.setDisplay(null);
			videoPlayer.seekTo(0);
			videoPlayer.stop();
			videoPlayer.release();
			videoPlayer = null;
		}
	}

	public void fadeoutVideo() {

	}

	public void handleOnResume() {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
