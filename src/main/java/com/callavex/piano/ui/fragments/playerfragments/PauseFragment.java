/*
 * Pause menu for the player. Each button forwards to the host through OnGameActivityInterface and
 * then logs a matching PlayerEventsReporter event. The difficulty label shows the localized name
 * picked by the current difficulty's ordinal. The arrows and the label do not change that index
 * here; they ask the host to offer another difficulty. setDifficulty only affects the label if it
 * is called before onAttach, because that is where the index is computed.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.bi.reporters.PlayerEventsReporter;
import com.callavex.piano.ui.fragments.BaseFragment;

import zalmelor.PauseTextViewFactory;

import java.util.ArrayList;

/**
 * Pause menu fragment.
 */

public class PauseFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The connection to the activity
     */
    private OnGameActivityInterface mCallback;

    /**
     * Filled in ordinal order: beginner, intermediate, advanced, keyboard. A DifficultyLevel
     * ordinal of 4 or more would overflow this list in onCreateView.
     */
    private ArrayList<String> mTextToShow;
    private int mCurrentIndex;
    private DifficultyLevel mCurrentDifficulty = DifficultyLevel.BEGINNER;
    private PlayerEventsReporter mReporter;

    {
        // The instance initializer gives each fragment its own reporter before the constructor
        // body runs.
        mReporter = new PlayerEventsReporter();
    }

    public PauseFragment() {

        super();
    }

    public void setDifficulty(DifficultyLevel level){

        mCurrentDifficulty = level;
    }

    private void onHandleLeftArrowClicked() {

        mCallback.onChooseAnotherDifficultyClicked();

    }

    /**
     * This does the same as the left arrow; the direction is not passed to the host.
     */
    private void onHandleRightArrowClicked() {

        mCallback.onChooseAnotherDifficultyClicked();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnGameActivityInterface.
        mCallback = (OnGameActivityInterface)activity;
        mTextToShow = new ArrayList<>();
        mTextToShow.add(getString(R.string.pause_menu_level_beginner));
        mTextToShow.add(getString(R.string.pause_menu_level_intermediate));
        mTextToShow.add(getString(R.string.pause_menu_level_advanced));
        mTextToShow.add(getString(R.string.pause_menu_level_keyboard));
        // For example, INTERMEDIATE has ordinal 1, so the label shows the second string.
        mCurrentIndex = mCurrentDifficulty.ordinal();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // go to catalog:
            case R.id.done_btn:
                // Passes false as the host's flag when leaving for the catalog from the pause
                // menu.
                mCallback.onChooseAnotherSongClicked(false);
                mReporter.playerPauseQuit();
                break;

            // play the song again:
            case R.id.restart_btn:
                mCallback.onPlayAgainClicked();
                mReporter.playerPauseRestart();
                break;

            // resume the song:
            case R.id.play_btn:
                mCallback.onResumeClicked();
                mReporter.playerPauseResume();
                break;

            // The switcher, the label and the left arrow all share the left-arrow handling.
            case R.id.text_switcher:
            case R.id.choose_difficulty_text_view:
            case R.id.pause_arrow_left_btn:
                onHandleLeftArrowClicked();
                mReporter.playerDifficultyLevelClicked();
                break;

            case R.id.pause_arrow_right_btn:
                onHandleRightArrowClicked();
                mReporter.playerDifficultyLevelClicked();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_pause, container, false);
        final ImageView doneButton = (ImageView) rootView.findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);

        final ImageView playButton = (ImageView) rootView.findViewById(R.id.restart_btn);
        playButton.setOnClickListener(this);

        final ImageView resumeButton = (ImageView) rootView.findViewById(R.id.play_btn);
        resumeButton.setOnClickListener(this);

        final TextSwitcher points = (TextSwitcher) rootView.findViewById(R.id.text_switcher);
        final TextView text = (TextView) rootView.findViewById(R.id.choose_difficulty_text_view);
        text.setOnClickListener(this);
        // The factory must be set before setCurrentText, because the switcher needs its child
        // views to hold the text.
        points.setFactory(new PauseTextViewFactory(this));
        // mTextToShow and mCurrentIndex are already set because onAttach runs before onCreateView.
        points.setCurrentText(mTextToShow.get(mCurrentIndex));
        points.setOnClickListener(this);

        final ImageView blueLeftArrow = (ImageView) rootView.findViewById(R.id.pause_arrow_left_btn);
        blueLeftArrow.setOnClickListener(this);

        final ImageView blueRightArrow = (ImageView) rootView.findViewById(R.id.pause_arrow_right_btn);
        blueRightArrow.setOnClickListener(this);

        // Swallow touches on the pause screen
        rootView.setOnTouchListener((v, event) -> true);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }
}
