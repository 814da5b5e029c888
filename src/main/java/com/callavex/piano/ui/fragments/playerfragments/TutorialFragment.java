/*
 * Drives a five-step piano tutorial inside a TutorialGameView: a welcome message, taps on one, two
 * and three notes, then an end message with note shadows from makeNoteShadowsRain. currentStep
 * holds the position, and performStep shows the screen for it. TutorialCallbackListener reacts
 * when the view reports a step done, and increaseStep moves forward, stopping at END. Timed moves
 * are posted on a WeakHandler bound to the main looper, so scheduled tasks run on the UI thread.
 * Music volume and three note sounds are set up on attach, and the activity must implement
 * OnGameActivityInterface.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import app.zalmelor.LogWriteTask;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.ui.fragments.BaseFragment;
import com.callavex.piano.ui.uiutils.WindowInsetsUtils;
import com.callavex.piano.ui.widgets.playerwidgets.TutorialGameView;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.GameViewEventsInterface;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.leff.midi.event.NoteOn;

import zalmelor.TutorialSkipListener;
import zalmelor.TutorialRunnable;

import java.lang.ref.WeakReference;

public class TutorialFragment extends BaseFragment {

    private static final String TAG = TutorialFragment.class.getSimpleName();

    /**
     * increaseStep walks these by ordinal, so their declared order is the tutorial's order.
     */
    public static enum TutorialSteps {WELCOME_MESSAGE, TAP_ONE_NOTE, TAP_TWO_NOTES, TAP_THREE_NOTES, END}

    /**
     * Set to WELCOME_MESSAGE in onAttach; every show and hide method reads it to pick its views.
     */
    private TutorialSteps currentStep;

    /**
     * Set after the first onViewCreated without saved state, so prepareView runs at most once per
     * instance and never on restore.
     */
    private boolean alreadyLoaded;
    private TextView skipTextView;
    private TextView welcomeTextView;
    private TextView welcomeTextViewDescription;
    private TextView endTextView;
    private TextView stepOneTextView;
    private TextView stepTwoTextView;
    private TextView stepThreeTextView;
    private View timeLineView;

    private ImageView oneFingerHandView;
    private ImageView twoFingersHandView;
    private ImageView threeFingersHandView;

    /**
     * Created in onCreateView on the main looper, so every delayed step task runs on the UI
     * thread.
     */
    private WeakHandler weakHandler;
    /**
     * Weak, so the fragment does not hold the activity alive; onDetach restores the volume stream
     * only if the activity can still be reached.
     */
    private WeakReference<Activity> activityLink;
    private OnGameActivityInterface gameActivityInterface;
    private TutorialGameView gameFieldView;

    /**
     * Pool and the sound ids returned by load; TutorialCallbackListener plays them by id when a
     * tap step completes.
     */
    private SoundPool soundPool;
    private int oneNoteSound;
    private int twoNotesSound;
    private int threeNotesSound;

    /*
     * Callback we give to GameView to communicate back
     */
    private TutorialGameView.TutorialCallback tutorialCallback;

    private View.OnClickListener onSkipClicked = new TutorialSkipListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        activityLink = new WeakReference<>(activity);
        try {
            // Music volume is set to three quarters of the stream maximum, truncated: a maximum of
            // 15 gives (int) 11.25 = 11. A SecurityException is logged and setup continues.
            AudioManager audioManager = (AudioManager) activity.getSystemService(activity.AUDIO_SERVICE);
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.75),
                    0
            );

            // Hardware volume keys then control the music stream for this activity; onDetach
            // resets this.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (SecurityException e) {
            GalmefenLog.error(TAG, e.getMessage(), e);
        }

        // The cast throws ClassCastException if the activity does not implement
        // OnGameActivityInterface.
        gameActivityInterface = (OnGameActivityInterface) activity;
        currentStep = TutorialSteps.WELCOME_MESSAGE;

        // Up to 3 sounds can play at once on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);

        // Each load starts decoding in the background and returns the id that play needs later.
        oneNoteSound = soundPool.load(activity, R.raw.one_note, 1);
        twoNotesSound = soundPool.load(activity, R.raw.two_notes, 1);
        threeNotesSound = soundPool.load(activity, R.raw.three_notes, 1);
        // Created here so it exists before onCreateView hands it to the game view.
        tutorialCallback = new TutorialCallbackListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new handler is made for each created view.
        weakHandler = new WeakHandler(Looper.getMainLooper());
        View rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);

        gameFieldView = (TutorialGameView) rootView.findViewById(R.id.game_view);
        // The callback is set first; the view's onSurfaceCreated through it starts the first step.
        gameFieldView.setTutorialCallback(tutorialCallback);
        gameFieldView.onSetLevel(DifficultyLevel.ADVANCED);
        // The tutorial reacts to its steps through tutorialCallback; these game view events are unused.
        gameFieldView.onSetGameViewEventsInterface(new GameViewEventsInterface() {
            @Override public void onPlay() {}
            @Override public void onPause() {}
            @Override public void onNoteClicked(NoteOn noteOn) {}
            @Override public void onSongFinished() {}
        });

        welcomeTextView = (TextView) rootView.findViewById(R.id.welcome_text_view);
        welcomeTextViewDescription = (TextView) rootView.findViewById(R.id.welcome_text_description);
        endTextView = (TextView) rootView.findViewById(R.id.end_text_view);

        oneFingerHandView = (ImageView) rootView.findViewById(R.id.hand_one_finger);
        twoFingersHandView = (ImageView) rootView.findViewById(R.id.hand_two_fingers);
        threeFingersHandView = (ImageView) rootView.findViewById(R.id.hand_three_fingers);

        stepOneTextView = (TextView) rootView.findViewById(R.id.step_one_text);
        stepTwoTextView = (TextView) rootView.findViewById(R.id.step_two_text);
        stepThreeTextView = (TextView) rootView.findViewById(R.id.step_three_text);

        skipTextView = (TextView) rootView.findViewById(R.id.skip_button);

        skipTextView.setOnClickListener(onSkipClicked);


        timeLineView = rootView.findViewById(R.id.timelineView);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeLineView.getLayoutParams();
        // Centres the timeline on the view's line position: a line position of 0.8 on a 2000-pixel
        // screen with a 40-pixel timeline gives a top margin of 1600 - 20 = 1580.
        layoutParams.topMargin = (int) (gameFieldView.getLinePosition() * getScreenHeight() - 0.5 * layoutParams.height);
        timeLineView.setLayoutParams(layoutParams);

        gameFieldView.setTimelineHeight(timeLineView.getHeight());

        getActivity().getWindowManager().getDefaultDisplay().getSize(new Point());
        TypedValue typedValue = new TypedValue();
        Resources resources = getResources();
        if (resources != null) {
            resources.getValue(R.dimen.line_position, typedValue, true);
            typedValue.getFloat();
        }

        WindowInsetsUtils.applySystemBarInsetsToContainer(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the reference to the detached activity; the game view is cleaned only if
        // onCreateView created it.
        gameActivityInterface = null;
        if (gameFieldView != null) gameFieldView.cleanupGameView();
        Activity activity = activityLink != null ? activityLink.get() : null;
        if (activity != null) {
            try {
                // Volume keys go back to the default stream type.
                activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full display height in pixels from the default display's metrics, used to place the
     * timeline.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Skipped when restoring from saved state or when the view is created a second time for
        // the same instance.
        if (savedInstanceState == null && !alreadyLoaded) {
            prepareView();
            alreadyLoaded = true;
        }

        super.onViewCreated(view, savedInstanceState);
    }

    private void prepareView() {
    }

    /**
     * Each tap-step method shows the current step's hand image and text, then starts the matching
     * animation in the game view; currentStep must already hold that step.
     */
    private void showTapOneNoteAnimation() {
        showStepImage();
        showStepText();
        gameFieldView.showTapOneNoteAnimation();
    }

    private void showTapTwoNotesAnimation() {
        showStepImage();
        showStepText();
        gameFieldView.showTapTwoNotesAnimation();
    }

    private void showTapThreeNotesAnimation() {
        showStepImage();
        showStepText();
        gameFieldView.showTapThreeNotesAnimation();
    }

    private void showWelcomeMessage() {
        // Two separate 1000 ms fade-ins; fill-after keeps both texts fully opaque once they end.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        Animation animation2 = new AlphaAnimation(0.0f, 1.0f);
        animation2.setDuration(1000);
        animation2.setFillAfter(true);
        welcomeTextView.setVisibility(View.VISIBLE);
        welcomeTextViewDescription.setVisibility(View.VISIBLE);
        welcomeTextViewDescription.startAnimation(animation);
        welcomeTextView.startAnimation(animation2);

        int switchStepDelayMs = 2500;
        // 2500 ms after the fade starts, a TutorialRunnable with code 2 runs on the main thread.
        weakHandler.postDelayed(new TutorialRunnable(TutorialFragment.this, 2), switchStepDelayMs);
    }

    private void showEndMessage() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // The end text fades in over 2500 ms while the skip button is removed from layout with
        // GONE.
        animation.setDuration(2500);
        animation.setFillAfter(true);
        skipTextView.setVisibility(View.GONE);
        endTextView.setVisibility(View.VISIBLE);
        endTextView.startAnimation(animation);

        gameFieldView.makeNoteShadowsRain();

        int rainTime = 2000;
        // A TutorialRunnable with code 1 follows 2000 ms after the note shadows start.
        weakHandler.postDelayed(new TutorialRunnable(TutorialFragment.this, 1), rainTime);

        // Errors from the score lookup or tracking are logged so they do not interrupt the end
        // screen.
        try {
            AnalyticsWrapper.getAnalytics().trackEvent("Tutorial", "Completed-Tutorial-song", "", gameFieldView.getScore().getScore());
        } catch (Exception e) {
            GalmefenLog.error(TAG, e.getMessage());
        }
    }

    private void showStepImage() {
        View view = null;
        // Only the three tap steps have a hand image; WELCOME_MESSAGE and END return with nothing
        // shown.
        switch (currentStep) {
            case TAP_ONE_NOTE:
                view = oneFingerHandView;
                break;
            case TAP_TWO_NOTES:
                view = twoFingersHandView;
                break;
            case TAP_THREE_NOTES:
                view = threeFingersHandView;
                break;
            default:
                // Does nothing
                return;
        }

        // The fade and the slide share the set's linear interpolator and both last 600 ms.
        AnimationSet animation = new AnimationSet(true);
        animation.setFillEnabled(true);
        animation.setInterpolator(new LinearInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);

        animation.addAnimation(alphaAnimation);

        // Slides in from two widths to the right: a 100-pixel view starts at offset 200 and ends
        // at 0.
        Animation translateAnimation = new TranslateAnimation(
                2 * view.getWidth(), 0, 0, 0);
        translateAnimation.setDuration(600);

        animation.addAnimation(translateAnimation);

        view.startAnimation(animation);

        view.setVisibility(View.VISIBLE);
    }

    private void showStepText() {
        View view = null;

        // Same step-to-view mapping as showStepImage, but for the instruction text.
        switch (currentStep) {
            case TAP_ONE_NOTE:
                view = stepOneTextView;
                break;
            case TAP_TWO_NOTES:
                view = stepTwoTextView;
                break;
            case TAP_THREE_NOTES:
                view = stepThreeTextView;
                break;
            default:
                // Does nothing
                return;
        }

        AnimationSet animation = new AnimationSet(true);
        animation.setFillEnabled(true);
        animation.setInterpolator(new LinearInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);

        animation.addAnimation(alphaAnimation);

        // Text slides in from the left, starting at minus two widths, the mirror of the hand
        // image.
        Animation translateAnimation = new TranslateAnimation(
                -2 * view.getWidth(), 0, 0, 0);
        translateAnimation.setDuration(600);

        animation.addAnimation(translateAnimation);

        view.startAnimation(animation);

        view.setVisibility(View.VISIBLE);
    }

    private void hideStepText() {
        View view = null;

        switch (currentStep) {
            case TAP_ONE_NOTE:
                view = stepOneTextView;
                break;
            case TAP_TWO_NOTES:
                view = stepTwoTextView;
                break;
            case TAP_THREE_NOTES:
                view = stepThreeTextView;
                break;
            default:
                // Does nothing
                return;
        }

        AnimationSet animation = new AnimationSet(true);
        animation.setFillEnabled(true);
        animation.setInterpolator(new LinearInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);

        animation.addAnimation(alphaAnimation);

        // Moves from its place to two widths to the left over 600 ms; INVISIBLE is set right after
        // the animation starts.
        Animation translateAnimation = new TranslateAnimation(
                0, -2 * view.getWidth(), 0, 0);
        translateAnimation.setDuration(600);

        animation.addAnimation(translateAnimation);

        view.startAnimation(animation);

        view.setVisibility(View.INVISIBLE);
    }

    private void hideStepImage() {
        View view = null;
        switch (currentStep) {
            case TAP_ONE_NOTE:
                view = oneFingerHandView;
                break;
            case TAP_TWO_NOTES:
                view = twoFingersHandView;
                break;
            case TAP_THREE_NOTES:
                view = threeFingersHandView;
                break;
            default:
                // Does nothing
                return;
        }

        AnimationSet animation = new AnimationSet(true);
        animation.setFillEnabled(true);
        animation.setInterpolator(new LinearInterpolator());

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(600);

        animation.addAnimation(alphaAnimation);

        // The hand image moves out to the right, two widths away.
        Animation translateAnimation = new TranslateAnimation(
                0, 2 * view.getWidth(), 0, 0);
        translateAnimation.setDuration(600);

        animation.addAnimation(translateAnimation);

        view.startAnimation(animation);

        view.setVisibility(View.INVISIBLE);
    }

    private void showTimelineHighlight() {
        // Two new image views get the highlight drawables and are passed to a LogWriteTask with
        // code 9 that runOnUiThread executes.
        ImageView highlightLeft = new ImageView(getContext());
        ImageView highlightRight = new ImageView(getContext());

        highlightLeft.setImageDrawable(getResources().getDrawable(R.drawable.blue_light));
        highlightRight.setImageDrawable(getResources().getDrawable(R.drawable.rice_x4));

        getActivity().runOnUiThread(new LogWriteTask(this, 9, highlightLeft, highlightRight));
    }

    private void performStep() {
        try {
            // Any Throwable from a step's display is caught and printed, so it does not reach the
            // callback or handler task that called performStep.
            switch (currentStep) {
                case WELCOME_MESSAGE:
                    showWelcomeMessage();
                    break;
                case TAP_ONE_NOTE:
                    showTapOneNoteAnimation();
                    break;
                case TAP_TWO_NOTES:
                    showTapTwoNotesAnimation();
                    break;
                case TAP_THREE_NOTES:
                    showTapThreeNotesAnimation();
                    break;
                case END:
                    showEndMessage();
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void switchStepAfterDelay(int delayMs) {
        // Posts a TutorialRunnable with code 0 after delayMs; completed tap steps use 1500 ms
        // through switchStepWithDelayFor.
        weakHandler.postDelayed(new TutorialRunnable(TutorialFragment.this, 0), delayMs);
    }

    /**
     * Static accessors used by the fragment's helper classes.
     */

    public static OnGameActivityInterface getGameActivityInterface(TutorialFragment tutorialFragment) {
        return tutorialFragment.gameActivityInterface;
    }

    public static TextView getWelcomeTextView(TutorialFragment tutorialFragment) {
        return tutorialFragment.welcomeTextView;
    }

    public static TextView getWelcomeTextViewDescription(TutorialFragment tutorialFragment) {
        return tutorialFragment.welcomeTextViewDescription;
    }

    public static void advanceStepFor(TutorialFragment tutorialFragment) {
        tutorialFragment.increaseStep();
    }

    private void increaseStep() {
        // Moves to the next ordinal, clamped at the last one: from TAP_THREE_NOTES (3) it reaches
        // END (4), and from END min(5, 4) keeps END.
        currentStep = TutorialSteps.values()[Math.min(currentStep.ordinal() + 1, TutorialSteps.values().length - 1)];
    }

    public static void performStepFor(TutorialFragment tutorialFragment) {
        tutorialFragment.performStep();
    }

    public static void hideStepImageFor(TutorialFragment tutorialFragment) {
        tutorialFragment.hideStepImage();
    }

    public static void hideStepTextFor(TutorialFragment tutorialFragment) {
        tutorialFragment.hideStepText();
    }

    public static void switchStepWithDelayFor(TutorialFragment tutorialFragment) {
        // Fixed 1500 ms gap between a completed tap step and the step switch.
        tutorialFragment.switchStepAfterDelay(1500);
    }

    public static void highlightTimelineFor(TutorialFragment tutorialFragment) {
        tutorialFragment.showTimelineHighlight();
    }

    public static SoundPool getSoundPool(TutorialFragment tutorialFragment) {
        return tutorialFragment.soundPool;
    }

    public static int getOneNoteSound(TutorialFragment tutorialFragment) {
        return tutorialFragment.oneNoteSound;
    }

    public static int getTwoNotesSound(TutorialFragment tutorialFragment) {
        return tutorialFragment.twoNotesSound;
    }

    public static int getThreeNotesSound(TutorialFragment tutorialFragment) {
        return tutorialFragment.threeNotesSound;
    }

    public static WeakHandler getWeakHandler(TutorialFragment tutorialFragment) {
        return tutorialFragment.weakHandler;
    }

    public static TutorialGameView.TutorialCallback getTutorialCallback(TutorialFragment tutorialFragment) {
        return tutorialFragment.tutorialCallback;
    }

    public static TutorialSteps getCurrentStep(TutorialFragment tutorialFragment) {
        return tutorialFragment.currentStep;
    }

    public static TutorialGameView getGameFieldView(TutorialFragment tutorialFragment) {
        return tutorialFragment.gameFieldView;
    }

    public static View getTimeLineView(TutorialFragment tutorialFragment) {
        return tutorialFragment.timeLineView;
    }

    /**
     * Shared so helper classes log under this fragment's class name.
     */
    public static String getLogTag() {
        return TAG;
    }
}
