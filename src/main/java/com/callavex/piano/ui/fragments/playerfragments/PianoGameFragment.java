/*
 * Hosts a libGDX piano game view with an overlay above it that holds a media container, a pause
 * button and a 3-2-1 count-in. onAttach reads the play mode and song from the fragment arguments,
 * takes the MIDI player, game and difficulty from the host activity, and reports the song start.
 * onCreateView builds the GL view and the overlay and connects the player's callbacks to listener
 * objects that were each built with this fragment. The game starts only once the activity is
 * attached, the game is created, the count-in has finished and play is not paused. onDetach
 * reports the song end and releases the player and the media support. Static methods that take the
 * fragment as an argument give other classes access to its private state and actions.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GameEventsInterface;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.audio.OnMediaPlayerStartCallback;
import com.callavex.piano.audio.OnSongFinishedListener;
import com.callavex.piano.bi.reporters.PlayerEventsReporter;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.uiutils.WindowInsetsUtils;
import com.callavex.piano.ui.widgets.playerwidgets.PlayScore;
import com.callavex.piano.ui.widgets.playerwidgets.VideoAudioSupport;
import com.callavex.piano.utils.OnGenerateNotesCallback;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.analytics.bq.SongEndReportBuilder;
import com.callavex.piano.wrappers.analytics.bq.SongStartReportBuilder;

import app.zalmelor.CountInTimer;
import zalmelor.HighscoreSyncTask;
import zalmelor.PauseClickListener;
import zalmelor.PianoGameCallbacks;
import zalmelor.SongFinishedListener;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PianoGameFragment extends AndroidFragmentApplication {
  /**
   * Only LEARN_THIS_SONG is tested in this class: it skips the count-in and sets a larger channel
   * distance on the player. The mode is also handed on to VideoAudioSupport.
   */
  public enum MODE {
    NORMAL, PREVIEW, TUTORIAL, LEARN_THIS_SONG
  }

  /**
   * Argument keys: SONG_WRAPPER_PARAM holds a parcelable CatalogSongEntry and PLAYER_MODE a
   * serializable MODE, and onAttach reads both.
   */
  public static final String SONG_WRAPPER_PARAM = "song_wrapper";
  public static final String PREVIEW_FOR_X_TIME_PARAM = "preview_for_x_time";

  public static final String DIFFICULTY_LEVEL_PARAM = "difficulcy";
  public static final String PLAYER_MODE = "show_in_preview";
  /**
   * Set only through markGameCreated, and one of the flags startGame requires.
   */
  private boolean gameCreated;

  private RelativeLayout rootContainer;
  private View pauseButton;
  private View fragmentLayout;
  private ViewGroup videoContainer;
  private View container_3_2_1;
  private Typeface robotoFont;
  private MidiPlayer player;
  private GalmefenPianoGame game;
  private VideoAudioSupport mediaSupport;
  private MODE playMode;
  private CatalogSongEntry songToPlay;

  /**
   * Set by onPauseGame and cleared by onResumeGame and onRestartGame; while it is true, startGame
   * does nothing.
   */
  private boolean paused;
  /**
   * Milliseconds between game.onResumeClicked and the posted task that carries on the start or
   * resume.
   */
  private final int resumeGameDelay = 1000;

  private PlayScore score;

  /**
   * This default is replaced by the activity's level in initializeGame, and can become null if the
   * activity returns null.
   */
  private DifficultyLevel level = DifficultyLevel.BEGINNER;

  private Activity activity;

  private OnGameActivityInterface gameActivityInterface;

  private static final int MAX = 2400;
  private static final int INTERVAL = 5;

  private ProgressBar progress_3_2_1;
  private TextView progressIteration;

  private PlayerEventsReporter reporter = new PlayerEventsReporter();

  private long songLength;
  private boolean timerFinished;
  /**
   * 15 seconds, that is 15000 ms, subtracted in getDelayBeforeLeaderboardsQuery.
   */
  private long TIME_BEFORE_SONG_END_TO_QUERY_LEADERBOARDS = TimeUnit.SECONDS.toMillis(15);

  /**
   * Each listener is built eagerly with this fragment, and PianoGameCallbacks is created three
   * times, once for each callback role.
   */
  private Runnable leaderBoardQueryTask = new HighscoreSyncTask(this);
  private OnSongFinishedListener songFinishedCallback = new SongFinishedListener(this);
  private OnMediaPlayerStartCallback onMediaPlayerStartCallback = new PianoGameCallbacks(this);
  private OnGenerateNotesCallback generateNotesCallback = new PianoGameCallbacks(this);
  private GameEventsInterface gameInterface = new PianoGameCallbacks(this);
  private View.OnClickListener onPauseClickListener = new PauseClickListener(this);
  private CountDownTimer timer_3_2_1 = new CountInTimer(this);

  /**
   * True only while the pause button exists and is VISIBLE; it starts GONE in onCreateView and
   * onPauseGame hides it again.
   */
  public boolean isPauseEnable() {
    return pauseButton != null && pauseButton.getVisibility() == View.VISIBLE;
  }

  /**
   * Delegates to the host activity, so it fails once onDetach has cleared gameActivityInterface.
   */
  private MediaPlayer createMediaPlayer() {
    return gameActivityInterface.createMediaPlayer();
  }

  @Override
  public void onAttach(Activity activity) {
    // Casting the activity throws ClassCastException if the host does not implement
    // OnGameActivityInterface, while a null activity casts through as null.
    super.onAttach(activity);
    this.activity = activity;
    this.gameActivityInterface = (OnGameActivityInterface) activity;
    AnalyticsWrapper.getAnalytics().trackScreen("Piano player");

    robotoFont = Typeface.createFromAsset(GalmefenApplication.getInstance().getAssets(), "Roboto-Medium.ttf");

    // playMode must be set here, before onCreateView passes it to VideoAudioSupport and to the
    // player.
    playMode = (MODE) getArguments().getSerializable(PLAYER_MODE);

    // Stores the mode in a global setting, so code outside this fragment can see learn mode.
    ApplicationSettings.getInstance().setLearnThisSongMode(playMode == PianoGameFragment.MODE.LEARN_THIS_SONG);

    songToPlay = getArguments().getParcelable(SONG_WRAPPER_PARAM);

    if (gameActivityInterface != null) {
      initializeGame();
      /* Report song start details */
      if (level == null) {
        // The fallback only affects the start report below and any later use of level;
        // reporter.player asks the activity for the level again.
        level = DifficultyLevel.INTERMEDIATE;
      }
      SongStartReportBuilder.getInstance().setCopyright(songToPlay.getCopyright())
          .setDifficultyLevel(level.name().toLowerCase(Locale.US)).setDuration(songToPlay.getDuration())
          .setSongId(songToPlay.getUID()).setSongIsVip(songToPlay.isVipSong()).setTitle(songToPlay.getSongTitle())
          .setArtist(songToPlay.getSongArtist()).setVersion(Integer.valueOf(songToPlay.getSongVersion()))
          .setPublisherSongId(songToPlay.getPublisherSongId()).setPrice(songToPlay.getPrice()).reportAsync();

      reporter.song(songToPlay);
      reporter.player(gameActivityInterface.getDifficultyLevel());
      reporter.playerStart(activity);
    }
  }

  /**
   * Falls back to a 10000 ms song length when there is no player, and leaves the game paused until
   * startGame resumes it.
   */
  private void initializeGame() {
    if (gameActivityInterface != null) {
      player = gameActivityInterface.getMidiPlayer();
      game = gameActivityInterface.getGDXGame();
      level = gameActivityInterface.getDifficultyLevel();
    }
    score = new PlayScore(level);

    songLength = player != null ? player.getSongLength() : 10000;

    if (game != null) {
      game.onSetDifficulty(level);
      // Stop-notes behaviour is chosen per difficulty level, as worked out in needToStopNotes.
      game.onSetNeedToStopNotes(needToStopNotes(level));
      game.onSetGameEventsInterface(gameInterface);

      game.pause();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Requires player, songToPlay and mediaSupport to be non-null. The position in milliseconds
    // becomes whole seconds here and fractional seconds below, so 12345 ms gives 12 and 12.345.
    SongEndReportBuilder.getInstance().setPlayTime(player.getCurrentPosition() / 1000).setCopyright(songToPlay.getCopyright())
        .setDifficultyLevel(level.name().toLowerCase(Locale.US)).setDuration(songToPlay.getDuration())
        .setSongId(songToPlay.getUID()).setSongIsVip(songToPlay.isVipSong()).setTitle(songToPlay.getSongTitle())
        .setArtist(songToPlay.getSongArtist()).setVersion(Integer.valueOf(songToPlay.getSongVersion()))
        .setPublisherSongId(songToPlay.getPublisherSongId()).setPrice(songToPlay.getPrice()).reportAsync();

    reporter.playerSongEnd((float) (player.getCurrentPosition()) / 1000);
    player.reset();

    mediaSupport.uninitialize();
    // Clearing these makes startGame's activity check fail if a delayed task runs after detach.
    gameActivityInterface = null;
    activity = null;
  }

  private boolean needToStopNotes(DifficultyLevel level) {
    boolean needToStopNotes;
    // BEGINNER and INTERMEDIATE have their own settings, and every other level uses the hard-mode
    // setting.
    switch (level) {
      case BEGINNER:
        needToStopNotes = GalmefenSettings.getInstance().needToStopNotesOnBeginnerMode();
        break;
      case INTERMEDIATE:
        needToStopNotes = GalmefenSettings.getInstance().needToStopNotesOnMediumMode();
        break;
      default:
        needToStopNotes = GalmefenSettings.getInstance().needToStopNotesOnHardMode();
    }
    return needToStopNotes;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    fragmentLayout = inflater.inflate(R.layout.fragment_player, container, false);

    // overlay with media container, pause button and 3-2-1 countdown
    View video = inflater.inflate(R.layout.widget_play_overlay, container, false);

    videoContainer = (ViewGroup) video.findViewById(R.id.media_container);
    videoContainer.setVisibility(View.INVISIBLE);
    // Passes a factory rather than a MediaPlayer, so a player is created only when
    // VideoAudioSupport asks for one.
    mediaSupport = new VideoAudioSupport(this::createMediaPlayer, playMode, videoContainer, null,
        gameActivityInterface.getVideoPlayer());

    pauseButton = video.findViewById(R.id.pause_view);
    pauseButton.setOnClickListener(onPauseClickListener);
    // Hidden during the count-in, so isPauseEnable is false then.
    pauseButton.setVisibility(View.GONE);

    container_3_2_1 = video.findViewById(R.id.circle_progress_layout);
    // The overlay starts visible; onPauseGame ignores pause requests until it is GONE.
    container_3_2_1.setVisibility(View.VISIBLE);

    progress_3_2_1 = (ProgressBar) video.findViewById(R.id.animation_3_2_1);
    progressIteration = (TextView) video.findViewById(R.id.progress_number);

    rootContainer = (RelativeLayout) fragmentLayout.findViewById(R.id.container);

    AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
    // Requests an 8-bit alpha channel so that the translucent surface format set below has alpha
    // to work with.
    config.a = 8;
    config.b = 8;
    config.g = 8;
    config.r = 8;

    config.useAccelerometer = false;
    config.useWakelock = false;
    config.useCompass = false;
    // initializeForView also sets the inherited graphics field that is checked next.
    View gameView = initializeForView(game, config);

    if (graphics.getView() instanceof GLSurfaceView) {
      GLSurfaceView glView = (GLSurfaceView) graphics.getView();
      glView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
      glView.setZOrderOnTop(true);
    }

    rootContainer.addView(gameView);

    // overlay on top of GL
    rootContainer.addView(video);

    // apply system bar insets to the overlay
    WindowInsetsUtils.applySystemBarInsetsToContainer(video);

    // Needs a non-null player here, which the activity must have supplied in initializeGame.
    player.onSetUserNotesCallback(generateNotesCallback);

    player.setOnStartMediaPlayerCallback(onMediaPlayerStartCallback);

    // Learn mode uses 1456 and every other mode 1100.
    player
        .onSetTimeDistanceBetweenChannels(playMode == MODE.LEARN_THIS_SONG ? 1456
            : 1100);

    player.onSetSongFinishedCallback(songFinishedCallback);

    return fragmentLayout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // if in learn this song mode do not show 3 2 1 animation
    if (playMode == MODE.LEARN_THIS_SONG) {
      // Marking the timer as finished at once lets startGame go ahead without a countdown.
      timerFinished = true;
      container_3_2_1.setVisibility(View.GONE);
    } else {
      timer_3_2_1.start();
    }

    super.onViewCreated(view, savedInstanceState);
  }

  public boolean onPauseGame() {
    // Pause only takes effect once the count-in overlay is GONE; while the 3-2-1 countdown is
    // still showing, this returns false and leaves the game as it is, so startGame still runs
    // when the countdown ends.
    if (container_3_2_1 != null && container_3_2_1.getVisibility() == View.GONE) {
      paused = true;
      game.pause();
      game.onPauseNotes();
      pauseButton.setVisibility(View.GONE);

      // disable leaderboard queries in pause mode
      if (handler != null) {
        // Removes the pending leaderboard query so that it cannot run while paused.
        handler.removeCallbacks(leaderBoardQueryTask);
      }

      // Integer percentage of the song played: 30000 ms of a 120000 ms song gives 25.
      SongEndReportBuilder.getInstance().setCompletedPercentage((player.getCurrentPosition() * 100) / player.getSongLength())
          .setPlayTime(player.getCurrentPosition() / 1000);

      return true;
    }

    return false;
  }

  /**
   * Rebuilds the score, resets the game and the player, restarts the media and shows the count-in
   * again. Any Throwable is caught and ignored, so a failure partway through leaves the later
   * steps undone.
   */
  public void onRestartGame() {
    try {
      paused = false;
      score = new PlayScore(level);

      game.onRestartClicked();
      game.onPauseNotes();
      game.pause();
      player.reset();

      mediaSupport.restart();
      container_3_2_1.setVisibility(View.VISIBLE);
      timer_3_2_1.start();

    } catch (Throwable e) {

    }
  }

  @Override
  public void onResume() {
    // Media support handles the resume before the libGDX fragment resumes its own rendering.
    mediaSupport.handleOnResume();

    super.onResume();
  }

  public void onResumeGame() {
    paused = false;
    // handler is inherited from AndroidFragmentApplication; without it the game stays paused.
    if (game != null && handler != null) {

      game.onResumeClicked();
      handler.postDelayed(new TaskRunnable(this, 23), resumeGameDelay);
    }
  }

  private void startGame() {

    // May be called more than once, but only a call made when all five conditions hold posts the
    // starter.
    if (activity != null && game != null && gameCreated && timerFinished && !paused) {

      AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Start", songToPlay.getSongTitle(), 0);

      game.onResumeClicked();
      handler.postDelayed(new PianoGameStarter(this), resumeGameDelay);
    }
  }

  private long getDelayBeforeLeaderboardsQuery() {
    // For a 180000 ms song at position 60000 this gives 180000 - 60000 - 15000 = 105000 ms, and it
    // turns negative within the last 15 seconds.
    return player.getSongLength() - player.getCurrentPosition() - TIME_BEFORE_SONG_END_TO_QUERY_LEADERBOARDS;
  }

  private void setBackground(View v, int res_id) {
    // Uses activity, so this is valid only between onAttach and onDetach.
    Drawable d = activity.getResources().getDrawable(res_id);
    v.setBackground(d);
  }

  /**
   * Static accessors like this one take the fragment as an argument and reach its private fields
   * and methods on behalf of other classes.
   */
  public static Runnable getLeaderBoardQueryTask(PianoGameFragment calling) {
    return calling.leaderBoardQueryTask;
  }

  public static void markGameCreated(PianoGameFragment calling) {
    calling.gameCreated = true;
  }

  public static void markTimerFinished(PianoGameFragment calling) {
    calling.timerFinished = true;
  }

  public static MediaPlayer obtainMediaPlayer(PianoGameFragment calling) {
    return calling.createMediaPlayer();
  }

  public static CatalogSongEntry getSongToPlay(PianoGameFragment calling) {
    return calling.songToPlay;
  }

  public static void triggerStartGame(PianoGameFragment calling) {
    calling.startGame();
  }

  public static ProgressBar getProgress_3_2_1(PianoGameFragment calling) {
    return calling.progress_3_2_1;
  }

  public static TextView getProgressIteration(PianoGameFragment calling) {
    return calling.progressIteration;
  }

  public static View getContainer_3_2_1(PianoGameFragment calling) {
    return calling.container_3_2_1;
  }

  public static View getFragmentLayout(PianoGameFragment calling) {
    return calling.fragmentLayout;
  }

  public static void invokeDoPause(PianoGameFragment calling) {
    calling.doPause();
  }

  private void doPause() {
    // The result is ignored, so the host is told about the pause click even while the count-in is
    // showing and the game has not been paused.
    onPauseGame();
    if (gameActivityInterface != null) {
      gameActivityInterface.onPauseClicked();
    }

  }

  public static void applyBackground(PianoGameFragment calling, View v, int res_id) {
    calling.setBackground(v, res_id);
  }

  public static long computeLeaderboardDelay(PianoGameFragment calling) {
    return calling.getDelayBeforeLeaderboardsQuery();
  }

  public static PlayScore getScore(PianoGameFragment calling) {
    return calling.score;
  }

  public static Typeface getRobotoFont(PianoGameFragment calling) {
    return calling.robotoFont;
  }

  /**
   * Returns the length cached in initializeGame, whereas the leaderboard delay asks the player for
   * the current length.
   */
  public static long getSongLength(PianoGameFragment calling) {
    return calling.songLength;
  }

  public static VideoAudioSupport getMediaSupport(PianoGameFragment calling) {
    return calling.mediaSupport;
  }

  public static MODE getPlayMode(PianoGameFragment calling) {
    return calling.playMode;
  }

  public static GalmefenPianoGame getGame(PianoGameFragment calling) {
    return calling.game;
  }

  public static MidiPlayer getPlayer(PianoGameFragment calling) {
    return calling.player;
  }

  public static View getPauseButton(PianoGameFragment calling) {
    return calling.pauseButton;
  }

  public static OnGameActivityInterface getGameActivityInterface(PianoGameFragment calling) {
    return calling.gameActivityInterface;
  }
}
