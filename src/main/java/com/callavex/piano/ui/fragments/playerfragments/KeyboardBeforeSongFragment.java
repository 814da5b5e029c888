/*
 * Shows the song title and artist with beginner, intermediate, advanced and keyboard buttons, and
 * reports the pressed button before passing its level to the host through
 * OnGameActivityInterface.onLevelChosen. onAttach reads the song, its keyboard and voice flags and
 * four high scores from the arguments. onCreateView wires the buttons to a shared
 * LevelButtonTouchListener and greys out the keyboard button when the song has none. It also
 * schedules OkIndicatorPositioner 250 ms later on a main-looper WeakHandler. A headset-plug
 * receiver, registered between onResume and onPause, posts each plug change to the UI thread,
 * where handleHeadphonesImage updates the report builders, the reporter and the headphones banner.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.BeforeSongFragmentReporter;
import com.callavex.piano.ui.fragments.BaseFragment;
import com.callavex.piano.ui.widgets.HeadphonesStatusDrawable;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.analytics.bq.SongEndReportBuilder;
import com.callavex.piano.wrappers.analytics.bq.SongStartReportBuilder;
import zalmelor.LevelButtonTouchListener;
import zalmelor.OkIndicatorPositioner;

public class KeyboardBeforeSongFragment extends BaseFragment {

    /**
     * Argument keys; onAttach reads the name, artist, keyboard and voice entries through these and
     * the four high scores under literal keys.
     */
    public static final String KEY_SONG_NAME = "song_name";
    public static final String KEY_SONG_ARTIST = "song_artist";
    public static final String KEY_SONG_HAS_VOICE = "has_voice";
    public static final String KEY_SONG_HAS_KEYBOARD = "has_keyboard";
    public static final String KEY_HIGH_SCORE = "high_score";
    /**
     * False until the first onViewCreated without saved state; any later onViewCreated restyles
     * the action bar.
     */
    private boolean alreadyLoaded = false;
    private String songName;
    private String songArtist;
    private OnGameActivityInterface callBack;
    private ImageView headphonesImage;
    private TextView headphonesText;
    private View headphonesLayout;
    /**
     * Host reference held from onAttach until onDetach clears it; receiver registration and the
     * plug updates rely on it being set.
     */
    private Activity activity;
    private BroadcastReceiver headsetStateReceiver;
    private BeforeSongFragmentReporter reporter = new BeforeSongFragmentReporter();
    /**
     * Both are read in onAttach; hasKeyboard then decides in onCreateView whether the keyboard
     * button is active.
     */
    private boolean hasKeyboard;
    private boolean hasVoice;

    public boolean isHasKeyboard() {
        return hasKeyboard;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }
    /**
     * High scores for each level; Bundle.getInt yields 0 when a key is absent.
     */
    private int beginnerHighScore;
    private int intermediateHighScore;
    private int advancedHighScore;
    private int keyboardHighScore;

    /**
     * One listener shared by all level buttons, given this fragment when it is created.
     */
    private View.OnTouchListener buttonBackgroundTouchListener = new LevelButtonTouchListener(this);
    /**
     * Main-looper handler created in onCreateView, used for the delayed indicator placement and
     * for plug updates below the HONEYCOMB API level.
     */
    private WeakHandler weakHandler;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // getArguments must not be null here; missing booleans read as false and missing scores as
        // 0.
        Bundle data = getArguments();
        songName = data.getString(KEY_SONG_NAME);
        songArtist = data.getString(KEY_SONG_ARTIST);
        hasKeyboard = data.getBoolean(KEY_SONG_HAS_KEYBOARD);
        hasVoice = data.getBoolean(KEY_SONG_HAS_VOICE);
        beginnerHighScore = data.getInt("highestScoreBeginner");
        intermediateHighScore = data.getInt("highestScoreIntermediate");
        advancedHighScore = data.getInt("highestScoreAdvanced");
        keyboardHighScore = data.getInt("highestScoreKeyboard");
        // The host must implement OnGameActivityInterface, or this cast throws a
        // ClassCastException.
        callBack = (OnGameActivityInterface) activity;

        reporter.prePlayerSettings(true, true);
        reporter.prePlayerDisplayed();
        this.activity = getActivity();
    }

    private void restoreActionbar() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        actionBar.setSplitBackgroundDrawable(getResources().getDrawable(R.color.transparent));
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        reporter.biContext(BI.ContextField.BEFORE_PLAYER);
        weakHandler = new WeakHandler(Looper.getMainLooper());
        // Only a request; the runtime may choose not to collect.
        Runtime.getRuntime().gc();

        View v = inflater.inflate(R.layout.fragment_before_song2, container, false);

        TextView songNameText = (TextView) v.findViewById(R.id.song_title);

        TextView songArtistText = (TextView) v.findViewById(R.id.song_author);

        songNameText.setText(songName);
        songArtistText.setText(songArtist);

        v.findViewById(R.id.beginner_button).setOnTouchListener(buttonBackgroundTouchListener);
        v.findViewById(R.id.intermediate_button).setOnTouchListener(buttonBackgroundTouchListener);
        v.findViewById(R.id.advanced_button).setOnTouchListener(buttonBackgroundTouchListener);
        View keyboardView = v.findViewById(R.id.keyboard_button);
        // Without a keyboard part, the keyboard button gets no listener. Its title switches to the
        // "soon" text, shifted down 5 pixels, its image is tinted grey, and the "or" label and OK
        // image are hidden.
        if (isHasKeyboard()) {
            keyboardView.setOnTouchListener(buttonBackgroundTouchListener);
        } else {
            TextView keyboardTitle = (TextView) v.findViewById(R.id.keyboard_button_title_text);
            keyboardTitle.setText(R.string.before_song_play_keyboard_soon);
            keyboardTitle.setTranslationY(5f);
            ((ImageView) v.findViewById(R.id.keyboard_button_image)).setColorFilter(Color.GRAY);
            ((TextView) v.findViewById(R.id.or_text)).setVisibility(View.INVISIBLE);
            ((ImageView) v.findViewById(R.id.keyboard_ok_button_image)).setVisibility(View.GONE);
        }

        headphonesLayout = v.findViewById(R.id.headphones_layout);
        headphonesImage = (ImageView) headphonesLayout.findViewById(R.id.headphones_img);
        headphonesText = (TextView) headphonesLayout.findViewById(R.id.headphones_text);

        // The plug check changes views, so it is wrapped in a runnable for the UI thread. It acts
        // only when the "state" extra (1 plugged, 0 unplugged) matches
        // DataUtils.isHeadPhonesConnected.
        headsetStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    Runnable updateRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (state == 1 && DataUtils.isHeadPhonesConnected()) {
                                applyHeadphonesState(KeyboardBeforeSongFragment.this, true);
                            } else if (state == 0 && !DataUtils.isHeadPhonesConnected()) {
                                applyHeadphonesState(KeyboardBeforeSongFragment.this, false);
                            }
                        }
                    };
                    // At or above the HONEYCOMB API level the update goes through the activity,
                    // below it through weakHandler; either way activity must still be set.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        activity.runOnUiThread(updateRunnable);
                    } else {
                        weakHandler.post(updateRunnable);
                    }
                }
            }
        };
        // Sets the initial banner from the current headphones state, now that the banner views are
        // bound.
        handleHeadphonesImage(DataUtils.isHeadPhonesConnected());

        AnalyticsWrapper.getAnalytics().trackScreen("Before Song");

        // Schedules OkIndicatorPositioner with this fragment and the root view 250 ms after the
        // view is built, rather than during creation.
        weakHandler.postDelayed(new OkIndicatorPositioner(this, v), 250);

        return v;
    }

    /**
     * Places the indicator over the top-right corner of the anchor button and grows it in with a
     * bounce; both ids must exist under v. For an anchor rect with left 200, width 300 and top 400
     * and a 60×50 indicator, x = 200 + 300 - 40 = 460, and y = 400 - 50/3 = 400 - 16 = 384,
     * because the height is divided as an int.
     */
    public void positionOkIndicators(View v, int anchorBtnId, int okIndicatorId) {

        final View anchorBtn = v.findViewById(anchorBtnId);
        final View okIndicator = v.findViewById(okIndicatorId);

        Rect rectangle= new Rect();
        anchorBtn.getGlobalVisibleRect(rectangle);
        int x = rectangle.left;
        okIndicator.setX(x + rectangle.width() - okIndicator.getWidth() / 1.5f);
        okIndicator.setY(rectangle.top - okIndicator.getHeight() / 3);
        okIndicator.requestLayout();

        // Starts at 10% scale before it becomes visible, so it never shows at full size before the
        // animation runs.
        okIndicator.setScaleX(0.1f);
        okIndicator.setScaleY(0.1f);
        okIndicator.setVisibility(View.VISIBLE);

        // Both axes grow from 0.1 to 0.8 over 550 ms, once, ending with a bounce.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.1f, 0.8f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.1f, 0.8f);

        ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(okIndicator, scaleXHolder, scaleYHolder);
        animation.setInterpolator(new BounceInterpolator());
        animation.setDuration(550);
        animation.setRepeatCount(0);
        animation.start();
    }

    /**
     * Resets the button to its normal background, reports the button for its level, then tells the
     * host; a level outside the four cases is still passed on, just without a report.
     */
    public void onClickLevelButton(final View view, final DifficultyLevel level) {
        view.setBackground(getResources().getDrawable(R.drawable.before_button_background));
        switch (level) {
            case BEGINNER:
                reporter.beginnerClicked();
                break;
            case INTERMEDIATE:
                reporter.intermediateClicked();
                break;
            case ADVANCED:
                reporter.advancedClicked();
                break;
            case KEYBOARD:
                reporter.keyboardClicked();
                break;
        }
        callBack.onLevelChosen(level);
    }

    /**
     * Pushes the flag to both report builders and the reporter first. It then updates the banner
     * only once onCreateView has bound its views: the connected icon and text, or the visible
     * banner with the recommendation.
     */
    private void handleHeadphonesImage(boolean b) {
        SongStartReportBuilder.getInstance().setHeadphonesConnected(b);
        SongEndReportBuilder.getInstance().setHeadphonesConnected(b);
        reporter.setHeadphonesConnected(b);
        if (b) {
            if (headphonesLayout != null) {

                headphonesImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_headphones_connected));
                headphonesText.setText(R.string.headphones_connected);
            }
        } else {

            if (headphonesLayout != null && headphonesImage != null) {
                headphonesLayout.setVisibility(View.VISIBLE);
                headphonesText.setText(R.string.headphones_recommended);
                headphonesImage.setImageDrawable(HeadphonesStatusDrawable.getDrawable(activity));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {

        // The first creation without saved state only records the load; a restored state or a
        // later view creation restyles the action bar.
        if (savedInstanceState == null && !alreadyLoaded) {
            alreadyLoaded = true;
        } else {
            restoreActionbar();
        }
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume, so it only receives broadcasts while
        // resumed.
        activity.unregisterReceiver(headsetStateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver already exists here, since onCreateView runs before onResume.
        activity.registerReceiver(headsetStateReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    /**
     * Returns the image resource with a blurred outer glow, or null if decoding or drawing throws.
     * The result is 30 pixels wider and taller than the source, 15 on each side, so a 100×80 image
     * gives 130×110 with the image drawn at (15,15).
     */
    public Bitmap setGlow(int resourceId) {
        final int GlowColor = Color.rgb(0, 192, 200);
        final Bitmap bitmap;
        Bitmap bmp = null;
        try {
            bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            // The alpha mask carries only the image's shape; drawn with the blurred paint it
            // becomes the glow, and the original image is drawn over it.
            final Bitmap glow = bitmap.extractAlpha();

            final Paint paint = new Paint();
            paint.setColor(GlowColor);
            // Outer blur of radius 15, matching the 15-pixel margin around the image.
            final BlurMaskFilter filter = new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER);
            paint.setMaskFilter(filter);
            final int w = bitmap.getWidth() + 30;
            final int h = bitmap.getHeight() + 30;
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(bmp);
            c.drawBitmap(glow, 15, 15, paint);
            c.drawBitmap(bitmap, 15, 15, null);
        } catch (final Exception e) {
            // Any failure, including a null decode result, is caught and leaves bmp null.
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Static route from the headset receiver to the private handler of the given fragment; s must
     * not be null.
     */
    public static void applyHeadphonesState(KeyboardBeforeSongFragment s, boolean b) {
        s.handleHeadphonesImage(b);
    }

    /**
     * Only affects later isHasKeyboard calls; the button setup already done in onCreateView is not
     * redone.
     */
    public void setHasKeyboard(boolean hasKeyboard) {
        this.hasKeyboard = hasKeyboard;
    }

    /**
     * Static accessors for the scores read in onAttach; each is 0 if its argument was missing.
     */
    public static int getBeginnerHighScore(KeyboardBeforeSongFragment s) {
        return s.beginnerHighScore;
    }
    public static int getIntermediateHighScore(KeyboardBeforeSongFragment s) {
        return s.intermediateHighScore;
    }
    public static int getAdvancedHighScore(KeyboardBeforeSongFragment s) {
        return s.advancedHighScore;
    }
    public static int getKeyboardHighScore(KeyboardBeforeSongFragment s) {
        return s.keyboardHighScore;
    }
}
