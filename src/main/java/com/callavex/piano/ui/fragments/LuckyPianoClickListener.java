/*
 * Starts the lucky piano sequence when its button is tapped. It records a first play, collapses
 * the toolbar and marks the feature visible. It then shows a loading screen, slides the button
 * away, stops the attention animation and rebuilds the cover animation. LuckyPianoAnimatorListener
 * is attached to that cover animation, and its start triggers the delayed launch of the game.
 */
package com.callavex.piano.ui.fragments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.RequiresApi;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.ui.activities.ClearLoadingActivity;

import java.util.concurrent.TimeUnit;

public final class LuckyPianoClickListener implements View.OnClickListener {

    public final PagerFragment fragment;
    public final View view;

    public LuckyPianoClickListener(final PagerFragment fragment,
                                   final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @RequiresApi(api = 11)
    @Override
    public void onClick(final View v) {
        // Hides the view supplied at construction, not the clicked view v.
        view.setVisibility(View.INVISIBLE);
        PrizeSummary prizeSummary = GalmefenSettings.getInstance().getPrizesSummary();
        // A zero last-play time is raised to 1 and written back through the settings setter, so
        // later checks see that a play has happened.
        if (prizeSummary.getLastPlayTime() == 0) {
            prizeSummary.setLastPlayTime(1);
            GalmefenSettings.getInstance().setPrizesSummary(prizeSummary);
        }

        // The fragment must be attached, since the activity is dereferenced straight away.
        final Activity activity = fragment.getActivity();
        // collapse the toolbar while the lucky piano is shown
        final View toolbar = activity.findViewById(R.id.toolbar_actionbar);
        // Stays -1 when the activity has no toolbar, so the listener can tell "no toolbar" apart
        // from a real height.
        int toolbarHeight = -1;
        if (toolbar != null) {
            toolbarHeight = toolbar.getMeasuredHeight();
        }
        if (toolbar != null) {
            final ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            // Setting the layout height to 0 collapses the toolbar without removing it; the height
            // saved above is handed on to the animator listener.
            layoutParams.height = 0;
            toolbar.setLayoutParams(layoutParams);
        }

        GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().setLuckyPianoVisible(true);
        // The loading screen is given a 45-second limit.
        ClearLoadingActivity.startLoading(fragment.getActivity(), 45, TimeUnit.SECONDS);

        // disable the button so it can't be clicked twice
        PagerFragment.getLuckyPianoButton(fragment).setEnabled(false);
        // Two separate property animations move the button 200 px right and 200 px down over 1500
        // ms each, sending it diagonally off its spot.
        PagerFragment.getLuckyPianoButton(fragment).animate().translationXBy(200)
                .setDuration(1500)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        PagerFragment.getLuckyPianoButton(fragment).animate().translationYBy(200)
                .setDuration(1500)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        PagerFragment.getLuckyPianoAttentionAnimation(fragment).cancel();
        PagerFragment.getInnerFill(fragment).setVisibility(View.VISIBLE);

        // The old cover animation's listeners are dropped before it is rebuilt, so a listener from
        // an earlier click cannot fire again.
        if(PagerFragment.getLuckyPianoCoverAnimation(fragment)!=null)
            PagerFragment.getLuckyPianoCoverAnimation(fragment).removeAllListeners();

        // The init call gets the current animation (possibly null) and its result replaces the
        // fragment's stored instance.
        PagerFragment.setLuckyPianoCoverAnimation(fragment, PagerFragment.callInitLuckyPianoCoverAnimation(fragment, PagerFragment.getLuckyPianoCoverAnimation(fragment)));
        // Must be added before start() so onAnimationStart is delivered to it.
        PagerFragment.getLuckyPianoCoverAnimation(fragment).addListener(new LuckyPianoAnimatorListener(this, toolbar, toolbarHeight));
        PagerFragment.getLuckyPianoCoverAnimation(fragment).start();
    }

}
