/*
 * Checks coins in the running app: each test starts it through AppStart.toMainActivity, sets the
 * balance with BalanceHelper and reads it back from BalanceTableWrapper and the toolbar. Songs are
 * opened by sending MainActivity a play-song intent; the test then looks for the exchange dialog
 * among the support fragments or reads the need-more-coins intent MainActivity started. The coins
 * store test opens the store from the drawer and sends the app a song-played broadcast for the
 * installed app's package. settle gives background tasks 1.5 s of looper time after every test.
 */
package com.callavex.piano.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.activities.popups.NeedMoreCoinsPopupActivity;
import com.callavex.piano.ui.fragments.ExchangePopup;
import com.callavex.piano.ui.iap.ExternalDataReceiver;
import com.callavex.piano.ui.iap.IapOfferItem;
import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.songs.MySongs;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Coins: the balance in the toolbar and unlocking a song with coins. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    @After
    public void settle() throws Exception {
        AppStart.run(1500);
    }

    @Test
    public void coinsViewShowsTheBalance() throws Exception {
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        // The starting balance is read, not assumed; addCoins gets the difference so the total
        // lands on a known value: from 0, addCoins(120) gives 120.
        long start = BalanceTableWrapper.getInstance().getCoinsBalance();
        TextView balance = main.get().findViewById(R.id.coins_balance_view).findViewById(R.id.coins_balance);
        // A new user's balance, 0 too, is shown from the start.
        assertEquals(String.format("%04d", start), balance.getText().toString());
        BalanceHelper.addCoins((int) (120 - start), "test");
        // The view shows four zero-padded digits, so a balance of 120 reads "0120".
        main.get().updateCoinsBalance();
        AppStart.run(200);

        assertEquals("0120", balance.getText().toString());
    }

    @Test
    public void unlockingSongTakesItsPriceOrAsksForMoreCoins() throws Exception {
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        long start = BalanceTableWrapper.getInstance().getCoinsBalance();
        // From any starting balance this leaves exactly 60 coins.
        BalanceHelper.addCoins((int) (60 - start), "test");

        // Fur Elise costs 50: the exchange pop-up takes the price, unlocks the song and starts it.
        openSongFromNotification(main, "s2");
        ExchangePopup popup = findExchangePopup(main.get());
        popup.getDialog().findViewById(R.id.exchange_btn).performClick();
        AppStart.run(300);
        // 60 coins minus the price of 50 leaves 10.
        assertEquals(10, BalanceTableWrapper.getInstance().getCoinsBalance());
        assertTrue(MySongs.isSongUnlocked(GalmefenSettings.getInstance().getSongByUID("s2")));
        Intent game = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());

        // Happy Birthday costs 30: with 10 coins the need-more-coins pop-up asks for 20 more.
        openSongFromNotification(main, "s3");
        Intent needMore = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NeedMoreCoinsPopupActivity.class.getName(), needMore.getComponent().getClassName());
        // The extra is the shortfall, price 30 minus balance 10, which is 20; the balance and the
        // song's lock state stay as they were.
        assertEquals(20, needMore.getLongExtra(NeedMoreCoinsPopupActivity.KEY_COINS_COUNT, 0));
        assertEquals(10, BalanceTableWrapper.getInstance().getCoinsBalance());
        assertFalse(MySongs.isSongUnlocked(GalmefenSettings.getInstance().getSongByUID("s3")));
    }

    @Test
    public void coinsStoreOffersAnInstallThatPaysOnceTheAppIsUsed() throws Exception {
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        // The drawer's last item, "upgrade to VIP", opens the coins store.
        ListView drawer = main.get().findViewById(R.id.left_drawer);
        // The last position is the adapter's count minus one.
        drawer.performItemClick(null, drawer.getAdapter().getCount() - 1, 0);
        AppStart.run(500);
        ListView offers = main.get().findViewById(R.id.offers_list);
        assertEquals(1, offers.getAdapter().getCount());
        assertEquals(main.get().getString(R.string.install_guitar_iap_item_description),
                ((IapOfferItem) offers.getAdapter().getItem(0)).getDisplayName());

        // The installed app tells that a song was played in it; the reward is paid when the main
        // screen comes back to the front.
        long start = BalanceTableWrapper.getInstance().getCoinsBalance();
        // setPackage makes the broadcast reach only this app's receivers; the extra names the
        // installed app's package.
        main.get().sendBroadcast(new Intent(ExternalDataReceiver.GALMEFEN_REFERRAL_ACTION_SONGPLAYED)
                .setPackage(main.get().getPackageName()).putExtra("packageName", "com.callavex.guitar"));
        AppStart.run(100);
        // Cycling main through pause, stop, restart, start and resume brings it back to the front,
        // which is when the reward is paid.
        main.pause().stop().restart().start().resume();
        AppStart.run(1000);
        assertEquals(start + 100, BalanceTableWrapper.getInstance().getCoinsBalance());
    }

    /** A play-song notification opens the main screen with the song, as a tap on it in the songbook does. */
    private static void openSongFromNotification(ActivityController<MainActivity> main, String uid) throws Exception {
        Intent intent = new Intent(main.get(), MainActivity.class)
                .setAction("com.callavex.piano.PUSH_PLAY_SONG")
                .putExtra(NotificationsHelper.EXTRA_NOTIFICATION_SONG_UID, uid);
        // newIntent hands the intent to the running activity instead of building a new one.
        main.newIntent(intent);
        AppStart.run(300);
    }

    private static ExchangePopup findExchangePopup(MainActivity main) {
        // Only the support fragment manager is searched; a dialog fragment shown elsewhere would
        // end in the assertion error.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExchangePopup) {
                return (ExchangePopup) fragment;
            }
        }
        throw new AssertionError("no exchange pop-up shown");
    }
}
