/*
 * Handles the end of an ad in four steps: it reports the skip flag to the completion listener,
 * tells the ad provider it is done with the context's activity, records whether a reward is
 * pending, and queues a BurstLineFinishRunnable on the UI thread. The pending-reward flag is
 * written on the play-for-ads controller reached through the application singleton.
 */
package ads;

import app.dispatch.BurstLineFinishRunnable;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.features.playForAds.PlayForAdsContext;
import com.callavex.piano.features.playForAds.PlayForAdsController;
import com.callavex.piano.utils.tasks.OnCompleteListener;
import com.callavex.piano.wrappers.ads.AdProvider;

public final class AdDoneCompletionListener implements AdProvider.OnAdCompletedListener {

    public final PlayForAdsController playForAdsController;
    public final OnCompleteListener completeListener;
    public final AdProvider adProvider;
    public final PlayForAdsContext context;

    public AdDoneCompletionListener(final PlayForAdsController playForAdsController,
                             final OnCompleteListener completeListener,
                             final AdProvider adProvider, PlayForAdsContext context) {
        this.playForAdsController = playForAdsController;
        this.completeListener = completeListener;
        this.adProvider = adProvider;
        this.context = context;
    }

    @Override
    public void onAdCompleted(final boolean wasSkipped, final int requestCode) {

        completeListener.onCompleted(wasSkipped);

        FragmentActivity activity = context.getActivity();
        adProvider.done(activity);

        // wasSkipped carries straight into the pending-reward flag: true when the ad was skipped,
        // false otherwise.
        if (wasSkipped) {
            GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().setPendingReward(true);
        }else{
            GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().setPendingReward(false);
        }

        // The runnable gets this listener and the constant 18; runOnUiThread runs it at once when
        // already on the UI thread and otherwise posts it to that thread.
        context.getActivity().runOnUiThread(new BurstLineFinishRunnable(this, 18));
    }
}
