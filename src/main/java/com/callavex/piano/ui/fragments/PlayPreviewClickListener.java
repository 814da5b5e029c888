/*
 * Toggles play and pause of the song preview in the song list. The button's activated state stands
 * for "playing". The listener updates the preview player, the equalizer or grey icon, and the
 * fragment's manual-pause and after-pause-scroll flags. Those flags then decide how the next
 * resume behaves.
 */
package com.callavex.piano.ui.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.callavex.piano.R;
import com.callavex.piano.utils.GalmefenLog;

public final class PlayPreviewClickListener implements View.OnClickListener
{
    public final View button;
    public final ImageView animationView;
    public final ListFragment fragment;

    public PlayPreviewClickListener(ListFragment listFragment,
                                    View view,
                                    ImageView imageView)
    {
        this.fragment = listFragment;
        this.button = view;
        this.animationView = imageView;
    }

    @Override
    public void onClick(View v) {
        GalmefenLog.debug(ListFragment.getLogTag(), " play >> ListFragment.this.mediaPlayerPauseManually : " + ListFragment.isMediaPlayerPauseManually(fragment) + "afterPauseScroll : " +
                ListFragment.isAfterPauseScroll(fragment) + "resumeFirstSongAfterStart" + fragment.isResumeFirstSongAfterStart);
        // An activated view means playing, so this branch pauses: it sets the manual-pause flag
        // and clears the after-pause-scroll flag.
        if (v.isActivated()) {
            ListFragment.getReporter(fragment).songBookPreviewPauseClicked();
            ListFragment.getPreviewMediaPlayer(fragment).onPause();
            button.setActivated(false);
            animationView.setBackgroundResource(R.drawable.preview_animation_grey);
            ListFragment.setMediaPlayerPauseManually(fragment, true);
            ListFragment.clearAfterPauseScroll(fragment);
        } else {
            ListFragment.getReporter(fragment).songBookPreviewPlayClicked();
            // The flag passed to onResume is true when the user paused manually and then scrolled,
            // or on the first resume after start; the boolean returned decides between the playing
            // and stopped branches.
            if (ListFragment.getPreviewMediaPlayer(fragment).onResume((ListFragment.isMediaPlayerPauseManually(fragment)
                    && ListFragment.isAfterPauseScroll(fragment)) || fragment.isResumeFirstSongAfterStart)) {
                // On a resume that succeeds, both one-shot flags are cleared so the next resume is
                // treated normally.
                ListFragment.setMediaPlayerPauseManually(fragment, false);
                fragment.isResumeFirstSongAfterStart = false;
                button.setActivated(true);

                // The background must be set before getBackground() is cast, since only the
                // equalizer drawable is an AnimationDrawable.
                animationView.setBackgroundResource(R.drawable.equalizer_animation);
                ((AnimationDrawable) animationView.getBackground()).start();
            }
            else
            {
                // A resume that fails leaves the same state as a manual pause and also stops the
                // player.
                button.setActivated(false);
                animationView.setBackgroundResource(R.drawable.preview_animation_grey);
                ListFragment.setMediaPlayerPauseManually(fragment, true);
                ListFragment.clearAfterPauseScroll(fragment);
                ListFragment.getPreviewMediaPlayer(fragment).stop();
            }
        }

        GalmefenLog.debug(ListFragment.getLogTag(), " play << ListFragment.this.mediaPlayerPauseManually : " +
                ListFragment.isMediaPlayerPauseManually(fragment) + "afterPauseScroll : " + ListFragment.isAfterPauseScroll(fragment) + "resumeFirstSongAfterStart" + fragment.isResumeFirstSongAfterStart);
    }
}
