/*
 * Checks the VIP purchase screens in the running app. openVipScreen starts the app, clicks the
 * coins balance view and returns the view of the BecomeVipFragment then shown; the tests read its
 * titles and prices and press its monthly purchase button. BillingClient.setOwnedForTest chooses
 * which product counts as owned, and ownNothing resets it to null after each test, so a purchase
 * does not carry into the next one. The encouraged-VIP test stores a songbook pop-up setting and
 * puts a new SongbookPopupsProvider into its singleton field, so the list is read again from that
 * setting.
 */
package com.callavex.piano.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
import com.callavex.piano.features.popups.SongbookPopupsProvider;
import com.callavex.piano.features.subscriptionPurchase.NewVipSubscribeFragment;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.BecomeVipFragment;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** The VIP screens opened from the coins view and from the encourage-VIP pop-up: the store's prices, and buying the monthly plan. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @After
    public void ownNothing() throws Exception {
        // Nothing owned again before the next test, then 1.5 s of looper time for background tasks
        // to finish.
        BillingClient.setOwnedForTest(null);
        AppStart.run(1500);
    }

    @Test
    public void vipScreenShowsStorePricesAndAPurchaseEndsUnpaid() throws Exception {
        View screen = openVipScreen();
        // The content view is visible only once the store's prices have been loaded into it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content).getVisibility());
        assertEquals("Monthly", ((TextView) screen.findViewById(R.id.title_2)).getText().toString());
        assertEquals("Yearly", ((TextView) screen.findViewById(R.id.title_3)).getText().toString());
        assertEquals("$1.99", ((TextView) screen.findViewById(R.id.price_2)).getText().toString());
        assertEquals("$19.99", ((TextView) screen.findViewById(R.id.price_3)).getText().toString());

        screen.findViewById(R.id.purchase_button_2).performClick();
        AppStart.run(500);
        // The cancelled flow reaches the screen as a failed billing set-up: an error dialog.
        android.app.AlertDialog error = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertFalse(SubscriptionsHelperBase.hasSubscription());
    }

    @Test
    public void boughtMonthlyPlanMakesTheUserVip() throws Exception {
        View screen = openVipScreen();
        // Set before the click, so the purchase flow finds the monthly plan owned and stores it as
        // the current subscription.
        BillingClient.setOwnedForTest("com.callavex.piano.subs.monthly");
        screen.findViewById(R.id.purchase_button_2).performClick();
        AppStart.run(500);
        assertTrue(SubscriptionsHelperBase.hasSubscription());
        assertEquals("com.callavex.piano.subs.monthly", GalmefenSettings.getInstance().getCurrentSubscriptionItem());
    }

    @Test
    public void encouragedVipScreenStaysWithTheStorePrices() throws Exception {
        // The config's songbook pop-ups, stored as the config task stores them: VIP is encouraged.
        GalmefenSettings.getInstance().setSetting("songbookPopups",
                "[{\"popup\":\"encourageVip\",\"cap\":1,\"interval\":0,\"minRunCount\":0}]");
        // The pop-up list is read from the config once per process, as a new process does.
        Constructor<SongbookPopupsProvider> provider = SongbookPopupsProvider.class.getDeclaredConstructor();
        // The private constructor is made callable and a new provider replaces whatever an earlier
        // test left in sInstance.
        provider.setAccessible(true);
        Field instance = SongbookPopupsProvider.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, provider.newInstance());
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        AppStart.run(1500);
        // The pop-up button is pressed after 1.5 s of looper time, so the encourage-VIP pop-up is
        // already in place.
        main.get().findViewById(R.id.popup_button).performClick();
        AppStart.run(1000);
        View screen = MainActivity.getCurrentFragment(main.get()).getView();
        assertTrue(MainActivity.getCurrentFragment(main.get()) instanceof NewVipSubscribeFragment);
        assertEquals("$19.99", ((TextView) screen.findViewById(R.id.vip_subscribe_yearly_price)).getText().toString());
    }

    private static View openVipScreen() throws Exception {
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        main.get().findViewById(R.id.coins_balance_view).performClick();
        AppStart.run(1000);
        // The cast fails if the coins view opened a different screen.
        BecomeVipFragment vip = (BecomeVipFragment) MainActivity.getCurrentFragment(main.get());
        return vip.getView();
    }
}
