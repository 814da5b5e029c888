/*
 * Shared deferred task: type selects what run() does, and source is the object that scheduled it.
 * Each case casts source to the class it expects and reads that object's activity. Type 0 resumes
 * the game after a restart ad. Type 1 shows the subscription-offer fragment with the drawer
 * locked. Type 2 posts a debug grant-coins notification. Any other type except 3 reloads settings
 * and the current user, then posts a type 3 task that starts the splash screen's next activity.
 */
package com.callavex.piano.ui.activities;

import android.app.Notification;
import android.app.NotificationManager;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.features.initOffer.InitWithSubscriptionOfferFragment;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.wrappers.pushnotifications.GrantCoinsNotification;
import com.callavex.piano.wrappers.pushnotifications.NotificationsHelper;

public final class MainActivityTaskRunnable
implements Runnable
{
    public final int type;
    /**
     * Must match type: a source of the wrong class makes the cast in run() throw
     * ClassCastException.
     */
    public final Object source;

    public MainActivityTaskRunnable(final Object s, final int t) {
        type = t;
        source = s;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Type 0 is scheduled by RestartSongAdListener 1.5 seconds after an ad completes.
                final RestartSongAdListener adProvider = (RestartSongAdListener)source;
                GameActivity a = adProvider.activity;
                GameActivity.invokeHidePauseScreen(a);
                a.isResumed = true;
                GameActivity.invokeBeforeShowPianoGameFragment(a);
                break;

            case 1:
                final ResetSubscriptionOfferButtonListener listener =
                        (ResetSubscriptionOfferButtonListener)source;
                final InitWithSubscriptionOfferFragment fragment =
                        new InitWithSubscriptionOfferFragment();
                MainActivity.showFragment(listener.activity, fragment);
                // Lock mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so the drawer cannot be
                // opened while the offer is shown.
                MainActivity.getDrawerLayout(listener.activity).setDrawerLockMode(1);
                MainActivity.getDrawerToggle(listener.activity).setDrawerIndicatorEnabled(false);
                MainActivity.hideHeaderView(listener.activity, MainActivity.getHeaderView(listener.activity));
                break;

            case 2:
                final NotificationManager manager = (NotificationManager) (
                        GalmefenApplication.getInstance().getApplicationContext().getSystemService("notification"));
                final GrantCoinsNotification grantCoinsNotification =
                        GrantCoinsNotification.create(99);
                final Notification notification = NotificationsHelper
                    .createAndPushGrantCoinsNotification(
                            ((DelayedNotificationDebugAction)source).activity,
                            grantCoinsNotification);
                // Posted under id 1014; a later notify with the same id replaces this
                // notification.
                manager.notify(1014, notification);
                break;

            case 3:
                // Here source is the runnable posted from the default case, and that runnable's
                // own source is the SplashConfigCompleteListener.
                SplashActivity.invokeStartNextActivity(
                        ((SplashConfigCompleteListener)((MainActivityTaskRunnable)this.source).source).activity);
                break;
            default:
                // The default case expects source to be a SplashConfigCompleteListener. The
                // reloads run on the current thread, then type 3 is posted to the splash handler
                // with this as its source, so case 3 can reach the listener.
                GalmefenApplication.getInstance().getFeaturesController().settingsReloaded();
                GalmefenUser.getCurrentUser(true);
                SplashActivity.getHandler(((SplashConfigCompleteListener)this.source).activity)
                    .post(new MainActivityTaskRunnable(this, 3));
        }
    }
}
