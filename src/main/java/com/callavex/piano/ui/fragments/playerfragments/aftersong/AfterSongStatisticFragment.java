/*
 * Shows end-of-song results: the score counts up while the hit-rate and timing bars fill, an
 * encouragement message pops in, and a coin reward is revealed and then collected. The song's
 * results arrive as fragment arguments in onAttach. Unless animationFinished is already set,
 * onStart posts a DeferredFragmentAction with the score 300 ms later through weakHandler.
 * startProgressAnimationsTimer then starts the score sound, a count-up timer and the bar
 * animations together. Package-level timers, tasks and listeners drive the later steps and reach
 * back into this fragment through the static accessors at the end. Collecting the coins fades the
 * overlay out, turns paging back on and records in GalmefenSettings that the animations were
 * shown.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.reporters.AfterSongStatisticsFragmentReporter;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.ui.activities.PlayerCompletionListener;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.utils.GalmefenLog;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class AfterSongStatisticFragment extends BaseAfterSongFragment implements OnClickListener {

	public static final String TAG = "AfterSongStatisticFragment";
	/**
	 * The bar animations and the score count-up both last this many milliseconds; with INTERVAL at
	 * 17 that is 1700 / 17 = 100 ticks.
	 */
	private static final int PROGRESS_DURATION = 1700;
	/**
	 * Tick length in ms for the countdown timers, about 59 updates per second.
	 */
	private static final int INTERVAL = 17;
	/**
	 * These four values are read from the arguments Bundle in onAttach, and a missing key reads as
	 * 0.
	 */
	private int timingPercentage;
	private int hitRatePercentage;
	private int score;
	private int receivedCoins;
	
	private ProgressBar progressNoteHit;
	private ProgressBar progressNoteTime;
	private ProgressBar notesHitRateEnd;
	private ProgressBar notesTimeRateEnd;
	private TextView noteHit;
	private TextView noteTiming;
	private TextView encourageMessage1;
	private TextView encourageMessage2;
	private TextView scoreValue;
	private View scoreHolder;
	private View bottomHolder;
	
	private FrameLayout darkeningViewContainer;
	private View darkeningView;
	private ImageView coinOpenAnimation;
	private ImageView coinSpinAnimation;
	private TextView coinRewardTextView;
	private RelativeLayout coinsCollectButton;
	private TextView textViewScoreEnd;
	private WeakHandler weakHandler;
	private CountDownTimer textScoreTimer;
	private RelativeLayout startViewHolder;

	/**
	 * This is set only through setAnimationFinished; when true, onStart shows the final score at
	 * once instead of replaying the sequence.
	 */
	private boolean animationFinished;

	/**
	 * This stays null when the player cannot be created, and starting the sound is then skipped.
	 */
	private MediaPlayer progressPlayer = null;

    private AfterSongStatisticsFragmentReporter reporter = new AfterSongStatisticsFragmentReporter();
	
	@Override
	public int getViewId() {
		return R.layout.fragment_aftersong_statisctics;
	}

	@Override
	public void setupUi(View rootView) {

		// The view fields stay null until this lookup runs, and the animation methods read them
		// afterwards.
		startViewHolder = (RelativeLayout) rootView.findViewById(R.id.parent_statistics);
		scoreValue = (TextView) rootView.findViewById(R.id.score_value_start);
		scoreHolder = rootView.findViewById(R.id.score_holder);
		progressNoteHit = (ProgressBar) rootView.findViewById(R.id.note_hit_progress);
		progressNoteTime = (ProgressBar) rootView.findViewById(R.id.note_time_progress);

		noteHit = (TextView) rootView.findViewById(R.id.note_hit_title);
		noteTiming = (TextView) rootView.findViewById(R.id.note_time_title);

		bottomHolder = rootView.findViewById(R.id.bottom_holder);
		darkeningViewContainer = (FrameLayout) rootView.findViewById(R.id.darkening_view_container);
		darkeningView = rootView.findViewById(R.id.darkening_view);
		coinOpenAnimation = (ImageView) rootView.findViewById(R.id.coin_open_animation);
		coinSpinAnimation = (ImageView) rootView.findViewById(R.id.coin_spin_animation);
		coinRewardTextView = (TextView) rootView.findViewById(R.id.coin_reward_text_view);
		// receivedCoins is already set here because onAttach runs before the view is built; for
		// example, 25 coins shows "x 25".
		coinRewardTextView.setText("x " + receivedCoins);
		coinsCollectButton = (RelativeLayout) rootView.findViewById(R.id.coins_collect_button);
		coinsCollectButton.setOnClickListener(this);
		// The collect button starts disabled and unclickable, so it cannot reach onClick until
		// something enables it again.
		coinsCollectButton.setEnabled(false);
		coinsCollectButton.setClickable(false);
		
		encourageMessage1 = (TextView) rootView.findViewById(R.id.encourage_message_1);
		encourageMessage2 = (TextView) rootView.findViewById(R.id.encourage_message_2);
	}

	private void questionImages(ImageView hitRate, ImageView timeRate, LinearLayout commentsHolder){
		if(hitRatePercentage < 80){
			hitRate.setOnClickListener(this);
		}
		else{
			hitRate.setVisibility(View.INVISIBLE);
		}

		if(timingPercentage < 80){
			timeRate.setOnClickListener(this);
		}
		else{
			timeRate.setVisibility(View.INVISIBLE);
		}
		if(timeRate.getVisibility() == View.INVISIBLE && hitRate.getVisibility() == View.INVISIBLE){
			commentsHolder.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The fragment must be created with an arguments Bundle, because getArguments is used here
		// without a null check.
		Bundle args = getArguments();
		hitRatePercentage = args.getInt("hit_rate_percentage");
		timingPercentage = args.getInt("timing_percentage");
		score = args.getInt("total_score");
		receivedCoins = args.getInt("received_coins");
	}
		
	/**
	 * Both bars animate at once over the same duration, each toward its own percentage. The last
	 * listener argument, 0 for timing and 1 for hit rate, tells the two bars apart. A null bar is
	 * skipped, although its animation object is still built.
	 */
	public void progressBarAnimation(int duration, final ProgressBar hitPBar,  final ProgressBar timePBar){
		
		final ProgressBarAnimation timeRateAnimation = new ProgressBarAnimation(timePBar, timingPercentage);
		timeRateAnimation.setDuration(duration);
		timeRateAnimation.setAnimationListener(new ProgressBarAnimationListener(this, timePBar, 0));
		
		final ProgressBarAnimation hitRateAnimation = new ProgressBarAnimation(hitPBar, hitRatePercentage);
		hitRateAnimation.setDuration(duration);
		hitRateAnimation.setAnimationListener(new ProgressBarAnimationListener(this, hitPBar, 1));
		if(null != hitPBar){
			hitPBar.startAnimation(hitRateAnimation);
		}
		if(null != timePBar){
			timePBar.startAnimation(timeRateAnimation);
		}
	}
	
	/**
	 * This is a timer-driven fill that runs the bars one after the other. The hit-rate timer runs
	 * first and its onFinish starts the timing timer, so the whole fill takes twice the duration,
	 * for example 2 × 1700 = 3400 ms.
	 */
	public void progressBarTimerAnimation(int duration, final ProgressBar hitPBar,  final ProgressBar timePBar){

		CountDownTimer endTimingCounter = new ProgressCountdownTimer(duration, INTERVAL, timingPercentage, duration, timePBar);				
		CountDownTimer endRateCounter = new ChainedProgressCountdownTimer(duration, INTERVAL, hitRatePercentage, duration, hitPBar, endTimingCounter);
		endRateCounter.start();
	}
	
	/**
	 * Each tick adds a fixed step to the bar. The bar's max becomes range, so reaching range means
	 * a full bar.
	 */
	class ProgressCountdownTimer extends CountDownTimer {

		private ProgressBar progressBar;
		private float progressStep;

		public ProgressCountdownTimer(long millisInFuture,
				long countDownInterval, float range, long duration,
				ProgressBar progressBar) {
			super(millisInFuture, countDownInterval);
			this.progressBar = progressBar;
			// progressBar must be non-null here, since setMax runs before any null check.
			this.progressBar.setMax((int)range);
			// The step is range's share of each interval. For example, range 100 with interval 17
			// and duration 1700 gives 1.0 per tick, which adds up to 100 over 100 ticks.
			this.progressStep = (float)countDownInterval/(float)duration * range;
		}

		public void onFinish() {
			if(null != progressBar){
				progressBar.setProgress((int)progressStep);
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		public void onTick(long millisUntilFinished) {
			// The step is added to whatever progress the bar already holds, so the bar has to
			// start at 0 for the fill to end at range.
			int progress = progressBar.getProgress();
			progressBar.setProgress(progress+(int)progressStep);
		}
	}

	/**
	 * This timer fills its bar like ProgressCountdownTimer and then starts bottomCounter, chaining
	 * two fills in order.
	 */
	class ChainedProgressCountdownTimer extends ProgressCountdownTimer {

		private CountDownTimer bottomCounter;

		public ChainedProgressCountdownTimer(long millisInFuture,
				long countDownInterval, float range, long duration,
				ProgressBar progressBar, CountDownTimer bottomCounter) {
			super(millisInFuture, countDownInterval, range, duration,
					progressBar);
			this.bottomCounter = bottomCounter;

		}

		@Override
		public void onFinish() {
			super.onFinish();
			// bottomCounter starts only after this bar's final update, which is what makes the
			// second bar wait for the first; it must be non-null.
			bottomCounter.start();
		}

	}


	private void startProgressAnimationsTimer(final int score) {

		// Any Throwable from creating the player is swallowed, so a failure leaves progressPlayer
		// null and the animations still run.
		try{
			progressPlayer = MediaPlayer.create(activity, R.raw.score);

		} catch(Throwable t){}

		// The text count-up and the bar animations share PROGRESS_DURATION so they end together.
		// The package's ScoreCountdownTimer, which goes on to the coins or the completed animation.
		textScoreTimer = new com.callavex.piano.ui.fragments.playerfragments.aftersong.ScoreCountdownTimer(this, INTERVAL, score);
		// textScoreTimer is kept in a field so that onDetach can cancel it.
		textScoreTimer.start();

		if( null != progressPlayer){
			progressPlayer.start();
		}

		// The parallel bar-animation path is used here, not the chained timers, so both bars
		// finish with the count-up after PROGRESS_DURATION.
		progressBarAnimation( PROGRESS_DURATION, progressNoteHit, progressNoteTime );
	}
 
	class ScoreCountdownTimer extends CountDownTimer {

		private int mScore;

		private int scoreIncrement;
		private int current = 0;

		public ScoreCountdownTimer(long millisInFuture, long countDownInterval, int score) {
			super(millisInFuture, countDownInterval);
			mScore = score;
			scoreIncrement = score/(PROGRESS_DURATION/INTERVAL);

		}

		public void onFinish() {
			if (scoreValue != null){
				scoreValue.setText("" + mScore);
			}
		}

		public void onTick(long millisUntilFinished) {
			current += scoreIncrement;
			if (mScore < current) {
				current = mScore;
			}
			if (scoreValue != null){
				scoreValue.setText("" + current);
			}
		}
	}
	
	class DelayedFragmentAction implements Runnable {
	    
	    private int score;
	    
	    public DelayedFragmentAction(int score){
	        this.score = score;
	    }

		@Override
		public void run() {
			startProgressAnimationsTimer(score);
		}
	}
	
	private void translateFrom(View v,  float startX, float startY)
	{
		int[] coords = new int[2];
		v.getLocationOnScreen(coords);
		final float absoluteX = coords[0];
		final float absoluteY = coords[1];

		final TranslateAnimation translate = new TranslateAnimation(startX - absoluteX, 0f, startY - absoluteY, 0f);
		translate.setDuration(1500L);
		translate.setZAdjustment(Animation.ZORDER_TOP);
		v.startAnimation(translate);

	}

	/**
	 * Checks if user achieved rank (active) on this song
     * If usersRank == 0, it means it didn't achieve a rank.
	 * @return true if he has got a rank on the current song. Otherwise false.
	 */
	private boolean canShowRank() {
		boolean result = false;
		if( (afterSongListener != null && afterSongListener.canShowRank())
            && (afterSongListener.getUserPosition() > 0)
		){
			result = true;
		}
		return result;
	}

	public void doEncourageMessageAnimation() {
		// Returns early if setupUi did not find both message views.
		if ((encourageMessage1 == null)|| (encourageMessage2 == null)) return;

		final int endScale = 1;
		final int endAlpha = 1;
		// The message is picked from the mean of the two percentages; for example, hit 90 and
		// timing 70 give 80.0.
		String message = GalmefenSettings.getInstance().getEncourageStringForPerformance(((double)(hitRatePercentage + timingPercentage))*0.5);
		encourageMessage1.setText(message);
		encourageMessage2.setText(message);
		// Both copies start half-size and faint so that the pop below has somewhere to grow from.
		encourageMessage1.setScaleX(0.5f);
		encourageMessage2.setScaleX(0.5f);
		encourageMessage1.setScaleY(0.5f);
		encourageMessage2.setScaleY(0.5f);
		encourageMessage1.setAlpha(0.3f);
		encourageMessage2.setAlpha(0.3f);

		// Each message plays two 200 ms stages: it grows to 1.2 at 0.8 alpha, then settles at
		// scale 1 and full alpha, 400 ms in all.
		encourageMessage1.animate().scaleX(1.2f).scaleY(1.2f).alpha(0.8f).setDuration(200).setListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The exact class check matches only a plain ListView and not a subclass. The list
				// is disabled while the pop plays and enabled again when the second stage ends.
				if (bottomHolder.getClass() == ListView.class) {
					((ListView) bottomHolder).setEnabled(false);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				encourageMessage1.animate().scaleX(endScale).scaleY(endScale).alpha(endAlpha).setDuration(200).setListener(new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (bottomHolder.getClass() == ListView.class) {
							((ListView) bottomHolder).setEnabled(true);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				}).start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		}).start();

		// The second message runs the same two stages in parallel, so both copies stay in step.
		encourageMessage2.animate().scaleX(1.2f).scaleY(1.2f).alpha(0.8f).setDuration(200).setListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (bottomHolder.getClass() == ListView.class) {
					((ListView) bottomHolder).setEnabled(false);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				encourageMessage2.animate().scaleX(endScale).scaleY(endScale).alpha(endAlpha).setDuration(200).setListener(new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (bottomHolder.getClass() == ListView.class) {
							((ListView) bottomHolder).setEnabled(true);
						}
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}
				}).start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		}).start();
	}

	public void startPositionAnimation(int score){

		// weakHandler is created in onCreate, which runs before onStart calls this; the score is
		// passed on unchanged.
		weakHandler.postDelayed(new DeferredFragmentAction(this, score), 300);
	}

	@Override
	public void onStart() {
		super.onStart();
        // This cue is posted on every start, whether or not the sequence replays.
        EventBus.getDefault().post(new LuckyPianoGame.LuckyPianoScreenCue(false,true));
		if (animationFinished) {
			scoreValue.setText(String.valueOf(score));
		} else {
			doEncourageMessageAnimation();
			startPositionAnimation(score);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// weakHandler is bound to the main looper and created before super.onCreate, so actions
		// posted to it run on the UI thread.
		weakHandler = new WeakHandler(Looper.getMainLooper());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (null != textScoreTimer) {
			// Cancelling stops the count-up from writing to the score view after the fragment
			// leaves its activity.
			textScoreTimer.cancel();
		}
	}
	
	private void doCoinsAnimation() {
		try {
			// The overlay fades in over 500 ms, matching the delay of the first coin task below.
			darkeningView.animate().alpha(1f).setDuration(500).start();

			MediaPlayer coinOpenSound = MediaPlayer.create(activity, R.raw.coin);

			// When the coin sound cannot be created, the coin animation and the follow-up timers
			// still run, without sound.
			if (coinOpenSound != null) {
				coinOpenSound.setOnCompletionListener(new PlayerCompletionListener(1));
			}

			// Both ImageViews must hold AnimationDrawable frame animations. Any other drawable
			// throws a ClassCastException here, which the catch below does not handle.
			AnimationDrawable openCoinAnimation = (AnimationDrawable) coinOpenAnimation.getDrawable();
			coinOpenAnimation.setVisibility(View.VISIBLE);
			openCoinAnimation.start();

			if (coinOpenSound != null) {
				coinOpenSound.start();
			}

			final AnimationDrawable coinSpinAnimationDrawable = (AnimationDrawable) coinSpinAnimation.getDrawable();
			// java.util.Timer runs its task on a background thread, and each new Timer here has
			// its own thread.
			Timer timer = new Timer();
			// At 500 ms, as the overlay fade ends, StatisticAnimationTask receives both coin
			// drawables.
			timer.schedule(new StatisticAnimationTask(AfterSongStatisticFragment.this, openCoinAnimation, coinSpinAnimationDrawable), 500);

			Timer collectCoinsTimer = new Timer();
			// After 2000 ms the coin and its reward slide apart and the collect button appears,
			// on the UI thread.
			collectCoinsTimer.schedule(new DelayedFragmentTask(this, 0), 2000);
		} catch (IllegalStateException exc) {
			// An IllegalStateException, such as MediaPlayer throws when used in a wrong state, is
			// logged, and the steps after it in the try block are skipped.
			GalmefenLog.error(TAG, exc.getMessage(), exc);
		}
	}

	private void completedAnimation() {
		// After detach activity may be null, and then the after-song controls are not shown.
		if (null != activity){
			activity.runOnUiThread(new FragmentActionRunnable(this, 0));
        }
	}
	
    @Override
	public void onClick(View v) {
		
		// The handler dispatches by view id, and unlisted ids do nothing.
		switch (v.getId()) {
		case R.id.challenge_friend_holder:
			// afterSongListener is called without a null check in these branches, so it must be
			// set.
			afterSongListener.showChallengeFriendFragment();
			break;
		case R.id.leaderboard_holder:
			afterSongListener.showLeaderBoardFragment();
			break;
		case R.id.notes_time_question:
		case R.id.notes_time_question_without_rank:
			// The with-rank and without-rank question ids share one toast for each metric.
			UiUtils.makeToast(activity, getString(R.string.after_song_bad_timing_message), Toast.LENGTH_LONG);
			break;
		case R.id.notes_hit_question_without_rank:
		case R.id.notes_hit_question:
			UiUtils.makeToast(activity, getString(R.string.after_song_bad_hit_rate_message), Toast.LENGTH_LONG);
			break;
		case R.id.coins_collect_button:
            // The click is reported before the collect animation starts.
            reporter.postPlayCollectCoinsClicked();
			onCollectButtonClicked(v);
			break;
		default:
			break;
		}
	}

	public void onCollectButtonClicked(View v) {
		// All four reward views fade out together over 300 ms.
		darkeningView.animate().alpha(0f).setDuration(300).start();
		coinSpinAnimation.animate().alpha(0f).setDuration(300).start();
		coinRewardTextView.animate().alpha(0f).setDuration(300).start();
		coinsCollectButton.animate().alpha(0f).setDuration(300).start();

		afterSongListener.setPagingEnabled(true);
		
		Timer timer = new Timer();				
		// The 500 ms delay lets the 300 ms fade-outs finish before the after-song controls show.
		GalmefenSettings.getInstance().setAfterSongAnimationsShown(true);
		timer.schedule(new DelayedFragmentTask(this, 1), 500);
	}

	// Static accessors for the package's timers, tasks and listeners
	public static int getTimingPercentage(AfterSongStatisticFragment fragment) {
		return fragment.timingPercentage;
	}

	public static int getHitRatePercentage(AfterSongStatisticFragment fragment) {
		return fragment.hitRatePercentage;
	}

	public static int getReceivedCoins(AfterSongStatisticFragment fragment) {
		return fragment.receivedCoins;
	}

	public static TextView getScoreValue(AfterSongStatisticFragment fragment) {
		return fragment.scoreValue;
	}

	public static MediaPlayer getProgressPlayer(AfterSongStatisticFragment fragment) {
		return fragment.progressPlayer;
	}

	public static ImageView getCoinOpenAnimation(AfterSongStatisticFragment fragment) {
		return fragment.coinOpenAnimation;
	}

	public static ImageView getCoinSpinAnimation(AfterSongStatisticFragment fragment) {
		return fragment.coinSpinAnimation;
	}

	public static TextView getCoinRewardTextView(AfterSongStatisticFragment fragment) {
		return fragment.coinRewardTextView;
	}

	public static RelativeLayout getCoinsCollectButton(AfterSongStatisticFragment fragment) {
		return fragment.coinsCollectButton;
	}

	public static void setAnimationFinished(AfterSongStatisticFragment fragment) {
		// The flag is one-way, since nothing in this class resets it to false.
		fragment.animationFinished = true;
	}

	public static void startProgressAnimations(AfterSongStatisticFragment fragment, int score) {
		// Package code can start the sound, count-up and bars with the given score through this
		// method.
		fragment.startProgressAnimationsTimer(score);
	}

	public static void runCoinsAnimation(AfterSongStatisticFragment fragment) {
		fragment.doCoinsAnimation();
	}

	public static void runCompletedAnimation(AfterSongStatisticFragment fragment) {
		// Nothing is posted when activity is null, as completedAnimation checks for that.
		fragment.completedAnimation();
	}
}
