/*
 * Hosts the libGDX keyboard-player game inside an Android fragment, lays a countdown overlay over
 * a transparent GL view, and reports song start and end to analytics. onAttach reports the start,
 * onCreateView builds the game view and overlay, and onViewCreated either runs the 3-2-1 countdown
 * or, for the tutorial, posts the onboarding popup. startGame, reached through launchStartGame,
 * clears the background and schedules the repeating curtain task; sondEnd posts the score task;
 * and onDetach reports the end. The public static accessors let the separate task classes read and
 * change this fragment's private state. EventBus registration lasts from onStart to onStop.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import app.zalmelor.AnimationEndListener;
import app.zalmelor.ClearBackgroundTask;
import app.zalmelor.CountInTimer;
import app.zalmelor.GameActivityDelegate;
import app.zalmelor.RemoveCurtainTask;
import app.zalmelor.ScoreEndTask;
import app.zalmelor.ShowOnBoardingPopupTask;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.PlayerType;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.PlayerEventsReporter;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardFragment;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;
import com.callavex.piano.ui.uiutils.WindowInsetsUtils;
import com.callavex.piano.ui.widgets.playerwidgets.PlayScore;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.analytics.bq.SongEndReportBuilder;
import com.callavex.piano.wrappers.analytics.bq.SongStartReportBuilder;

import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PianoKeyboardPlayerFragment extends AndroidFragmentApplication {

  public static final String TAG = "PianoKeyboardPlayerFragment";
  private Typeface robotoFont;
  private View overlay;
  private View container_3_2_1;
  private ProgressBar progress_3_2_1;
  private TextView progressIteration;
  private boolean timerFinished;
  /**
   * Handle of the repeating curtain task; null until startGame schedules it, and set back to null
   * through clearGameStartFuture.
   */
  private transient ScheduledFuture<?> gameStartFuture = null;
  private View luckyPianoView;
  private View pauseButton;
  private RelativeLayout rootContainer;
  private ViewGroup videoContainer;
  private PlayerEventsReporter reporter = new PlayerEventsReporter();
  private transient PianoKeyboardPlayGame pianoKeyboardGame;
  /**
   * Built together with the fragment, but started only in onViewCreated and only for non-tutorial
   * songs.
   */
  private CountDownTimer timer_3_2_1 = new CountInTimer(this);

  private static final int INTERVAL = 5;
  private static final int MAX = 3600;

  private static final int CYCLE = 1200;

  public static class RemoveCurtain {
  }

  // Accessors used by the countdown, curtain and callback tasks.
  public static View getCountdownContainer(PianoKeyboardPlayerFragment fragment) {
    return fragment.container_3_2_1;
  }

  public static ScheduledFuture getGameStartFuture(PianoKeyboardPlayerFragment fragment) {
    return fragment.gameStartFuture;
  }

  public static View getLuckyPianoView(PianoKeyboardPlayerFragment fragment) {
    return fragment.luckyPianoView;
  }

  public static View getOverlay(PianoKeyboardPlayerFragment fragment) {
    return fragment.overlay;
  }

  public static PianoKeyboardPlayGame getPianoKeyboardGame(PianoKeyboardPlayerFragment fragment) {
    return fragment.pianoKeyboardGame;
  }

  public static TextView getProgressIteration(PianoKeyboardPlayerFragment fragment) {
    return fragment.progressIteration;
  }

  public static ProgressBar getCountdownProgress(PianoKeyboardPlayerFragment fragment) {
    return fragment.progress_3_2_1;
  }

  public static Typeface getRobotoFont(PianoKeyboardPlayerFragment fragment) {
    return fragment.robotoFont;
  }

  public static CountDownTimer getCountdownTimer(PianoKeyboardPlayerFragment fragment) {
    return fragment.timer_3_2_1;
  }

  /**
   * Only drops the reference; it does not cancel the scheduled task.
   */
  public static void clearGameStartFuture(PianoKeyboardPlayerFragment fragment) {
    fragment.gameStartFuture = null;
  }

  public static void markTimerFinished(PianoKeyboardPlayerFragment fragment) {
    fragment.timerFinished = true;
  }

  /**
   * Lets outside tasks reach the private sondEnd.
   */
  public static void endSongWithScore(PianoKeyboardPlayerFragment fragment, PlayScore score) {
    fragment.sondEnd(score);
  }

  public static void launchStartGame(PianoKeyboardPlayerFragment fragment) {
    fragment.startGame();
  }

  /**
   * Builds the overlay with the countdown and adds it above the game view.
   */
  private void buildUI(final LayoutInflater inflater, final ViewGroup container, final ViewGroup playerContainer) {
    // Inflated without attaching, so it can be added by hand after the game view in buildUI.
    overlay = inflater.inflate(R.layout.widget_play_overlay, container, false);
    overlay.setVisibility(View.VISIBLE);
    overlay.setBackgroundResource(R.drawable.player_background2);

    View pauseView = overlay.findViewById(R.id.pause_view);
    pauseView.setVisibility(View.GONE);

    container_3_2_1 = overlay.findViewById(R.id.circle_progress_layout);
    container_3_2_1.setVisibility(View.VISIBLE);
    progress_3_2_1 = (ProgressBar) overlay.findViewById(R.id.animation_3_2_1);
    progressIteration = (TextView) overlay.findViewById(R.id.progress_number);

    // Together with the 8-bit alpha in the config, a transparent surface format lets see-through
    // parts of the game frame show what lies beneath the surface.
    if (graphics.getView() instanceof GLSurfaceView) {
      final GLSurfaceView glView = (GLSurfaceView) graphics.getView();
      glView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    // Order matters: the game view goes in first and the overlay second, so the overlay draws on
    // top.
    playerContainer.addView(luckyPianoView);
    playerContainer.addView(overlay);
    WindowInsetsUtils.applySystemBarInsetsToContainer(overlay);
    Gdx.graphics.setContinuousRendering(true);
  }

  @Override
  public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
    Animation result = super.onCreateAnimation(transit, enter, nextAnim);
    // Falls back to loading the animation resource itself when the superclass gives none but a
    // resource id was passed.
    if (result == null && nextAnim != 0) {
      result = AnimationUtils.loadAnimation(getActivity(), nextAnim);
    }

    if (result != null) {
      if (getView() != null) {
        // The view is drawn through a hardware layer while the animation runs.
        getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
      }
      result.setAnimationListener(new AnimationEndListener(this, 0));
    }

    return result;
  }

  @Override
  @Nullable
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
      @Nullable final Bundle savedInstanceState) {
    // Asks the VM for a collection before the GL view and game are built.
    Runtime.getRuntime().gc();
    View view = inflater.inflate(R.layout.fragment_player, container, false);
    ViewGroup playerContainer = (RelativeLayout) view.findViewById(R.id.container);

    AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
    // Eight bits for each of red, green, blue and alpha; the alpha channel is needed for the
    // transparent surface set in buildUI.
    cfg.b = 8;
    cfg.g = 8;
    cfg.r = 8;
    cfg.a = 8;
    cfg.useAccelerometer = false;
    cfg.useCompass = false;
    cfg.useGyroscope = false;
    cfg.useWakelock = false;
    cfg.disableAudio = false;


    // getArguments must be non-null here; a missing has_voice key reads as false.
    boolean hasVoice = getArguments().getBoolean("has_voice");
    pianoKeyboardGame = new PianoKeyboardPlayGame(getArguments(), getResources().getBoolean(R.bool.isTablet), false, new GameActivityDelegate(this), hasVoice);
    // Creates the game's view, which must exist before buildUI adds it to the container.
    luckyPianoView = this.initializeForView(pianoKeyboardGame, cfg);

    buildUI(inflater, container, playerContainer);

    return view;
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Assumes the game was created in onCreateView, since it is dereferenced without a check.
    final String songUID = pianoKeyboardGame.getArguments().getString("SONG_UID");

    CatalogSongEntry song = null;
    if (CatalogSongEntry.TUTORIAL.getUID().equalsIgnoreCase(songUID)) {
      song = CatalogSongEntry.TUTORIAL;
    } else {
      song = GalmefenSettings.getInstance().getSongByUID(songUID);
    }
    if (song != null) {
      AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "End",
          song.getSongTitle(), 0L);
    }
    if (null != song) {
      // Play time is the song progress divided by 1000, so a progress of 95000 reports 95.
      SongEndReportBuilder.getInstance().setPlayTime(pianoKeyboardGame.getSongProgress() / 1000L).setCopyright(song.getCopyright())
          .setDifficultyLevel(DifficultyLevel.KEYBOARD.name().toLowerCase(Locale.US))
          .setDuration(song.getDuration())
          .setSongId(song.getUID()).setSongIsVip(song.isVipSong()).setTitle(song.getSongTitle())
          .setArtist(song.getSongArtist()).setVersion(Integer.valueOf(song.getSongVersion())).setPublisherSongId(song.getPublisherSongId()).setPrice(song.getPrice()).reportAsync();

      reporter.playerSongEnd(pianoKeyboardGame.getSongProgress() / 1000f);
    }

    // Finishing the tutorial triggers a VIP check against the current activity.
    if (CatalogSongEntry.TUTORIAL.getUID().equalsIgnoreCase(songUID)) {
      GalmefenApplication.getInstance().getFeaturesController().getSubscriptionPurchaseController().checkVip(getActivity());
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Guarded, because EventBus throws when unregistering an object that is not registered or
    // registering one twice.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // The BI context is set again on every start.
    reporter.biContext(BI.ContextField.PLAYER_KEYBOARD);
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    AnalyticsWrapper.getAnalytics().trackScreen("Keyboard player");
    CatalogSongEntry song;
    // The song comes from the same SONG_UID argument the game later reads. A non-tutorial UID that
    // is not found gives null, and the start report and the BI song are then skipped.
    final String songUID = getArguments().getString("SONG_UID");
    if (CatalogSongEntry.TUTORIAL.getUID().equals(songUID)) {
      // The tutorial is marked as shown only when the GDPR terms-of-use onboarding is switched
      // off.
      if (!GalmefenSettings.getInstance().GDPRTermsOfUseOnboardingEnabled()) {
        GalmefenSettings.getInstance().setWasTutorialShown();
      }
      song = CatalogSongEntry.TUTORIAL;
    } else {
      song = GalmefenSettings.getInstance().getSongByUID(songUID);
    }
    if (song != null) {
      SongStartReportBuilder builder = SongStartReportBuilder.getInstance();
      builder.setCopyright(song.getCopyright())
          .setDifficultyLevel(DifficultyLevel.KEYBOARD.name().toLowerCase(Locale.US))
          .setDuration(song.getDuration())
          .setSongId(song.getUID()).setSongIsVip(song.isVipSong())
          .setTitle(song.getSongTitle())
          .setArtist(song.getSongArtist())
          .setVersion(Integer.valueOf(song.getSongVersion()))
          .setPublisherSongId(song.getPublisherSongId())
          .setPrice(song.getPrice())
          .reportAsync();
      reporter.song(song);
    }

    // Player type and start are reported whether or not a song was found.
    reporter.player(PlayerType.KEYBOARD);
    reporter.playerStart(activity);
  }

  private void startGame() {

    final String songUID = pianoKeyboardGame.getArguments().getString("SONG_UID");

    CatalogSongEntry song = null;
    if (CatalogSongEntry.TUTORIAL.getUID().equalsIgnoreCase(songUID)) {
      song = CatalogSongEntry.TUTORIAL;
    } else {
      song = GalmefenSettings.getInstance().getSongByUID(songUID);
    }
    if (song != null) {
      AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Start",
          song.getSongTitle(), 0L);
    }
    // Called directly rather than posted on the EventBus, so the background is cleared right away.
    handleRemoveCurtainEvent(new PianoKeyboardFragment.RemoveCurtain());
    // after a 1 second delay, run the curtain task every 500 ms

    final AtomicInteger curtainRemoveDelay = new AtomicInteger(50);
    try {
      // If scheduling throws, the error is dropped and gameStartFuture keeps its previous value.
      gameStartFuture = pianoKeyboardGame.getScheduler().scheduleWithFixedDelay(new RemoveCurtainTask(this, curtainRemoveDelay), 1000, 500, TimeUnit.MILLISECONDS);
    } catch (Throwable e) {
    }
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    // progressIteration was set in buildUI during onCreateView, so it is ready here; the tutorial
    // clears the countdown number and shows the onboarding popup after one second instead of
    // counting in.
    String songUID = getArguments().getString("SONG_UID");
    if (CatalogSongEntry.TUTORIAL.getUID().equalsIgnoreCase(songUID)) {
      progressIteration.setText("");
      handler.postDelayed(new ShowOnBoardingPopupTask(this), 1000);
    } else {
      timer_3_2_1.start();
    }
    super.onViewCreated(view, savedInstanceState);
  }

  private void sondEnd(final PlayScore playScore) {
    final String songUID = pianoKeyboardGame.getArguments().getString("SONG_UID");

    CatalogSongEntry song = null;
    if (CatalogSongEntry.TUTORIAL.getUID().equalsIgnoreCase(songUID)) {
      song = CatalogSongEntry.TUTORIAL;
    } else {
      song = GalmefenSettings.getInstance().getSongByUID(songUID);
    }
    if (song != null) {
      AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "End",
          song.getSongTitle(), 0L);
    }

    // The score task is posted 20 ms later on the handler instead of running inline.
    handler.postDelayed(new ScoreEndTask(3, this, playScore), 20);
  }

  public void afterResume() {
    // Safe to call before the game exists; beforePause has no such check and assumes onCreateView
    // already ran.
    if (pianoKeyboardGame == null) {
      return;
    }
    pianoKeyboardGame.resume();
  }

  public void beforePause() {
    pianoKeyboardGame.pause();
  }

  public boolean canPause() {

    // False until the game has been created.
    return pianoKeyboardGame != null && pianoKeyboardGame.canPause();

  }

  /**
   * Delivered on the main thread by EventBus, and also called directly from startGame.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleRemoveCurtainEvent(final PianoKeyboardFragment.RemoveCurtain event) {
    // Returns early when the fragment is not attached to an activity.
    if (getActivity() == null) {
      return;
    }
    runOnUiThread(new ClearBackgroundTask(this));
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resumes the game on every fragment resume once it exists, as afterResume does.
    if (pianoKeyboardGame != null) {
      pianoKeyboardGame.resume();
    }
  }

}
