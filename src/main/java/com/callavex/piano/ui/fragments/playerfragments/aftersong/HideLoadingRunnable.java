/*
 * Hides the challenge-friend fragment's loader, drops the animation on its loader image and shows
 * the content view, undoing what ShowLoadingRunnable sets up.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.view.View;
import android.widget.ImageView;

import com.callavex.piano.R;

public final class HideLoadingRunnable implements Runnable {

    public final AftersongChallengeFriendFragment fragment;

    public HideLoadingRunnable(AftersongChallengeFriendFragment aftersongChallengeFriendFragment) {
        this.fragment = aftersongChallengeFriendFragment;
    }

    @Override
    public final void run() {
        AftersongChallengeFriendFragment fragment = this.fragment;
        AftersongChallengeFriendFragment.getLoaderLayout(fragment).setVisibility(View.GONE);
        ((ImageView) AftersongChallengeFriendFragment.getLoaderLayout(fragment).findViewById(R.id.dynamic_image_loader)).setAnimation(null);
        AftersongChallengeFriendFragment.getContent(fragment).setVisibility(View.VISIBLE);
    }
}
