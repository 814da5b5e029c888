/*
 * Shows a loading screen while a song is prepared for the player, then starts that preparation in
 * the background. Arguments read in onAttach (mode and song) and onViewCreated (difficulty) fill
 * the fields, onCreateView builds the views, and prepareSong then starts a PrepareGameFieldTask.
 * The task gets a MidiLoadProgressListener built from this fragment, which reads its state through
 * the static accessors. The lifecycle order matters: prepareSong needs mSongToPlay, mLevel and
 * mDownloadText, all set by the earlier callbacks.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.ui.fragments.BaseFragment;
import com.callavex.piano.utils.tasks.PrepareGameFieldTask;
import com.callavex.piano.wrappers.CatalogSongEntry;

public class LoadingFragment extends BaseFragment{

    public static final String TAG = "LoadingFragment";

    private ProgressBar mLoadProgress;
    private DifficultyLevel mLevel;
    private TextView mDownloadText;
    private CatalogSongEntry mSongToPlay;
    private WeakHandler mHandler;
    private PianoGameFragment.MODE mMode;

    private OnGameActivityInterface mActivity;

    // Accessors used by MidiLoadProgressListener
    public static OnGameActivityInterface getGameActivityInterface(LoadingFragment fragment) {
        // After onDetach this returns null, so a listener running late must be ready for a missing
        // host.
        return fragment.mActivity;
    }

    public static ProgressBar getLoadProgress(LoadingFragment fragment) {
        return fragment.mLoadProgress;
    }

    public static PianoGameFragment.MODE getPlayMode(LoadingFragment fragment) {
        return fragment.mMode;
    }

    public static CatalogSongEntry getSongToPlay(LoadingFragment fragment) {
        return fragment.mSongToPlay;
    }

    public static WeakHandler getWeakHandler(LoadingFragment fragment) {
        return fragment.mHandler;
    }

    public static String getDensityName(LoadingFragment fragment, DisplayMetrics metrics) {
        return fragment.getDensity(metrics);
    }

    /**
     * Maps the screen density to a folder-style suffix; any density other than medium, xhigh,
     * xxhigh or xxxhigh (for example ldpi or tvdpi) becomes "hdpi", and on a tablet that becomes
     * "hdpi-large".
     */
    private String getDensity(DisplayMetrics metrics) {
        String density;
        GalmefenApplication application = GalmefenApplication.getInstance();
        Resources resources = application.getResources();

        switch(metrics.densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                density = "mdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                density = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                density = "xxxhdpi";
                break;
            default:
                density = "hdpi";
                // The tablet flag is checked only in the fallback, so an xhdpi tablet still yields
                // plain "xhdpi".
                if (resources.getBoolean(R.bool.isTablet)) {
                    density = density + "-large";
                }
        }
        return density;
    }

    private void prepareSong(){

        // Preload the keyboard drawables
        GalmefenApplication.getInstance().getResources().getDrawable(R.drawable.allkeys);
        GalmefenApplication.getInstance().getResources().getDrawable(R.drawable.allkeys_p);

        // The song title fills the format placeholder in the localized loading text before the
        // task starts.
        String formattedTitle = String.format(getString(R.string.dowloading_song), mSongToPlay.getSongTitle());
        mDownloadText.setText(formattedTitle);

        PrepareGameFieldTask prepareTask = new PrepareGameFieldTask(mLevel,
                                                                    new MidiLoadProgressListener(this));
        // The song entry is handed to the task before execution so it is in place when the
        // background work begins.
        prepareTask.onSetSongEntry(mSongToPlay);
        // Running on the thread pool executor lets this task run in parallel instead of queuing
        // behind other AsyncTasks on the default serial executor; the UID, version and title are
        // passed as the task's parameters.
        prepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mSongToPlay.getUID(), mSongToPlay.getSongVersion(), mSongToPlay.getSongTitle());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mMode = (PianoGameFragment.MODE) getArguments().getSerializable("show_in_preview");
        // The learn-this-song flag is stored in global settings, so it is in place before any
        // later game screen reads it.
        ApplicationSettings.getInstance().setLearnThisSongMode(mMode == PianoGameFragment.MODE.LEARN_THIS_SONG);
        mSongToPlay = (CatalogSongEntry) getArguments().getParcelable("song_wrapper");
        // Throws ClassCastException if the host activity does not implement
        // OnGameActivityInterface.
        mActivity = (OnGameActivityInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The handler is bound to the main looper, so anything posted to it from the background
        // task runs on the UI thread.
        mHandler = new WeakHandler(Looper.getMainLooper());

        View rootView = inflater.inflate(R.layout.fragment_loading, container, false);

        mLoadProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mLoadProgress.setInterpolator(new DecelerateInterpolator());

        mDownloadText = (TextView) rootView.findViewById(R.id.loading_text);

        // UIDs are compared without regard to case; for the tutorial song the background is
        // cleared.
        if (CatalogSongEntry.TUTORIAL.getUID().equalsIgnoreCase(mSongToPlay.getUID())) {
            rootView.setBackgroundResource(0);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to BEGINNER when the "difficulcy" argument is absent; a name that matches no
        // constant makes valueOf throw IllegalArgumentException.
        mLevel = DifficultyLevel.valueOf(getArguments().getString("difficulcy", DifficultyLevel.BEGINNER.name()));
        prepareSong();
    }
}
