package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the after-song pages. Each page inflates its layout from getViewId and finds its views
 * in setupUi. The holder tells every page when the rank and share image are loaded, which may be
 * before or after the page's activity exists; the flags here let a page act on it once both have
 * happened.
 */
public abstract class BaseAfterSongFragment extends Fragment {

    protected AfterSongListener afterSongListener;
    /**
     * The host activity while attached; null before attach and after detach.
     */
    protected Activity activity;
    /**
     * Set once onLoadingFinished has been called.
     */
    protected boolean loadingCalled;
    /**
     * Set once onActivityCreated has run.
     */
    protected boolean onActivityCreatedCalled;
    /**
     * For subclasses: set when they have done their loading work, so it runs only once.
     */
    protected boolean onLoadingProcessed;

    /**
     * @return the layout of this page
     */
    public abstract int getViewId();

    /**
     * Finds the page's views in the inflated layout.
     */
    public abstract void setupUi(View view);

    public void setAfterSongListener(AfterSongListener afterSongListener) {
        this.afterSongListener = afterSongListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stays set until onDetach clears it, so a null here means the page is not attached and
        // has no activity to use.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getViewId(), container, false);
        // setupUi runs before the view is returned, so the subclass's view fields are set by the
        // time onActivityCreated runs.
        setupUi(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses check this together with loadingCalled, since either one may happen first.
        onActivityCreatedCalled = true;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    /**
     * Called by the holder when the rank and share image are loaded. Subclasses that override it
     * call super first.
     */
    public void onLoadingFinished() {
        // Only records the call; pages run their loading work once this and
        // onActivityCreatedCalled are both set.
        loadingCalled = true;
    }

    /**
     * Called by the holder when the leaderboard has changed; pages that show it reload it.
     */
    public void updateLeaderboard() {
    }
}
