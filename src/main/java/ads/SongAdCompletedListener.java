/*
 * Finishes the play-for-ads flow for a song once its ad ends. When wasSkipped is true, it marks
 * the song's entry state as played for an ad, persists that state, sets the pending reward and
 * starts the song. When false, it only clears the pending reward. In both cases it refreshes the
 * song adapter if there is one, ends the loading screen and clears the keep-screen-on window flag.
 */
package ads;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.features.playForAds.PlayForAdsContext;
import com.callavex.piano.features.playForAds.PlayForAdsController;
import com.callavex.piano.features.playForAds.SongEntryState;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.wrappers.SongListHelper;
import com.callavex.piano.wrappers.ads.AdProvider;

public final class SongAdCompletedListener implements AdProvider.OnAdCompletedListener {

    public final PlayForAdsController playForAdsController;
    public final PlayForAdsContext playForAdsContext;

    public SongAdCompletedListener(final PlayForAdsController playForAdsController,
                            final PlayForAdsContext playForAdsContext) {
        this.playForAdsController = playForAdsController;
        this.playForAdsContext = playForAdsContext;
    }

    @Override
    public void onAdCompleted(final boolean wasSkipped, final int requestCode) {
        final PlayForAdsContext context = playForAdsContext;
        if (wasSkipped) {
            // mark song entry state:
            SongEntryState songEntryState =
                    PlayForAdsController.getSongEntryState(playForAdsController, context.getSongEntry());
            // The state is read, updated and written back in that order, so the persisted entry
            // holds the played-for-ad mark before the song is started.
            songEntryState.playedForAd();
            PlayForAdsController.persistSongEntryState(playForAdsController, context.getSongEntry(), songEntryState);
            GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().setPendingReward(true);

            SongListHelper.startBeforeSong(context.getSongEntry(), context.getActivity());
        } else {
            GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().setPendingReward(false);
        }

        // The adapter is optional on the context, and without this null check a flow with no song
        // list would throw here.
        if (context.getSongAdapter() != null) {
            context.getSongAdapter().notifyDataSetChanged();
        }

        // This cleanup runs on both branches, so the loading screen ends and the screen may sleep
        // again whether or not the song started.
        ClearLoadingActivity.finishLoading();
        context.getActivity().getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
    }
}
