/*
 * Opens the reward-song pop-up through the main screen's debug drawer and checks its list. It then
 * checks that tapping the first row starts GameActivity with that row's song and closes the
 * pop-up.
 */
package com.callavex.piano.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.callavex.piano.R;
import com.callavex.piano.coins.AppStart;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.RewardSongPopup;
import com.callavex.piano.wrappers.CatalogSongEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.palaima.debugdrawer.actions.Action;
import io.palaima.debugdrawer.actions.ActionsModule;
import io.palaima.debugdrawer.actions.ButtonAction;

/**
 * The reward-song pop-up (shown at the tutorial's end, or by the main screen's debug action) lists
 * the config's reward songs; the song the user picks starts its game.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardSongPopupTest {

    @Test
    public void thePickedRewardSongStartsItsGame() throws Exception {
        MainActivity main = AppStart.toMainActivity().get();
        // Only the drawer's first module is searched, and it is cast to ActionsModule. Every
        // button action with the matching name is clicked, not only the first one.
        for (Action action : ((ActionsModule) MainActivity.getDrawerLayout(main).getModules().get(0)).getActions()) {
            if (action instanceof ButtonAction && "Reward song popup".equals(((ButtonAction) action).getName())) {
                ((ButtonAction) action).click();
            }
        }
        // AppStart.run comes between the click and the fragment lookup, so the pop-up is looked
        // for only after that step.
        AppStart.run(300);

        RewardSongPopup popup = (RewardSongPopup) main.getSupportFragmentManager().findFragmentByTag(RewardSongPopup.FRAGMENT_TAG);
        ListView songs = popup.getView().findViewById(R.id.list_view);
        // The list must hold exactly two entries. Row 0 is checked here by its title, and its UID
        // is checked only after the click.
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Fur Elise", ((CatalogSongEntry) songs.getAdapter().getItem(0)).getSongTitle());
        // A null view and id 0 are enough to reach the list's item-click listener for position 0.
        songs.performItemClick(null, 0, 0);
        AppStart.run(300);
        // getNextStartedActivity takes the oldest recorded start. If nothing was started it
        // returns null, and getComponent below then throws.
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The song is passed as a parcelable under the key Song, inside a bundle extra that is
        // also named Song.
        assertEquals("s2", ((CatalogSongEntry) game.getBundleExtra("Song").getParcelable("Song")).getUID());
        // After the pick, the pop-up is no longer in the fragment manager.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(RewardSongPopup.FRAGMENT_TAG));
    }
}
