/*
 * Shows the results screen after a song is played and applies that result once: play count, the
 * stored song score, coins and the highscore update. In onAttach it reads the score values from
 * the arguments and starts background work for the user's global rank, the highscore record and
 * two share pictures. The view then animates two circular bars one after the other, and whichever
 * of the rank wait and the timing animation ends second reacts to the rank. Share items wait for
 * the highscore record to build a challenge link, and the action button routes to the host
 * activity through OnGameActivityInterface.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.FacebookDialog.PendingCall;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.LoadingActivity;
import com.callavex.piano.ui.fragments.BaseFragment;
import com.callavex.piano.ui.widgets.ContextMenuList;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.user.SubscriptionsHelper;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.user.songs.PaymentType;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.SimonLog;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.leaderboards.HighscoreItem;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper.TABLE_NAME;
import com.callavex.piano.utils.leaderboards.LeaderboardUtils;
import com.callavex.piano.utils.share.CreateSharePictureTask;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.callavex.piano.wrappers.ShareAction;
import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.ShareItem.Action;
import com.callavex.piano.wrappers.ShareItem.TYPE;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.parse.ParseObject;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AftersongFragment extends BaseFragment implements OnClickListener {

	public static final String KEY_SONG_UID = "key_song_uid";
	public static final String KEY_HIT_RATE_PERCENTAGE = "hit_rate_percentage";
	public static final String KEY_RESULT_PERCENTAGE = "result_percentage";
	public static final String KEY_TIMING_PERCENTAGE = "timing_percentage";
	public static final String KEY_TOTAL_SCORE = "total_score";
	public static final String KEY_RECEIVED_COINS = "received_coins";
	public static final String KEY_TUTORIAL = "tutorial";
	public static final String KEY_DIFFICULCY = "difficulcy";
	/**
	 * Written back into the arguments bundle once the result is applied, so a fragment recreated
	 * from the same arguments does not count the play, store the score or grant coins a second
	 * time.
	 */
	private static final String KEY_RESULT_APPLIED = "result_applied";

	static final String TAG = AftersongFragment.class.getSimpleName();

	/**
	 * Highscore record being saved in the background; each share action waits up to 2 seconds for
	 * it to build the challenge link.
	 */
	private Future<ParseObject> highscoreObject;
	private UiLifecycleHelper uiHelper;

	private FragmentActivity activity;

	private int hitRatePercentage;
	private int timingPercentage;
	private int totalScore;
	/**
	 * Coins earned for this play, taken from the arguments; zero means no balance broadcast and no
	 * bonus sound when the animation ends.
	 */
	private int receivedCoins = 0;
	private boolean isTutorialMode;

	private CatalogSongEntry songEntry;

	private MediaPlayer hitRateSound;
	private MediaPlayer timingSound;
	private MediaPlayer grantCoinsSound;

	private ImageView hitRateBadImage;
	private ImageView timingBadImage;

	private ProgressBar hitRateProgressbar;
	private ProgressBar timingProgessbar;

	private TextView performaceResult;
	private TextView achievedScore;
	private TextView actionButton;
	private TextView challengeFriend;

	private CountDownTimer timingTimer;
	private CountDownTimer hitRateTimer;

	private View afterSongView;

	private int resultPercentage;
	/**
	 * Chosen in initResultDependendViews from the average score and difficulty, then read by the
	 * action button's click listener.
	 */
	private ACTION_BUTTON_TYPE actionType;

	/**
	 * Share pictures built in order on one background thread: the first with the task's last flag
	 * false, the second with it true.
	 */
	Future<File> shareImageFuture;
	Future<File> shareImageWithUserFuture;

	private ContextMenuList shareList;

	private DifficultyLevel songDifficulcy;

	private OnGameActivityInterface callBack;

	/**
	 * Stops the result animation from running again when the view is recreated on this same
	 * instance with no saved state.
	 */
	private boolean alreadyLoaded = false;

	/**
	 * Computed once in onAttach from the hit rate and timing; only when true is the user's rank
	 * looked up at all.
	 */
	private boolean canShowRank;

	/**
	 * Resolves to the user's zero-based rank in the global table, or -1 when the anonymous lookup
	 * fails.
	 */
	Future<Integer> userPositionFuture;
	private AsyncTask<Void, Void, Integer> highscoreResultTask;
	/**
	 * Set on the main thread when the timing bar finishes; the rank task's onPostExecute checks it
	 * so that the rank is acted on only after both animations.
	 */
	private boolean timingTimerFinished;

	private enum ACTION_BUTTON_TYPE {
		PLAY_AGAIN, UPGRADE_DIFFICULCY, CHOOSE_ANOTHER_SONG
	}

	/**
	 * Length in milliseconds of each bar animation; the two run back to back, so the full
	 * animation takes about 3 seconds.
	 */
	private static final int DURATION = 1500;

	@Override
	public void onAttach(Activity activity) {

		SimonLog.debug(TAG, ">> onAttach");

		this.activity = (FragmentActivity) activity;

		// False on the first attach and true on any later attach with the same arguments, because
		// this method writes the flag into the bundle further down.
		boolean resultApplied = getArguments().getBoolean(KEY_RESULT_APPLIED);
		if (!resultApplied) {
			GalmefenSettings.getInstance().incrementUserPlayCount();
		}

		hitRateSound = MediaPlayer.create(activity, R.raw.hit_rate_sound);
		timingSound = MediaPlayer.create(activity, R.raw.timing_sound);
		grantCoinsSound = MediaPlayer.create(activity, R.raw.bonus_sound);

		callBack = (OnGameActivityInterface) activity;

		Bundle params = getArguments();
		hitRatePercentage = params.getInt(KEY_HIT_RATE_PERCENTAGE);
		timingPercentage = params.getInt(KEY_TIMING_PERCENTAGE);
		totalScore = params.getInt(KEY_TOTAL_SCORE);
		receivedCoins = params.getInt(KEY_RECEIVED_COINS);
		// Average of the two percentages, truncated: hit rate 85 and timing 70 give 77.5, stored
		// as 77.
		resultPercentage = (int) ((timingPercentage + hitRatePercentage) / 2.0);
		songDifficulcy = (DifficultyLevel) params.get(KEY_DIFFICULCY);
		isTutorialMode = params.getBoolean(KEY_TUTORIAL);
		params.putBoolean(KEY_RESULT_APPLIED, true);

		String songUid = params.getString(KEY_SONG_UID);
		// Tutorial mode or the tutorial's own UID uses the built-in tutorial entry instead of a
		// catalog lookup.
		if (isTutorialMode || songUid.equals(getString(R.string.tutorial_uid))) {
			songEntry = CatalogSongEntry.TUTORIAL;
		} else {
			songEntry = GalmefenSettings.getInstance().getSongByUID(songUid);
		}

		canShowRank = GalmefenSettings.getInstance().canShowRank(
				hitRatePercentage, timingPercentage);

		// With an empty UID no score, rank, coin or highscore work starts, so highscoreObject
		// stays null.
		if (!Strings.isNullOrEmpty(songUid)) {
			// first, update scores

			MySongEntry mySongEntry = new MySongEntry.Builder(songUid)
					.setScore(totalScore).setLastplayDate(new Date())
					.setPaymentType(PaymentType.figureOut(songEntry)).create();

			// The song entry is always built, but it is stored only on the first attach.
			if (!resultApplied) {
				mySongEntry.updateSong();
			}

			if (canShowRank()) {

				// Logged-in users get their rank from the global highscore update itself;
				// anonymous users get it by scanning the leader list below.
				if (!GalmefenUser.isLoggedAnonymous()) {
					userPositionFuture = HighscoreTableWrapper
							.updateHighscoreGlobal(songUid);
				} else {

					// Single-thread pool for the one lookup; shutdown after submit lets that task
					// finish and then ends the thread.
					ExecutorService executor = Executors
							.newFixedThreadPool(1);
					userPositionFuture = executor
							.submit(new Callable<Integer>() {
								@Override
								public Integer call() {

									// Stays -1 when the query or the position lookup throws, which
									// processUserPositionResult treats as no rank.
									Integer result = -1;
									try {

										SimonLog.debug(songUid,
												">> query parse for user pos");
										// Fetches at most the top 1000 global entries, so a
										// position further down is not found by this scan.
										List<HighscoreItem> itemList = HighscoreTableWrapper
												.getLeaders(
														songUid,
														1000,
														TABLE_NAME.HighscoreGlobal);
										SimonLog.debug(songUid,
												"<< query parse for user pos");
										SimonLog.debug(songUid,
												">> setup user pos");
										int userPos = LeaderboardUtils
												.setupUserInHighscoreList(
														itemList, songUid);
										SimonLog.debug(songUid,
												"<< setup user pos:" + userPos);
										result = userPos;
									} catch (Exception e) {
										SimonLog.error(TAG, e.getMessage());
									}

									return result;
								}
							});

					executor.shutdown();
				}

				// Started only when a rank lookup was set up; it waits for the rank off the main
				// thread.
				waitForHighscoreResultsAsync();

			}

			// Subscribers earn no coins, and coins are added only on the first attach.
			if (!resultApplied && !SubscriptionsHelper.hasSubscription()) {
				BalanceHelper.addCoins(receivedCoins, "playSong");
			}

			// now, update highscores
			highscoreObject = HighscoreTableWrapper.updateHighscore(songUid);

		}

		// Needs songEntry, so it has to follow the song lookup above; the pictures build while the
		// user watches the animation.
		startCreatingShareImage();

		super.onAttach(activity);
	}

	@Override
	public void onDetach() {

		// First-run texts are chosen in initResultDependendViews, so the first-time flag is
		// cleared only when this screen goes away and the whole first results screen keeps the
		// first-run wording.
		if (GalmefenSettings.getInstance().isFirstTimeStart()) {
			GalmefenSettings.getInstance().setFirstTimePlayed();
		}

		// Cancelling the timers stops tick and finish callbacks from touching views and sounds
		// after the fragment leaves its activity.
		if (hitRateTimer != null) {
			hitRateTimer.cancel();
		}
		if (timingTimer != null) {
			timingTimer.cancel();
		}

		activity = null;

		// Players are released here, after the timers are cancelled; a later start on them throws
		// IllegalStateException, which the animation code ignores.
		hitRateSound.release();
		timingSound.release();
		grantCoinsSound.release();

		// Cancelling the rank task skips its onPostExecute, so no rank broadcast is sent after
		// detach.
		if (highscoreResultTask != null) {
			highscoreResultTask.cancel(true);
		}

		if (shareList != null) {
			shareList.dispose();
		}

		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UiLifecycleHelper handles the Facebook share dialog and needs each lifecycle call
		// forwarded, as the overrides below do.
		uiHelper = new UiLifecycleHelper(getActivity(), null);
		uiHelper.onCreate(savedInstanceState);
		AnalyticsWrapper.getAnalytics().trackScreen("Song end");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		afterSongView = inflater.inflate(R.layout.fragment_after_song,
				container, false);

		initViews();

		return afterSongView;
	}

	/**
	 * Looks up the shared views, fills in the results, builds the share menu, then wires the
	 * challenge and leaderboard buttons for normal play or for the tutorial.
	 */
	private void initViews() {
		timingProgessbar = (ProgressBar) afterSongView
				.findViewById(R.id.timing_progress_bar);
		hitRateProgressbar = (ProgressBar) afterSongView
				.findViewById(R.id.hit_rate_progress_bar);
		challengeFriend = (TextView) afterSongView
				.findViewById(R.id.challenge_friend);
		timingBadImage = (ImageView) afterSongView
				.findViewById(R.id.timing_bad_question);
		hitRateBadImage = (ImageView) afterSongView
				.findViewById(R.id.hit_rate_bad_question);

		initResultDependendViews();
		initShareList();

		View leaderBoards = afterSongView.findViewById(R.id.leaderboards);

		// In normal play the challenge button opens the share menu; in the tutorial the
		// leaderboards button is hidden but keeps its space, and the challenge button leads to
		// song selection instead.
		if (!isTutorialMode) {
			bindShareListTo(challengeFriend);
			leaderBoards.setOnClickListener(this);

		} else {

			leaderBoards.setVisibility(View.INVISIBLE);
			challengeFriend
					.setText(getString(R.string.after_song_button_good_professional));
			challengeFriend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callBack.onChooseAnotherSongClicked();
				}
			});
		}

	}

	/**
	 * Fills in the score, coin panel and bar look, then picks the result text and action button
	 * from resultPercentage, the difficulty and whether this is the first run.
	 */
	private void initResultDependendViews() {

		achievedScore = (TextView) afterSongView
				.findViewById(R.id.text_achieved_score);
		achievedScore.setText(getString(R.string.after_song_achieved_score,
				totalScore));
		performaceResult = (TextView) afterSongView
				.findViewById(R.id.text_performance_result);
		actionButton = (TextView) afterSongView
				.findViewById(R.id.action_button);

		if (!SubscriptionsHelper.hasSubscription()) {
			TextView achievedCoins = (TextView) afterSongView
					.findViewById(R.id.earned_coins);
			achievedCoins.setText(getString(R.string.after_song_received_coins,
					receivedCoins));
		} else {

			// subscribers earn no coins, so the earned coins panel is hidden
			View resultPanel = afterSongView.findViewById(R.id.result_panel);
			resultPanel.setVisibility(View.INVISIBLE);

		}

		// Below the minimum good rate a clickable question mark appears, whose toast explains the
		// weak result; exactly 100 swaps in the full-circle drawable.
		if (hitRatePercentage < GalmefenSettings.getInstance()
				.getMinimalGoodRatePercentage()) {
			hitRateBadImage.setOnClickListener(this);
			hitRateBadImage.setVisibility(View.VISIBLE);
		} else {
			hitRateBadImage.setVisibility(View.GONE);

			if (hitRatePercentage == 100) {
				hitRateProgressbar
						.setProgressDrawable(activity
								.getResources()
								.getDrawable(R.drawable.circle_progressbar_100));
			}
		}

		if (timingPercentage < GalmefenSettings.getInstance()
				.getMinimalGoodRatePercentage()) {
			timingBadImage.setOnClickListener(this);
			timingBadImage.setVisibility(View.VISIBLE);
		} else {
			timingBadImage.setVisibility(View.GONE);
			if (timingPercentage == 100) {
				timingProgessbar.setProgressDrawable(activity.getResources()
						.getDrawable(R.drawable.circle_progressbar_100));
			}
		}

		// Both branches use the same bands, only with different texts: under 50 or 50 to 79 offer
		// play again, 80 or more offers another song on ADVANCED and a harder difficulty
		// otherwise. For example, 77 gives play again and 85 on a lower level gives the upgrade.
		if (GalmefenSettings.getInstance().isFirstTimeStart()) {

			if (resultPercentage < 50) {
				performaceResult
						.setText(getString(R.string.after_song_score_result_text_bad_first_start));
				actionButton
						.setText(getString(R.string.after_song_button_bad_first_run));
				actionType = ACTION_BUTTON_TYPE.PLAY_AGAIN;
			} else if (resultPercentage < 80) {
				performaceResult
						.setText(getString(R.string.after_song_score_result_text_satisfactory_first_start));
				actionButton
						.setText(getString(R.string.after_song_button_satisfactory_first_run));
				actionType = ACTION_BUTTON_TYPE.PLAY_AGAIN;
			} else if (songDifficulcy == DifficultyLevel.ADVANCED) {
				// professional
				performaceResult
						.setText(getString(R.string.after_song_score_result_text_good_first_start));
				actionButton
						.setText(getString(R.string.after_song_button_good_professional));
				actionType = ACTION_BUTTON_TYPE.CHOOSE_ANOTHER_SONG;
			} else {
				// lower difficulties
				performaceResult
						.setText(getString(R.string.after_song_score_result_text_good_first_start));
				actionButton
						.setText(getString(R.string.after_song_button_good_first_run));
				actionType = ACTION_BUTTON_TYPE.UPGRADE_DIFFICULCY;
			}

		} else {

			if (resultPercentage < 50) {
				performaceResult
						.setText(getString(R.string.after_song_score_result_text_bad));
				actionButton.setText(getString(R.string.after_song_button_bad));
				actionType = ACTION_BUTTON_TYPE.PLAY_AGAIN;
			} else if (resultPercentage < 80) {
				performaceResult
						.setText(getString(R.string.after_song_score_result_text_satisfactory));
				actionButton
						.setText(getString(R.string.after_song_button_satisfactory));
				actionType = ACTION_BUTTON_TYPE.PLAY_AGAIN;
			} else if (songDifficulcy == DifficultyLevel.ADVANCED) {
				// professional
				performaceResult
						.setText(getString(R.string.after_song_score_result_text_good_professional));
				actionButton
						.setText(getString(R.string.after_song_button_good_professional));
				actionType = ACTION_BUTTON_TYPE.CHOOSE_ANOTHER_SONG;
			} else {
				// lower difficulties
				performaceResult
						.setText(getString(R.string.after_song_score_result_text_good));
				actionButton
						.setText(getString(R.string.after_song_button_good));
				actionType = ACTION_BUTTON_TYPE.UPGRADE_DIFFICULCY;
			}

		}

		// The tutorial always ends with play again, whatever the score band chose above.
		if (isTutorialMode) {
			actionButton.setText(getString(R.string.after_song_button_bad));
			actionType = ACTION_BUTTON_TYPE.PLAY_AGAIN;
		}

		actionButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (actionType == ACTION_BUTTON_TYPE.CHOOSE_ANOTHER_SONG) {
					callBack.onChooseAnotherSongClicked();
				} else if (actionType == ACTION_BUTTON_TYPE.PLAY_AGAIN) {
					callBack.onPlayAgainClicked();
				} else if (actionType == ACTION_BUTTON_TYPE.UPGRADE_DIFFICULCY) {
					callBack.onChooseAnotherDifficulcyClicked();
				}
			}
		});
	}

	/**
	 * Builds two chained countdown animations: hit rate runs first and its onFinish starts timing,
	 * whose onFinish handles the rank and coins.
	 */
	private void startTimer() {

		int update = 10;

		hitRateTimer = new CountDownTimer(DURATION, update) {
			public void onTick(long millisUntilFinished) {

				// Elapsed time as a share of DURATION: 600 ms left gives 900 elapsed and progress
				// 60; ticks past the player's percentage leave the bar as it is.
				long timeLeft = DURATION - millisUntilFinished;
				float curProgress = (timeLeft / (float) DURATION) * 100;
				if (curProgress <= hitRatePercentage) {
					hitRateProgressbar.setProgress((int) curProgress);
				}
			}

			public void onFinish() {

				// hit rate finished, start the timing animation
				hitRateProgressbar
						.setProgress((int) hitRatePercentage);

				timingTimer.start();

				// The sound plays only if there is something to fill; IllegalStateException from a
				// player in an unusable state is ignored so the animation goes on.
				if (timingPercentage > 0) {
					try {
						timingSound.start();
					} catch (IllegalStateException e) {
						// ignore
					}
				}
			}
		};

		timingTimer = new CountDownTimer(DURATION, update) {
			public void onTick(long millisUntilFinished) {
				long timeLeft = DURATION - millisUntilFinished;
				float curProgress = (timeLeft / (float) DURATION) * 100;
				if (curProgress <= timingPercentage) {
					timingProgessbar.setProgress((int) curProgress);
				}
			}

			public void onFinish() {

				timingTimerFinished = true;

				// If the rank task is already done, get returns its value at once; if it is still
				// running, the 2 ms timeout throws, is logged, and the task's onPostExecute
				// handles the rank later, since timingTimerFinished is now true.
				if (highscoreResultTask != null) {
					try {
						processUserPositionResult(highscoreResultTask.get(2,
								TimeUnit.MILLISECONDS));
					} catch (Exception e) {

						SimonLog.error(TAG, e.getMessage());
					}
				}

				timingProgessbar.setProgress((int) timingPercentage);

				// The balance broadcast tells the UI to redraw the coin count, which onAttach
				// already raised for a first-time result.
				if (receivedCoins > 0) {
					activity.sendBroadcast(new Intent(
							"action_update_balance_in_ui"));
					try {
						grantCoinsSound.start();
					} catch (IllegalStateException e) {
						// ignore
					}
				}
			}
		};
		// Only the hit rate timer starts here; the timing timer is started by its onFinish.
		hitRateTimer.start();

		if (hitRatePercentage > 0) {

			try {
				hitRateSound.start();
			} catch (IllegalStateException e) {
				// ignore
			}
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The animation runs only for a fresh view on an instance that has not shown it; any other
		// case just restores the action bar.
		if (savedInstanceState == null && !alreadyLoaded) {

			startTimer();

			alreadyLoaded = true;
		} else {
			restoreActionbar();
		}

		activity.getActionBar().setDisplayHomeAsUpEnabled(true);

		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Shows the action bar with a transparent background and a title "title / artist" with the
	 * title in bold: for a title "Intro", the bold span covers characters 0 to 5.
	 */
	private void restoreActionbar() {
		ActionBar actionBar = activity.getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		if (!actionBar.isShowing()) {
			actionBar.show();
		}
		String barText = songEntry.getSongTitle() + " / "
				+ songEntry.getSongArtist();

		SpannableString s = new SpannableString(barText);
		s.setSpan(new StyleSpan(Typeface.BOLD), 0,
				songEntry.getSongTitle().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		actionBar.setTitle(s);
		actionBar.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		actionBar.setSplitBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
	}

	/**
	 * Gives each menu item an action that waits off the main thread for the saved highscore
	 * record, then shares through Facebook, SMS or a general share with a challenge link built
	 * from the record's object ID.
	 */
	private void initShareList() {
		shareList = new ContextMenuList(activity);
		List<ShareItem> items = shareList.getItems();
		for (final ShareItem shareItem : items) {
			shareItem.setAction(new Action() {

				@Override
				public void execute() {

					new AsyncTask<Void, Void, ParseObject>() {

						@Override
						protected void onPreExecute() {
							LoadingActivity.startLoading(getActivity());
						}

						@Override
						protected ParseObject doInBackground(Void... params) {
							ParseObject parseObject = null;

							try {
								// Waits at most 2 seconds; a timeout, a failed save or a missing
								// future is logged and returns null, which later shares nothing.
								parseObject = highscoreObject.get(
										2, TimeUnit.SECONDS);
							} catch (Exception e) {
								SimonLog.error(TAG, e.getMessage());
							}

							return parseObject;
						}

						@Override
						protected void onPostExecute(ParseObject result) {
							// The loading screen is closed in every case, and sharing is skipped
							// if there is no record or the fragment has left its activity.
							LoadingActivity.finishLoading();

							if (result != null && isAdded()) {
								String challengeLink = getString(
										R.string.challenge_friend_link,
										result.getObjectId());
								String message = getString(
										R.string.share_message, songEntry
												.getSongArtist() + " "
												+ songEntry.getSongTitle(),
										totalScore);
								message += ("\n" + challengeLink);

								// Facebook gets the picture without the user; other general shares
								// pick the picture by the item's isSharePictureWithUser flag, and
								// SMS sends only text.
								if (shareItem.getType() == TYPE.FACEBOOK) {
									ShareAction.shareFB(getActivity(),
											uiHelper, shareImageFuture,
											totalScore + "", songEntry.getSongArtist(),
											songEntry.getSongTitle(),
											challengeLink);
								} else if (shareItem.getType() == TYPE.SMS) {
									ShareAction.startSmsIntent(message,
											getActivity());
								} else {
									AnalyticsWrapper
											.getAnalytics()
											.trackEvent(
													"Song end",
													"Challenge a Friend",
													shareItem
															.getType()
															.name()
															.toLowerCase(
																	Locale.US),
													0);

									ShareAction
											.shareGeneral(
													getActivity(),
													shareItem,
													shareItem
															.isSharePictureWithUser() ? shareImageWithUserFuture
															: shareImageFuture,
													message);
								}
							}
						}

					}.execute();

				}
			});
		}
	}

	/**
	 * Both tasks go to one single-thread executor, so the second picture is made only after the
	 * first.
	 */
	private void startCreatingShareImage() {
		Executor singleThreadExec = Executors.newSingleThreadExecutor();

		shareImageFuture = ((ExecutorService) singleThreadExec)
				.submit(new CreateSharePictureTask(String.valueOf(totalScore),
						songEntry.getSongTitle(), songEntry.getUID(), false));

		shareImageWithUserFuture = ((ExecutorService) singleThreadExec)
				.submit(new CreateSharePictureTask(String.valueOf(totalScore),
						songEntry.getSongTitle(), songEntry.getUID(), true));
	}

	/**
	 * Hooks the share menu to the view so that tapping it opens the menu, with auto adjustment on.
	 */
	private void bindShareListTo(View bindView) {
		shareList.setAutoAdjustment(true);

		shareList.addView(bindView);

	}

	@Override
	public void onClick(View v) {
		// Handles the two question-mark images, which show the hint toasts, and the leaderboards
		// button, which logs the tap and broadcasts a request to show this song's leaderboard.
		switch (v.getId()) {
		case R.id.hit_rate_bad_question:
			Toast.makeText(activity,
					getString(R.string.after_song_bad_hit_rate_message),
					Toast.LENGTH_LONG).show();
			break;
		case R.id.timing_bad_question:
			Toast.makeText(activity,
					getString(R.string.after_song_bad_timing_message),
					Toast.LENGTH_LONG).show();
			break;
		case R.id.leaderboards:
			// Log analytics leaderboards is clicked.
			AnalyticsWrapper.getAnalytics().trackEvent("Song end",
					"leaderboard button clicked", songEntry.getUID(), 0);

			Intent intent = new Intent("show_leaderboards_action");
			getActivity().sendBroadcast(intent.putExtra(KEY_SONG_UID, songEntry.getUID()));

			break;
		default:
			break;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		// Checked on every resume, but the referral broadcast goes out at most once, as set in
		// sendSongPlayedBroadcast.
		sendSongPlayedBroadcast();
	}

	private boolean canShowRank() {
		SimonLog.debug(TAG, ">> canShowRank:" + canShowRank);
		return canShowRank;
	}

	/**
	 * Waits for the rank on the thread pool and acts on it only if the timing animation has
	 * finished; otherwise the timing timer's onFinish fetches the result itself.
	 */
	private void waitForHighscoreResultsAsync() {

		if (userPositionFuture != null) {

			highscoreResultTask = new AsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {

					Integer userPos = null;

					try {
						SimonLog.debug(TAG, ">> wait for user pos in background");
						// Blocks only this background thread; a failed lookup leaves userPos null,
						// which onPostExecute ignores.
						userPos = userPositionFuture.get();
					} catch (Exception e) {
						SimonLog.error(TAG, e.getMessage());
					}
					return userPos;
				}

				// the result is shown only once the timing animation has finished
				@Override
				protected void onPostExecute(Integer result) {
					SimonLog.debug(TAG, "wait for user pos onPostexecute");
					if (result != null && timingTimerFinished) {

						SimonLog.debug(TAG,
								"wait for user pos onPostexecute, timingTimer finished");

						processUserPositionResult(result);
					} else {
						SimonLog.debug(TAG,
								"wait for user pos onPostexecute, timingTimer not finished");
					}
				}

			};

			// The thread pool executor lets this wait run at the same time as other AsyncTasks,
			// such as the share tasks.
			highscoreResultTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Turns a zero-based rank into either an open-leaderboard broadcast or a rank popup broadcast,
	 * depending on which of the two settings limits is larger.
	 */
	void processUserPositionResult(int userPos) {
		try {

			SimonLog.debug(TAG, "try get userPos");
			SimonLog.debug(TAG, "userPos:" + userPos);
			int maxScoreForPopup = GalmefenSettings.getInstance()
					.getMaxRankForRankPopup();
			int maxScore = GalmefenSettings.getInstance()
					.getMaxRankForGoToLeaderboard();

			// the user position is shown only if it is >= 0 and <= maxRank
			int maxRank = Math.max(maxScoreForPopup, maxScore);

			// -1 from a failed lookup and any rank past maxRank show nothing.
			if (userPos >= 0 && userPos <= maxRank) {

				// When both limits are equal, the leaderboard is opened rather than the popup.
				if (maxRank == maxScore) {
					// open the leaderboards
					Intent leaderboardIntent = new Intent("show_leaderboards_action");
					getActivity().sendBroadcast(leaderboardIntent.putExtra(KEY_SONG_UID,
							songEntry.getUID()));
				} else {

					Intent showLeaderboardDialog = new Intent("leaderboards_submit_clicked_action");

					showLeaderboardDialog.putExtra("songTitle", songEntry.getSongTitle());
					showLeaderboardDialog.putExtra("keyuid", songEntry.getUID());
					// Shown as one-based, so position 0 reads as rank 1.
					showLeaderboardDialog.putExtra("rank", userPos + 1);
					showLeaderboardDialog.putExtra("showFrom", "From song end");
					showLeaderboardDialog.putExtra("show_leaderboard_button", true);

					getActivity().sendBroadcast(showLeaderboardDialog);
				}

			}
		} catch (Exception e) {
			// Covers a detached fragment, where getActivity() returns null and the broadcast
			// throws.
			SimonLog.warning(TAG, e.getMessage());
		}
	}

	private void sendSongPlayedBroadcast() {
		SimonLog.debug(TAG, ">> sendSongPlayedBroadcast");
		// The referral broadcast is sent only once, after the user has more than one song in their
		// song list.
		if (!GalmefenSettings.getInstance().isGalmefenBroadcastSent()) {

			Set<MySongEntry> mySongs = GalmefenSettings.getInstance()
					.getMySongs();

			if (!DataUtils.isNullOrEmpty(mySongs) && mySongs.size() > 1) {
				activity.sendBroadcast(new Intent(
						"com.callavex.piano.referral.SONGPLAYED"));
				GalmefenSettings.getInstance().setGalmefenBroadcastSent();
				SimonLog.debug(TAG, "<> sendSongPlayedBroadcast sent");
			}
		} else {
			SimonLog.debug(TAG, "<> sendSongPlayedBroadcast already sent");
		}
		SimonLog.debug(TAG, "<< sendSongPlayedBroadcast");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the Facebook helper so a finished share dialog reports to this
		// callback, which only logs the outcome.
		uiHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookDialog.Callback() {
					@Override
					public void onError(PendingCall pendingCall,
							Exception error, Bundle data) {
						SimonLog.error(
								TAG,
								String.format("Dialog callback Error: %s",
										error.toString()));
					}

					@Override
					public void onComplete(PendingCall pendingCall, Bundle data) {
						SimonLog.debug(TAG, "Dialog callback SUCCESS");
					}
				});
	}
}
