/*
 * Plays a time-limited preview of a catalog song. On attach it starts a background task that
 * prepares a MIDI player, while onCreateView builds the libGDX game on a transparent GL surface
 * under a close and play overlay. Each of the two paths checks whether the other is already done
 * and, if so, calls startPlayback. The game sends played notes back to the MIDI player, the MIDI
 * player sends upcoming notes to the game, and an optional audio file runs beside them until the
 * preview time is reached.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GameEventsInterface;
import com.callavex.piano.R;
import com.callavex.piano.Constants;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.utils.OnGenerateNotesCallback;
import com.callavex.piano.utils.tasks.OnProgressChangedInterface;
import com.callavex.piano.utils.tasks.PrepareGameFieldTask;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.leff.midi.event.NoteOn;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PreviewFragment extends AndroidFragmentApplication {

	static public final String SONG_WRAPPER_PARAM = "song_wrapper";
	static public final String DIFFICULCY_LEVEL_PARAM = "difficulcy";
	static public final String PREVIEW_FOR_X_TIME_PARAM = "preview_for_x_time";
	private CatalogSongEntry songToPlay;
	private GalmefenPianoGame game;
	private MidiPlayer player;
	private View closeButton;
	private View playButton;
	private DifficultyLevel level;
	private MediaPlayer audioPlayer;
	private OnGameActivityInterface gameActivityInterface;
	private Activity activityReference;
	/**
	 * Preview length in milliseconds, from the seconds argument; an absent argument gives 0, which
	 * ends the preview on the first note batch.
	 */
	private int songLength;
	
	/**
	 * Routes game events to playback: notes the game plays are sounded by the MIDI player, and
	 * pause and resume keep the audio file and the MIDI player in step; missed notes and score are
	 * ignored here.
	 */
	private GameEventsInterface gameInterface = new GameEventsInterface() {
		
		@Override
		public void onNotePlayed(NoteOn note) {
			player.playNote(note);
		}
		
		@Override
		public void onMissedNote() {
			
		}
		
		@Override
		public void onAddScore(int scoreToAdd, boolean goodTiming) {
			
		}
		
		@Override
		public void pausePlayer() {
			if (audioPlayer != null) {
				audioPlayer.pause();
			}
			player.pause();
		}
		
		@Override
		public void resumePlayer() {
			if (audioPlayer != null) {
				audioPlayer.start();
			}
			player.play();
		}
	};
	
	/**
	 * Gets each batch of upcoming notes with the player's time; once that time reaches songLength
	 * (a 30 s preview gives 30000 ms), both players pause and the activity is told on the UI
	 * thread that the preview ended.
	 */
	private OnGenerateNotesCallback generateNotesCallback = new OnGenerateNotesCallback() {
		
		@Override
		public void generateNotes(ArrayList<NoteOn> notes, long timeMillis) {
			if (timeMillis >= songLength) {
				player.pause();
				if (audioPlayer != null) {
					audioPlayer.pause();
				}
				
				activityReference.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						gameActivityInterface.onSongFinished(null);
					}
				});
			}
			
			// The batch is still passed to the game on the call that ends the preview.
			game.onAddNotes(notes);
		}
	};
	
	/**
	 * onFinished receives the ready MidiPlayer, or null when loading failed, which is reported to
	 * the activity instead of starting playback.
	 */
	private PrepareGameFieldTask prepareGameFieldTask = new PrepareGameFieldTask(new OnProgressChangedInterface() {

		@Override
		public void onStarted() {
			final String category = "Piano player";
			String action = "Loading started";
			String label = songToPlay.getSongTitle();
			AnalyticsWrapper.getAnalytics().trackEvent(category, action, label, 0);
		}
		
		@Override
		public void onFinished(MidiPlayer player) {
			if (player == null) {
				final String category = "Piano player";
				String action = "Loading Failed";
				String label = songToPlay.getSongTitle();
				AnalyticsWrapper.getAnalytics().trackEvent(category, action, label, 0);
				gameActivityInterface.onSongLoadingFailed();
			} else {
				final String category = "Piano player";
				String action = "Loading Complete";
				String label = songToPlay.getSongTitle();
				AnalyticsWrapper.getAnalytics().trackEvent(category, action, label, 0);
				PreviewFragment.this.player = player;
				PreviewFragment.this.player.onSetUserNotesCallback(generateNotesCallback);
				PreviewFragment.this.player.onSetTimeDistanceBetweenChannels(1100);
				
				
				// Songs with a voice channel also play an audio file from the app folder;
				// prepare() loads it synchronously, and on failure the player is released and
				// nulled so the preview goes on with MIDI only.
				if (songToPlay.hasVoiceChannel()) {
					PreviewFragment.this.audioPlayer = new MediaPlayer();
					String audioSongFileName = Constants.PIANO_APPLICATION_FOLDER
							+ File.separator + SongListHelper.getAudioSongFileName(songToPlay.getUID(), songToPlay.getSongVersion());
					
					try {
						PreviewFragment.this.audioPlayer.setDataSource(audioSongFileName);
						PreviewFragment.this.audioPlayer.prepare();
					} catch (IllegalArgumentException | SecurityException
							| IllegalStateException | IOException e1) {
						e1.printStackTrace();
						PreviewFragment.this.audioPlayer.release();
						PreviewFragment.this.audioPlayer = null;
					}
				}
				
				// If onCreateView has not built the game yet, it starts playback itself when it
				// finds the player set.
				if (PreviewFragment.this.game != null) {
					startPlayback();
				}
			}
		}

		@Override
		public void updateProgress(int prog) {

		}
	});
	
	private OnClickListener onCloseClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			gameActivityInterface.onSongFinished(null);
		}
	};
	
	private OnClickListener onSongPlayClicked = new OnClickListener() {

		@Override
		public void onClick(View v) {
			gameActivityInterface.onSongPlayClicked();
		}
	};
	
	/**
	 * The arguments must be set, and the activity must implement OnGameActivityInterface or the
	 * cast throws; loading starts here, before any view exists.
	 */
	@Override
	public void onAttach(Activity activity) {
		activityReference = activity;
		gameActivityInterface = (OnGameActivityInterface) activity;
		songToPlay = getArguments().getParcelable(SONG_WRAPPER_PARAM);
		level = (DifficultyLevel) getArguments().getSerializable(DIFFICULCY_LEVEL_PARAM);
		
		songLength = getArguments().getInt(PREVIEW_FOR_X_TIME_PARAM)*1000;
		prepareSong();
		super.onAttach(activity);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_preview, container, false);
		View bottomOverlay = inflater.inflate(R.layout.widget_preview_overlay, container, false);
		
		closeButton = bottomOverlay.findViewById(R.id.close_button);
		closeButton.setOnClickListener(onCloseClicked);
		
		playButton = bottomOverlay.findViewById(R.id.play_btn);
		playButton.setOnClickListener(onSongPlayClicked);
		
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.container);
		// read the notes distance factor from resources
		TypedValue numRes = new TypedValue();
		Resources res = getResources();
		// Used only when no Resources are available.
		float notesDistance = 6.0f;
		if (res != null) {
			res.getValue(R.dimen.min_distance_between_chords_number, numRes, true);
			notesDistance = numRes.getFloat();
		}
		
		game = new GalmefenPianoGame(0, true, false, false, -1f, notesDistance);
		game.onSetGameEventsInterface(gameInterface);
		game.onSetDifficulty(level);
		// Eight bits for each channel, including alpha, together with the transparent pixel format
		// and on-top z-order below, let the window content show through wherever the game draws
		// nothing.
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
	    cfg.a = 8;
	    cfg.b = 8;
	    cfg.g = 8;
	    cfg.r = 8;
		cfg.useAccelerometer = false;
		cfg.useWakelock = true;
		cfg.useCompass = false;
		View gameView = initializeForView(game, cfg);
		if (graphics.getView() instanceof GLSurfaceView) {
			GLSurfaceView glView = (GLSurfaceView) graphics.getView();
			glView.getHolder().setFormat(PixelFormat.TRANSPARENT);
			glView.setZOrderOnTop(true);
		}
		
		
		layout.addView(gameView);
		layout.addView(bottomOverlay);
		
		// Loading may finish before the view is created; in that case playback starts here.
		if (player != null) {
			startPlayback();
		}
		
		return view;
	}
	
	/**
	 * The audio file starts 200 ms after the MIDI player and the game, through the fragment's
	 * handler; it is checked for null again because onDetach may release it during that delay.
	 */
	private void startPlayback() {
		player.play();
		game.onResumeClicked();
		game.onResumeNotes();
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (audioPlayer != null) {
					audioPlayer.start();
				}
			}
		}, 200);
	}
	
	/**
	 * Runs the task on the thread pool with the song id, version and title; an AsyncTask can
	 * execute only once, so this is called once per fragment instance.
	 */
	private void prepareSong() {
		prepareGameFieldTask.onSetSongEntry(songToPlay);
		prepareGameFieldTask.onSetDownloadingForPreview(true);
		
		prepareGameFieldTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
				new String[]{songToPlay.getUID(),songToPlay.getSongVersion(),songToPlay.getSongTitle()});
	}
	
	/**
	 * audioPlayer is nulled so a pending startPlayback runnable skips it, and the activity
	 * references are cleared so the fragment no longer holds the activity after detach.
	 */
	@Override
	public void onDetach() {
		if (game != null) {
			game.pause();
			game.dispose();
		}
		if (prepareGameFieldTask != null) {
			prepareGameFieldTask.cancel(true);
		}
		
		if (player != null) {
			player.destroyPlayer();
		}
		
		if (audioPlayer != null) {
			audioPlayer.pause();
			audioPlayer.release();
			audioPlayer = null;
		}
		
		activityReference = null;
		gameActivityInterface = null;
		
		super.onDetach();
	}
}
