/*
 * Shows an ad from the given provider on the context's activity and keeps the screen on while it
 * plays. When the provider reports an ad available, it stores the current time in seconds as the
 * last pre-roll time and then calls show. Otherwise it drops the keep-screen-on flag again and
 * shows a short error toast.
 */
package ads;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

import android.widget.Toast;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.playForAds.PlayForAdsContext;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.wrappers.ads.AdProvider;

public final class AdShowRunnable implements Runnable{
    public final PlayForAdsContext context;
    public final AdProvider adProvider;

    public AdShowRunnable(PlayForAdsContext context, final AdProvider adProvider) {
        this.context = context;
        this.adProvider = adProvider;
    }

    @Override
    public void run() {
        PlayForAdsContext context = this.context;
        // The flag is set before the availability check, so the failure branch must clear it; on
        // success this runnable leaves it set.
        context.getActivity().getWindow().addFlags(FLAG_KEEP_SCREEN_ON);

        if (adProvider.isAvailable()) {
            GalmefenSettings.getInstance().setLastPreRollTimeInSeconds(DateUtils.getCurrentTimeInSeconds());
            adProvider.show(context.getActivity());
        } else {
            context.getActivity().getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
            UiUtils.makeToast(context.getActivity(), context.getActivity().getString(R.string.dialog_inner_error_message), Toast.LENGTH_SHORT);
        }
    }
}
