/*
 * Reacts to an ad finishing by passing the skip flag on to the completion listener and then
 * clearing the keep-screen-on flag from the context activity's window, such as the one
 * AdShowRunnable adds before showing an ad.
 */
package ads;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

import com.callavex.piano.features.playForAds.PlayForAdsContext;
import com.callavex.piano.utils.tasks.OnCompleteListener;
import com.callavex.piano.wrappers.ads.AdProvider;

public final class AdCompletionNotifier implements AdProvider.OnAdCompletedListener {
    public final OnCompleteListener completeListener;
    public final PlayForAdsContext context;

    public AdCompletionNotifier(PlayForAdsContext context, final OnCompleteListener completeListener) {
        this.completeListener = completeListener;
        this.context = context;
    }

    @Override
    public void onAdCompleted(boolean wasSkipped, int requestCode) {
        // The listener is told before the window flag is cleared, and requestCode plays no part in
        // what happens.
        completeListener.onCompleted(wasSkipped);
        context.getActivity().getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
    }
}
