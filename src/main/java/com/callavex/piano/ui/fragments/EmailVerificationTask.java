/*
 * Checks on a worker thread whether the signed-in user's email is verified and grants the one-time
 * reward if so. It refreshes the Parse user, then reads a local "already awarded" flag. A verified
 * user with a subscription is only marked as awarded. A verified user without one gets coins, a
 * transaction record and a balance broadcast. An unverified user gets the email from the edit
 * field saved back, and a failure dialog.
 */
package com.callavex.piano.ui.fragments;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.parse.TransactionsTableWrapper;
import com.parse.ParseUser;

public final class EmailVerificationTask implements Runnable
{
    public final VerifyEmailClickListener clickListener;

    public EmailVerificationTask(VerifyEmailClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public void run()
    {
        // Both flags are taken once, before any UI work, so every later branch reads the same
        // snapshot.
        boolean verified = false;
        boolean awarded = false;

        final ParseUser parseUser = GalmefenUser.getCurrentUser();
        try
        {
            // fetch() is a blocking network call, which is why this runs off the UI thread; a
            // failure is only printed, and the check below then reads whatever values the user
            // object already held.
            parseUser.fetch();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        if(parseUser.getBoolean("emailVerified")) {
            verified = true;
        }

        if(BalanceTableWrapper.getInstance().didAwardedForEmailVerification()) {
            awarded = true;
        }

        final AccountUpdateFragment fragment = clickListener.fragment;
        // Null when the fragment is detached; in that case every verification and reward step is
        // skipped and only the progress is hidden.
        FragmentActivity activity = fragment.getActivity();

        if(activity != null)
        {
            if (verified) {

                AnalyticsWrapper.getAnalytics().trackEvent("Email Verification",
                        "Email verified success", "", 0L);

                // The award flag keeps the reward to one grant: once set, a later verified check
                // only shows the toast.
                if(awarded)
                {
                    // already got the reward
                    activity.runOnUiThread(new EmailVerifiedToastRunnable(activity));

                } else
                {
                    // Subscribers get no coins but are still marked as awarded; the early return
                    // skips both the second AccountUpdateRunnable post and the trailing
                    // hideProgress, which is called here instead.
                    if (SubscriptionsHelperBase.hasSubscription())
                    {
                        BalanceTableWrapper.getInstance().awardedForEmailVerification();
                        AccountUpdateFragment.hideProgress(fragment);
                        activity.runOnUiThread(new AccountUpdateRunnable(this, 0));
                        return;

                    } else
                    {
                        // Coins are added and saved before the award flag is set and the
                        // transaction is logged; the broadcast then lets the balance views
                        // refresh.
                        int amount = BalanceHelper.getVerifyEmailReward();
                        BalanceTableWrapper.getInstance().addCoins(amount);
                        BalanceTableWrapper.getInstance().save();

                        BalanceTableWrapper.getInstance().awardedForEmailVerification();
                        TransactionsTableWrapper.earnCoins(amount, "emailVerified");

                        Intent intent = new Intent("action_update_balance_in_ui");
                        activity.sendBroadcast(intent);

                        AccountUpdateFragment.hideProgress(fragment);
                        AccountUpdateFragment.notifyUser(fragment);
                    }
                }

                // Reached by both the already-awarded and the coin-granting paths.
                activity.runOnUiThread(new AccountUpdateRunnable(this, 1));

            } else
            {
                AnalyticsWrapper.getAnalytics().trackEvent("Email Verification",
                        "Email verified failed", "", 0L);
                final ParseUser user = GalmefenUser.getCurrentUser();
                if (user != null) {
                    // A blank edit field falls back to writing the user's current email, so the
                    // save always carries an email value.
                    final String newEmail = AccountUpdateFragment.getEmailEditText(fragment).getText().toString();
                    if(!newEmail.isEmpty()) {
                        user.setEmail(newEmail);
                    } else {
                        user.setEmail(user.getEmail());
                    }
                    user.saveInBackground(AccountUpdateFragment.getSaveCallback(fragment));
                }
                activity.runOnUiThread(new EmailVerifyFailedRunnable(activity));
            }
        }

        // Runs for the unverified path, the detached-fragment case and every verified path except
        // the subscription branch.
        AccountUpdateFragment.hideProgress(fragment);
    }
}
