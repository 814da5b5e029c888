/*
 * A fragment that loads a song's MidiPlayer in the background and shows a download progress bar.
 * It then preloads the line-animation bitmaps, runs a 3-2-1 countdown and starts the GameView with
 * the song. onAttach reads the song entry, difficulty, mode and preview length from the arguments,
 * and onCreateView binds the views. onViewCreated calls prepareSong once, whose callbacks drive
 * the rest. In PREVIEW mode the loading panel and the countdown are skipped and play begins 500 ms
 * after loading, using a fixed length. In the other modes a leaderboard query is scheduled 15 s
 * before the song ends; pausing cancels it and resuming posts it again. The shared handler is set
 * to null in onDetach.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.ui.fragments.BaseFragment;
import com.callavex.piano.ui.widgets.playerwidgets.GameView;
import com.callavex.piano.ui.widgets.playerwidgets.LinesAnimationView;
import com.callavex.piano.ui.widgets.playerwidgets.ScoreView;
import com.callavex.piano.utils.GameViewEventsInterface;
import com.callavex.piano.utils.SimonLog;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.utils.tasks.OnProgressChangedInterface;
import com.callavex.piano.utils.tasks.PrepareGameFieldTask;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.analytics.songsreporting.ReportBuilder;
import com.leff.midi.event.NoteOn;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * initializes game view:
 * - starts countdown timer
 * - initializes midi player
 * - hands the player's midi song to the gameview
 */
public class GameFieldFragment extends BaseFragment {
    public static final String TAG = GameFieldFragment.class.getSimpleName();
    private Typeface robotoFont;

    public enum MODE {NORMAL, PREVIEW, TUTORIAL}

    /**
     * The countdown lasts 3000 ms in total and ticks every 5 ms. Each digit gets MAX / 3 = 1000
     * ms, and the ring is filled to that same value.
     */
    private static final int MAX = 3000;
    private static final int INTERVAL = 5;

    public static final String SONG_WRAPPER_PARAM = "song_wrapper";
    public static final String DIFFICULCY_LEVEL_PARAM = "difficulcy";
    /**
     * The preview length is given in whole seconds. onAttach multiplies it by 1000 into
     * songLength, which is in ms.
     */
    public static final String PREVIEW_FOR_X_TIME_PARAM = "preview_for_x_time";
    public static final String PLAYER_MODE = "show_in_preview";

    /**
     * The leaderboard query is sent 15000 ms before the song's end.
     */
    private long TIME_BEFORE_SONG_END_TO_QUERY_LEADERBOARDS = TimeUnit.SECONDS.toMillis(15);

    /**
     * This reference is read only in onDetach, to restore the default volume stream on the
     * activity that was attached.
     */
    private WeakReference<Activity> activityLink;

    private GameView gameFieldView;

    private ProgressBar loadProgress;

    private View progressPanel;

    private TextView downloadText;

    private ProgressBar countdownProgress;

    private TextView progressIteration;

    private View countdownContainer;

    private CatalogSongEntry songToPlay;

    private DifficultyLevel level;

    private PrepareGameFieldTask prepareGameFieldTask;

    private LinesAnimationView linesAnimation;

    private MidiPlayer player;

    /**
     * This flag keeps prepareSong to one run per fragment instance, even if onViewCreated is
     * called again.
     */
    private boolean alreadyLoaded;

    private OnGameActivityInterface gameActivityInterface;
    /**
     * Requests the global highscore table for the current song. It is posted with a delay so that
     * it runs near the end of play.
     */
    private Runnable leaderboardQueryTask = new Runnable() {
        @Override
        public void run() {
            HighscoreTableWrapper.executeRestAsync(songToPlay.getUID(), 1000, HighscoreTableWrapper.TABLE_NAME.HighscoreGlobal);
        }
    };
    /**
     * All the delayed work here shares this handler. onDetach sets it to null, and the countdown's
     * delayed start checks for that before it touches the game.
     */
    private Handler handler = new Handler();
    private int currentTime = 0;
    /**
     * The length in ms handed to the game view. In PREVIEW mode it comes from the arguments,
     * otherwise from the loaded player.
     */
    private long songLength = 0;

    private MODE playMode = MODE.NORMAL;

    /**
     * The delay is song length minus played time minus 15 s. For example, a 200000 ms song with
     * 30000 ms played gives 155000 ms. The result is negative once fewer than 15 s remain.
     */
    private long getDelayBeforeLeaderboardsQuery() {
        return player.getSongLength() - gameFieldView.getPlayedTime() - TIME_BEFORE_SONG_END_TO_QUERY_LEADERBOARDS;
    }

    /**
     * Returns true while no game is running, that is, when there is no game view yet or the game
     * has not started.
     */
    public boolean onBackPressed() {
        return gameFieldView == null || !gameFieldView.isGameStarted();
    }

    /**
     * Records the played seconds in the report and pauses the view. It also removes the pending
     * leaderboard query, because resumeGame recomputes the delay from the new played time and
     * posts it again.
     */
    public void onPauseGame() {
        ReportBuilder.instance().setPlayTime(gameFieldView.getPlayedTime() / 1000);
        gameFieldView.onPauseGame();
        if (handler != null) {
            handler.removeCallbacks(leaderboardQueryTask);
        }
        AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Pause clicked", songToPlay.getSongTitle(), 0);
    }

    /**
     * Shows the countdown views again, since onFinish hid them. The game itself restarts only when
     * this new countdown finishes.
     */
    public void onRestartGame() {
        gameFieldView.restart();
        countdownProgress.setVisibility(View.VISIBLE);
        progressIteration.setVisibility(View.VISIBLE);
        countdownContainer.setVisibility(View.VISIBLE);
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseGame();
    }

    /**
     * The arguments are read here because onCreateView needs level and playMode. The activity must
     * implement OnGameActivityInterface, or the cast throws.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // While this fragment is attached, the volume keys control the music stream; onDetach
        // restores the default.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        songToPlay = (CatalogSongEntry) getArguments().getParcelable(SONG_WRAPPER_PARAM);
        level = (DifficultyLevel) getArguments().getSerializable(DIFFICULCY_LEVEL_PARAM);
        playMode = (MODE) getArguments().getSerializable(PLAYER_MODE);
        if (playMode == MODE.PREVIEW) {
            songLength = getArguments().getInt(PREVIEW_FOR_X_TIME_PARAM) * 1000;
        }
        activityLink = new WeakReference<Activity>(activity);
        gameActivityInterface = (OnGameActivityInterface) activity;
        // insure that recent results container for current table is empty
        HighscoreTableWrapper.cleanRecentResults();
        // A failure to reserve memory is only logged, so attaching still goes on.
        try {
            HighscoreTableWrapper.prepareMemoryForResponse();
        } catch (IllegalStateException e) {
            SimonLog.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onDetach() {
        // get the activity that was atached to this fragment before detaching
        Activity activity = activityLink.get();
        if (activity != null) {
            activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }

        // Setting the handler to null makes the countdown's pending start runnable return early.
        handler = null;
        gameFieldView.cleanupGameView();

        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A song is loaded only on a fresh creation and never twice. A view recreated from saved
        // state does not reload.
        if (savedInstanceState == null && !alreadyLoaded) {
            prepareSong();
            alreadyLoaded = true;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Each tick turns the remaining ms into a fill for the current digit. At 2990 ms left, millis
     * is 990 and progress is 1000 - 990 + 10 = 20. At 2015 ms left, millis is 985, which gives
     * 1025, clamped to 1000. At 1990 ms left, progress is 20 again, which is less than 1000. That
     * wrap counts the digit down from 3 to 2 and resets previousProgress.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(MAX, INTERVAL) {
        // This starts at 3 to match the digit that startTimer shows. onFinish resets it so that a
        // restart counts from 3 again.
        int iterationCount = 3;
        float previousProgress = 0;

        @Override
        public void onTick(long milliseconds) {
            int millis = (int) (milliseconds % 1000);
            float progress = (MAX / 3 - millis) + 10;
            if (progress < previousProgress) {
                iterationCount--;
                progressIteration.setText(String.valueOf(iterationCount));
                progressIteration.setTypeface(robotoFont);
                previousProgress = 0;
                countdownProgress.setProgress((int) progress);
            } else {
                // Once the fill is within 20 of full, it snaps to full, so the ring shows complete
                // before it wraps to the next digit.
                if (progress > MAX / 3 - 20) {
                    progress = MAX / 3;
                }
                countdownProgress.setProgress((int) progress);
                previousProgress = progress;
            }
        }

        @Override
        public void onFinish() {
            // Fills the ring, hides the countdown and resets its counters for a later restart.
            // After a further 1500 ms it starts the game.
            countdownProgress.setProgress(MAX / 3);
            countdownProgress.setVisibility(View.GONE);
            progressIteration.setVisibility(View.GONE);
            countdownContainer.setVisibility(View.GONE);
            iterationCount = 3;
            previousProgress = 0;
            if (handler != null) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (handler == null) {
                            return;
                        }
                        // A null player here means loading never produced one, so the activity is
                        // told that loading failed.
                        if (player == null) {
                            gameActivityInterface.onSongLoadingFailed();
                        } else {
                            SimonLog.debug(TAG, "query leaders in " + getDelayBeforeLeaderboardsQuery() / 1000);
                            // The query is scheduled from the current played time, just before the
                            // game view is started.
                            handler.postDelayed(leaderboardQueryTask, getDelayBeforeLeaderboardsQuery());
                            gameFieldView.onSetGameStarted(songLength, player.getMidiSong());
                        }
                    }
                }, 1500);
            }
        }
    };

    /**
     * The digit is set to 3 before starting, because onTick changes it only when a second wraps.
     * This runs after the bitmaps load and also from onRestartGame.
     */
    private void startTimer() {
        // finally, run the countdown
        progressIteration.setText(String.valueOf(3));
        progressIteration.setTypeface(robotoFont);
        countdownTimer.start();
    }

    /**
     * Shows the loading panel with its progress drawable and a downloading message. It then runs
     * PrepareGameFieldTask with the song's UID, version and title. Its callback mirrors the
     * progress into the bar and treats a null MidiPlayer as a failure.
     */
    private void prepareSong() {

        progressPanel.setVisibility(View.VISIBLE);

        Drawable draw = GalmefenApplication.getInstance().getResources().getDrawable(R.drawable.custom_progressbar);
        loadProgress.setProgressDrawable(draw);

        String dowloadingInfo = String.format(getString(R.string.dowloading_song), songToPlay.getSongTitle());

        downloadText.setText(dowloadingInfo);

        // A preview hides the loading panel at once, so nothing of the download is shown.
        if (playMode == MODE.PREVIEW) {
            progressPanel.setVisibility(View.GONE);
        }

        prepareGameFieldTask = new PrepareGameFieldTask(new OnProgressChangedInterface() {

            @Override
            public void updateProgress(int progress) {
                loadProgress.setProgress(progress);
            }

            @Override
            public void onStarted() {
                AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Loading started", songToPlay.getSongTitle(), 0);
            }

            @Override
            public void onFinished(MidiPlayer result) {
                if (result == null) {
                    AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Loading Failed", songToPlay.getSongTitle(), 0);
                    gameActivityInterface.onSongLoadingFailed();
                    return;
                }

                AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Loading Complete", songToPlay.getSongTitle(), 0);
                // The bar stops at 66 after loading. loadAnimationTask then animates it from there
                // to 100 while the bitmaps load.
                loadProgress.setProgress(66);
                player = result;

                // A preview skips the bitmaps and the countdown. It starts 500 ms later and keeps
                // the preview length from the arguments.
                if (playMode == MODE.PREVIEW) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                gameFieldView.onSetGameStarted(songLength, player.getMidiSong());
                            }
                        }, 500);

                    }
                } else {
                    songLength = player.getSongLength();
                    // loadAnimationTask is a single AsyncTask instance, and an AsyncTask can run
                    // only once. The alreadyLoaded guard keeps this to one call.
                    loadAnimationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }

        });

        prepareGameFieldTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, songToPlay.getUID(), songToPlay.getSongVersion(), songToPlay.getSongTitle());
    }

    /**
     * onPreExecute animates the bar linearly to 100 over 1 s on the UI thread. doInBackground
     * loads the bitmaps off the UI thread. onPostExecute hands the animation to the game view,
     * hides the panel and starts the countdown.
     */
    private AsyncTask<Void, Void, Void> loadAnimationTask = new AsyncTask<Void, Void, Void>() {

        protected void onPreExecute() {
            ObjectAnimator anim = ObjectAnimator.ofInt(loadProgress, "progress", 100);
            anim.setDuration(1000);
            anim.setInterpolator(new LinearInterpolator());
            anim.start();
        }

        @Override
        protected Void doInBackground(Void... params) {
            linesAnimation.loadBitmaps();
            return null;
        }

        protected void onPostExecute(Void result) {

            gameFieldView.onSetLinesAnimation(linesAnimation);

            loadProgress.setProgress(100);
            progressPanel.setVisibility(View.GONE);
            startTimer();

        }
    };

    @Override
    public void onDestroy() {
        // Outside preview, this sends the play report with the played seconds and the song's
        // metadata. Afterwards the player is released.
        if (playMode != MODE.PREVIEW) {
            ReportBuilder.instance()
                    .setPlayTime(gameFieldView.getPlayedTime() / 1000)
                    .setCopyright(songToPlay.getCopyright())
                    .setDifficultyLevel(level.name().toLowerCase(Locale.US))
                    .setDuration(songToPlay.getDuration())
                    .setSongId(songToPlay.getUID())
                    .setSongIsVip(songToPlay.isVipSong())
                    .setTitle(songToPlay.getSongTitle())
                    .setArtist(songToPlay.getSongArtist())
                    .setPublisherSongId(songToPlay.getPublisherSongId())
                    .setPrice(songToPlay.getPrice())
                    .reportAsync();
        }
        if (player != null) {
            player.destroyPlayer();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootViewgroup, Bundle savedInstanceState) {
        View returnedView = inflater.inflate(R.layout.fragment_gameview, rootViewgroup, false);

        gameFieldView = (GameView) returnedView.findViewById(R.id.game_view);

        gameFieldView.onSetLevel(level);
        gameFieldView.onSetGameViewEventsInterface(callback);

        // Tutorial mode or the beginner level switches the view to tutorial behaviour. The preview
        // overlay is handled only in the else branch, so a preview at the beginner level gets no
        // overlay.
        if (playMode == MODE.TUTORIAL || level == DifficultyLevel.BEGINNER) {
            gameFieldView.onSetIsPlayerInTutorialMode(true);
        } else {
            if (playMode == MODE.PREVIEW) {
                gameFieldView.onSetIsPreviewMode(true);
                View previewLayout = inflater.inflate(R.layout.widget_preview_overlay, rootViewgroup, false);
                ((ViewGroup) returnedView).addView(previewLayout);
                // The overlay consumes every touch, so the game view beneath it gets none during a
                // preview.
                previewLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                View playPreview = previewLayout.findViewById(R.id.play_btn);
                playPreview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        gameActivityInterface.onSongPlayClicked();
                    }
                });
                View closePreview = previewLayout.findViewById(R.id.close_button);
                closePreview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Closing the preview reports the song as finished with a null result.
                        gameActivityInterface.onSongFinished(null);
                    }
                });
                previewLayout.setVisibility(View.VISIBLE);

            }
        }

        progressPanel = returnedView.findViewById(R.id.linear_progress);
        countdownContainer = returnedView.findViewById(R.id.circle_progress_layout);

        loadProgress = (ProgressBar) returnedView.findViewById(R.id.progress);

        downloadText = (TextView) returnedView.findViewById(R.id.loading_text);

        countdownProgress = (ProgressBar) returnedView.findViewById(R.id.animation_3_2_1);

        progressIteration = (TextView) returnedView.findViewById(R.id.progress_number);
        // This font is applied to the countdown digit in startTimer and onTick.
        robotoFont = Typeface.createFromAsset(GalmefenApplication.getInstance().getAssets(), "Roboto-Regular.ttf");

        // line_position is read as a float fraction, with .6 as the default if resources are null.
        // The lines view is built from the screen height times that fraction, together with the
        // screen width. For example, a height of 1920 at 0.6 gives 1152.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        TypedValue value = new TypedValue();
        Resources res = getResources();
        float percentage = .6f;
        if (res != null) {
            res.getValue(R.dimen.line_position, value, true);
            percentage = value.getFloat();
        }

        linesAnimation = new LinesAnimationView(size.y * percentage, size.x);

        AnalyticsWrapper.getAnalytics().trackScreen("Piano player");

        return returnedView;
    }


    /**
     * This works only once a player has loaded. It posts the leaderboard query again only when the
     * delay is positive, so after fewer than 15 s remain no query is made on resume.
     */
    public void resumeGame() {
        if (player != null) {
            AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Resume Clicked", songToPlay.getSongTitle(), 0);
            gameFieldView.onResumeGame();
            long delayToMockNextLevel = getDelayBeforeLeaderboardsQuery();
            if (delayToMockNextLevel > 0) {
                SimonLog.debug(TAG, "query leaders in " + delayToMockNextLevel / 1000);
                handler.postDelayed(leaderboardQueryTask, delayToMockNextLevel);
            }
        }
    }

    public ScoreView.PlayScore getScore() {
        ScoreView.PlayScore score = gameFieldView.getScore();
        // The played time is in ms and the played length is reported in whole seconds.
        score.setPlayedLength((int) (gameFieldView.getPlayedTime() / 1000.0f));
        return score;
    }

    /**
     * Passes game view events on. Note taps are played through the MidiPlayer, the pause button
     * pauses the game and notifies the activity, and play resumes.
     */
    private GameViewEventsInterface callback = new GameViewEventsInterface() {

        @Override
        public void onNoteClicked(NoteOn note) {
            // The player is set before the game view is started, so taps during play have a player
            // to sound on.
            player.playNote(note);
        }

        @Override
        public void onSongFinished() {
        }

        @Override
        public void onPause() {
            onPauseGame();
            gameActivityInterface.onPauseClicked();
        }

        @Override
        public void onPlay() {
            resumeGame();
        }
    };
}
