package com.callavex.piano.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.R;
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

/** The VIP screen opened from the coins view: the store's prices, and buying the monthly plan. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @After
    public void ownNothing() throws Exception {
        BillingClient.setOwnedForTest(null);
        AppStart.run(1500);
    }

    @Test
    public void vipScreenShowsStorePricesAndAPurchaseEndsUnpaid() throws Exception {
        View screen = openVipScreen();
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
        BillingClient.setOwnedForTest("com.callavex.piano.subs.monthly");
        screen.findViewById(R.id.purchase_button_2).performClick();
        AppStart.run(500);
        assertTrue(SubscriptionsHelperBase.hasSubscription());
        assertEquals("com.callavex.piano.subs.monthly", GalmefenSettings.getInstance().getCurrentSubscriptionItem());
    }

    private static View openVipScreen() throws Exception {
        ActivityController<MainActivity> main = AppStart.toMainActivity();
        main.get().findViewById(R.id.coins_balance_view).performClick();
        AppStart.run(1000);
        BecomeVipFragment vip = (BecomeVipFragment) MainActivity.getCurrentFragment(main.get());
        return vip.getView();
    }
}
