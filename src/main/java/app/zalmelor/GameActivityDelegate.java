/*
 * Gives the player fragment an implementation of the game activity interface by passing calls
 * through to the fragment's host activity. The one exception is onSongFinished, which goes to the
 * fragment's own static endSongWithScore. Getters return whatever the activity returns, and
 * arguments are passed on unchanged.
 */
package app.zalmelor;

import android.media.MediaPlayer;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;
import com.callavex.piano.ui.fragments.playerfragments.OnGameActivityInterface;
import com.callavex.piano.ui.widgets.playerwidgets.PlayScore;

public final class GameActivityDelegate implements OnGameActivityInterface {
    public final PianoKeyboardPlayerFragment fragment;
    public final OnGameActivityInterface activityDelegate;

    public GameActivityDelegate(PianoKeyboardPlayerFragment fragment) {
        this.fragment = fragment;
        // The activity is read and cast once, at construction. A host that does not implement the
        // interface throws ClassCastException here. A fragment without an activity leaves the
        // delegate null, so every forwarded call then throws NullPointerException.
        this.activityDelegate = (OnGameActivityInterface) fragment.getActivity();
    }

    @Override
    public DifficultyLevel getDifficultyLevel() {
        return activityDelegate.getDifficultyLevel();
    }

    @Override
    public GalmefenPianoGame getGDXGame() {
        return activityDelegate.getGDXGame();
    }

    @Override
    public void onResumeClicked() {
        activityDelegate.onResumeClicked();
    }

    @Override
    public void onPauseClicked() {
        activityDelegate.onPauseClicked();
    }

    @Override
    public void onChooseAnotherDifficultyClicked() {
        activityDelegate.onChooseAnotherDifficultyClicked();
    }

    @Override
    public void onChooseAnotherSongClicked(boolean originalClicked) {
        activityDelegate.onChooseAnotherSongClicked(originalClicked);
    }

    @Override
    public void onLearnThisSongClicked() {
        activityDelegate.onLearnThisSongClicked();
    }

    /**
     * Play again is forwarded as onPlayAgainClicked.
     */
    @Override
    public void onPlayAgainClicked() {
        activityDelegate.onPlayAgainClicked();
    }

    @Override
    public void onSongFinished(PlayScore playScore) {
        // This is the only call not sent to the activity; the score goes to the fragment instead.
        PianoKeyboardPlayerFragment.endSongWithScore(fragment, playScore);
    }

    @Override
    public void onTutorialFinished() {
        activityDelegate.onTutorialFinished();
    }

    @Override
    public void onAssetsLoaded(MidiPlayer player, GalmefenPianoGame game) {
        // The player and the game reach the activity exactly as received, with no checks.
        activityDelegate.onAssetsLoaded(player, game);
    }

    @Override
    public void onSongLoadingFailed() {
        activityDelegate.onSongLoadingFailed();
    }

    @Override
    public void onLevelChosen(DifficultyLevel level) {
        activityDelegate.onLevelChosen(level);
    }

    @Override
    public MidiPlayer getMidiPlayer() {
        return activityDelegate.getMidiPlayer();
    }

    @Override
    public MediaPlayer getVideoPlayer() {
        return activityDelegate.getVideoPlayer();
    }

    @Override
    public MediaPlayer createMediaPlayer() {
        return activityDelegate.createMediaPlayer();
    }

}
