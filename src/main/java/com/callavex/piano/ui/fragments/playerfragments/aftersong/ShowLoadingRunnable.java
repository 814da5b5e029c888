/*
 * Hides the challenge-friend content, shows the loader and starts the loading animation on its
 * image; HideLoadingRunnable undoes each step.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.callavex.piano.R;

public final class ShowLoadingRunnable implements Runnable {

    public final AftersongChallengeFriendFragment fragment;

    public ShowLoadingRunnable(AftersongChallengeFriendFragment aftersongChallengeFriendFragment) {
        this.fragment = aftersongChallengeFriendFragment;
    }

    @Override
    public final void run() {
        AftersongChallengeFriendFragment fragment = this.fragment;
        // The content becomes INVISIBLE rather than GONE, so it keeps its space in the layout
        // while the loader shows.
        AftersongChallengeFriendFragment.getContent(fragment).setVisibility(View.INVISIBLE);
        AftersongChallengeFriendFragment.getLoaderLayout(fragment).setVisibility(View.VISIBLE);
        ((ImageView) AftersongChallengeFriendFragment.getLoaderLayout(fragment).findViewById(R.id.dynamic_image_loader)).startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.loading_dark));
    }
}
