/*
 * Shows the song title and artist with three difficulty buttons sized from the screen width, and
 * hands the chosen level to the host activity through OnGameActivityInterface.onLevelChosen.
 * onAttach reads the song from the arguments and keeps the host. onCreateView builds the buttons,
 * binds the headphones views and creates a headset-plug receiver, which onResume registers and
 * onPause unregisters. Button touches go through onTouch, which swaps pressed and normal
 * backgrounds and picks a level when a press is released inside its button. Headphone state flows
 * through handleHeadphonesImage into the start and end report builders, the event reporter and the
 * headphones banner.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.bi.reporters.PlayerEventsReporter;
import com.callavex.piano.ui.fragments.BaseFragment;
import com.callavex.piano.ui.uiutils.ColorTool;
import com.callavex.piano.ui.widgets.HeadphonesStatusDrawable;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.analytics.bq.SongEndReportBuilder;
import com.callavex.piano.wrappers.analytics.bq.SongStartReportBuilder;

/**
 * The empty onClick means no click listener is ever attached; every level button is driven only by
 * onTouch.
 */
public class BeforeSongFragment extends BaseFragment
        implements View.OnClickListener, View.OnTouchListener {

    /**
     * Argument keys for this fragment's bundle; onAttach reads only KEY_SONG_NAME and
     * KEY_SONG_ARTIST, so those two must be in the bundle before attachment.
     */
    public static final String KEY_SONG_NAME = "song_name";
    public static final String KEY_SONG_ARTIST = "song_artist";
    public static final String KEY_SONG_HAS_VOICE = "has_voice";
    public static final String KEY_SONG_HAS_KEYBOARD = "has_keyboard";
    public static final String KEY_SONG_TUTORIAL = "is_tutorial";
    public static final String KEY_HIGH_SCORE = "high_score";
    /**
     * False until the first onViewCreated without saved state; any later onViewCreated restyles
     * the action bar instead.
     */
    private boolean alreadyLoaded = false;
    private String songName;
    private String songArtist;
    /**
     * The host activity, cast in onAttach; it receives the level picked in onTouch.
     */
    private OnGameActivityInterface callBack;
    /**
     * The three level buttons are found in onCreateView and compared by identity in onTouch to
     * tell which one was touched.
     */
    private View beginnerView;
    private View intermediateView;
    private View advancedView;
    /**
     * Spacers beside the intermediate button, given 0.8 of a button width in onCreateView.
     */
    private View leftSpaceView;
    private View rightSpaceView;
    private ColorTool colorTool;
    /**
     * Headphones banner views; they are null until onCreateView binds them, which is why
     * handleHeadphonesImage checks for null before using them.
     */
    private ImageView headphonesImage;
    private TextView headphonesText;
    private View headphonesLayout;
    /**
     * Host reference kept from onAttach to onDetach; onPause, onResume and restoreActionbar use
     * it, so they rely on it being set.
     */
    private Activity activity;
    /**
     * Headset-plug listener built in onCreateView and registered only between onResume and
     * onPause.
     */
    private BroadcastReceiver headsetStateReceiver;

    /**
     * Receives the headphones state alongside the two report builder singletons.
     */
    private PlayerEventsReporter reporter = new PlayerEventsReporter();
    /**
     * Static route from the headset receiver to the private handler of the given fragment; s must
     * not be null.
     */
    public static void applyHeadphonesState(BeforeSongFragment s,boolean b){
        s.handleHeadphonesImage(b);
    }
    /**
     * Pushes the flag to both report builders and the reporter before any view work, so reports
     * stay current even when the banner views are not bound yet.
     */
    private void handleHeadphonesImage(boolean b){
        SongStartReportBuilder.getInstance().setHeadphonesConnected(b);
        SongEndReportBuilder.getInstance().setHeadphonesConnected(b);
        reporter.setHeadphonesConnected(b);
        // Connected: swap in the connected icon and text; the banner's visibility is left as it
        // was.
        if (b) {
            if (headphonesLayout != null) {

                headphonesImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ic_headphones_connected));
                headphonesText.setText(R.string.headphones_connected);
            }
        } else {

            // Disconnected: make the banner visible with the recommendation text and the status
            // drawable built for the held activity.
            if (headphonesLayout != null && headphonesImage != null) {
                headphonesLayout.setVisibility(View.VISIBLE);
                headphonesText.setText(R.string.headphones_recommended);
                headphonesImage.setImageDrawable(HeadphonesStatusDrawable.getDrawable(activity));
            }
        }
    }
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        colorTool = new ColorTool();
        // The arguments bundle must have been set, or the getString calls below throw a
        // NullPointerException.
        Bundle data = getArguments();
        songName = data.getString(KEY_SONG_NAME);
        songArtist = data.getString(KEY_SONG_ARTIST);
        // The host must implement OnGameActivityInterface, or this cast throws a
        // ClassCastException.
        callBack = (OnGameActivityInterface) activity;
        this.activity = getActivity();
    }

    /**
     * Hides the title, shows the up arrow and makes the support action bar and its split bar
     * transparent; the host must be an AppCompatActivity that has a support action bar.
     */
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

        View v = inflater.inflate(R.layout.fragment_before_song, container, false);

        beginnerView = v.findViewById(R.id.beginner_view);
        intermediateView = v.findViewById(R.id.intermediate_view);
        advancedView = v.findViewById(R.id.advanced_view);
        leftSpaceView = v.findViewById(R.id.intermediate_leftSpaceView);
        rightSpaceView = v.findViewById(R.id.intermediate_rightSpaceView);

        RelativeLayout.LayoutParams beginnerLayout = (RelativeLayout.LayoutParams) beginnerView.getLayoutParams();
        RelativeLayout.LayoutParams intermediateLayout = (RelativeLayout.LayoutParams) intermediateView.getLayoutParams();
        RelativeLayout.LayoutParams advancedLayout = (RelativeLayout.LayoutParams) advancedView.getLayoutParams();
        RelativeLayout.LayoutParams leftLayout = (RelativeLayout.LayoutParams) leftSpaceView.getLayoutParams();
        RelativeLayout.LayoutParams rightLayout = (RelativeLayout.LayoutParams) rightSpaceView.getLayoutParams();

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Each button is 18% of the display width and 1.3 times as tall as it is wide; on a
        // 1080-pixel-wide display, width = (int) 194.4 = 194 and height = (int) 252.2 = 252.
        int width = (int) (size.x * 0.18);
        int height = (int) (width * 1.3);

        beginnerLayout.width = width;
        beginnerLayout.height = height;

        intermediateLayout.width = width;
        intermediateLayout.height = height;

        advancedLayout.width = width;
        advancedLayout.height = height;

        // Spacers get 80% of a button width, 155 pixels in the 1080 example.
        leftLayout.width = (int)(width*0.8);
        rightLayout.width = (int)(width*0.8);

        // Setting the params again makes each button request a new layout at its new size.
        beginnerView.setLayoutParams(beginnerLayout);
        intermediateView.setLayoutParams(intermediateLayout);
        advancedView.setLayoutParams(advancedLayout);

        TextView songNameText = (TextView) v.findViewById(R.id.song_title);

        TextView songArtistText = (TextView) v.findViewById(R.id.song_author);

        songNameText.setText(songName);
        songArtistText.setText(songArtist);

        // headphones_layout must exist in the inflated layout, since its children are looked up
        // directly on it.
        headphonesLayout = v.findViewById(R.id.headphones_layout);
        headphonesImage = (ImageView) headphonesLayout.findViewById(R.id.headphones_img);
        headphonesText = (TextView)headphonesLayout.findViewById(R.id.headphones_text);

        // Each level button sends its touches to onTouch; returning true there on ACTION_DOWN
        // keeps the rest of the gesture coming.
        if(beginnerView != null) {
            beginnerView.setOnTouchListener(this);
        }

        if(intermediateView != null) {
            intermediateView.setOnTouchListener(this);
        }

        if(advancedView != null) {
            advancedView.setOnTouchListener(this);
        }

        AnalyticsWrapper.getAnalytics().trackScreen("Before Song");
        // Acts on the ACTION_HEADSET_PLUG "state" extra (1 plugged, 0 unplugged) only when
        // DataUtils.isHeadPhonesConnected agrees with it; a broadcast that disagrees leaves the
        // banner unchanged.
        headsetStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("state")){
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1 && DataUtils.isHeadPhonesConnected()) {
                       applyHeadphonesState(BeforeSongFragment.this,true);
                    } else if (state == 0 && !DataUtils.isHeadPhonesConnected()) {
                        applyHeadphonesState(BeforeSongFragment.this,false);
                    }
                }
            }
        };
        // Sets the initial banner from the current headphones state, now that the banner views are
        // bound.
        handleHeadphonesImage(DataUtils.isHeadPhonesConnected());
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {

        // The first creation without saved state only records that the view was loaded; a restored
        // state or a later view creation restyles the action bar.
        if (savedInstanceState == null && !alreadyLoaded) {
            alreadyLoaded = true;
        }
        else {
            restoreActionbar();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch(motionEvent.getAction()){
            // Press: show the pressed background on whichever level button was touched.
            case MotionEvent.ACTION_DOWN:
                if(view == beginnerView){
                    beginnerView.setBackground(getResources().getDrawable(R.drawable.before_button_background_pressed));

                    return true;
                } else if(view == intermediateView){
                    intermediateView.setBackground(getResources().getDrawable(R.drawable.before_button_background_pressed));

                    return true;
                } else if(view == advancedView){
                    advancedView.setBackground(getResources().getDrawable(R.drawable.before_button_background_pressed));
                    return true;
                }

                return false;

            // Release: getX and getY are relative to the view, so adding its left and top moves
            // the point into the parent coordinates of its bounds. With bounds (100,50)-(294,302),
            // a release at (20,30) tests (120,80), which is inside, so the level is chosen. A
            // release at x = -5 tests 95, which is outside, and ends in return false.
            case MotionEvent.ACTION_UP:
                if(view == beginnerView) {
                    Rect beginnerRect = new Rect(beginnerView.getLeft(), beginnerView.getTop(),
                            beginnerView.getRight(), beginnerView.getBottom());
                    if (beginnerRect.contains(beginnerView.getLeft() + (int) motionEvent.getX(), beginnerView.getTop() + (int) motionEvent.getY())) {

                        callBack.onLevelChosen(DifficultyLevel.BEGINNER);
                        return true;
                    }
                } else if(view == intermediateView) {
                    Rect intermediateRect = new Rect(intermediateView.getLeft(), intermediateView.getTop(),
                            intermediateView.getRight(), intermediateView.getBottom());
                    if (intermediateRect.contains(intermediateView.getLeft() + (int) motionEvent.getX(), intermediateView.getTop() + (int) motionEvent.getY())) {

                        callBack.onLevelChosen(DifficultyLevel.INTERMEDIATE);
                        return true;
                    }
                } else if(view == advancedView) {
                    Rect advancedRect = new Rect(advancedView.getLeft(), advancedView.getTop(),
                            advancedView.getRight(), advancedView.getBottom());
                    if (advancedRect.contains(advancedView.getLeft() + (int) motionEvent.getX(), advancedView.getTop() + (int) motionEvent.getY())) {

                        callBack.onLevelChosen(DifficultyLevel.ADVANCED);
                        return true;
                    }
                } else {
                    // a release on any other view shows all level buttons as pressed
                    beginnerView.setBackground(getResources().getDrawable(R.drawable.before_button_background_pressed));
                    intermediateView.setBackground(getResources().getDrawable(R.drawable.before_button_background_pressed));
                    advancedView.setBackground(getResources().getDrawable(R.drawable.before_button_background_pressed));
                    return true;
                }

                return false;

            // Drag: once the finger leaves a button, its normal background comes back; a release
            // there then fails the same bounds test, so no level is chosen.
            case MotionEvent.ACTION_MOVE:
                if(view == beginnerView) {
                    Rect beginnerRect = new Rect(beginnerView.getLeft(), beginnerView.getTop(),
                            beginnerView.getRight(), beginnerView.getBottom());
                    if (!beginnerRect.contains(beginnerView.getLeft() + (int) motionEvent.getX(), beginnerView.getTop() + (int) motionEvent.getY())) {
                        beginnerView.setBackground(getResources().getDrawable(R.drawable.before_button_background));
                    }
                } else if(view == intermediateView) {
                    Rect intermediateRect = new Rect(intermediateView.getLeft(), intermediateView.getTop(),
                            intermediateView.getRight(), intermediateView.getBottom());
                    if (!intermediateRect.contains(intermediateView.getLeft() + (int) motionEvent.getX(), intermediateView.getTop() + (int) motionEvent.getY())) {
                        intermediateView.setBackground(getResources().getDrawable(R.drawable.before_button_background));
                    }
                } else if(view == advancedView){
                    Rect advancedRect = new Rect(advancedView.getLeft(), advancedView.getTop(),
                            advancedView.getRight(), advancedView.getBottom());
                    if (!advancedRect.contains(advancedView.getLeft() + (int) motionEvent.getX(), advancedView.getTop() + (int) motionEvent.getY())) {

                        advancedView.setBackground(getResources().getDrawable(R.drawable.before_button_background));
                    }
                }

                return false;

        }

        return false;
    }

    /**
     * Unregisters the receiver registered in onResume, so it only receives broadcasts while the
     * fragment is resumed.
     */
    @Override
    public void onPause(){
        super.onPause();
        activity.unregisterReceiver(headsetStateReceiver);
    }

    @Override
    public void onResume(){
        super.onResume();
        activity.registerReceiver(headsetStateReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public void onDetach() {
        // onPause, which unregisters the receiver, has already run by the time onDetach clears the
        // host.
        activity = null;
        super.onDetach();
    }
}
