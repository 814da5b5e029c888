/*
 * Grants the one-time email verification reward. It refreshes the current user, and if the email
 * is now verified and no award was recorded yet, it logs an analytics event and marks the award.
 * Subscribers get only the mark; others also receive the reward coins, a transaction record and a
 * dialog shown on the UI thread.
 */
package login.google;

import android.app.Activity;

import com.callavex.piano.user.BalanceHelper;
import com.callavex.piano.user.BalanceTableWrapper;
import com.callavex.piano.user.SubscriptionsHelperBase;
import com.callavex.piano.user.GalmefenUser;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;
import com.callavex.piano.wrappers.parse.TransactionsTableWrapper;
import com.parse.ParseUser;

public final class EmailVerificationReward implements Runnable {

    public final Activity activity;

    public EmailVerificationReward(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ParseUser user = GalmefenUser.getCurrentUser();
        // fetch() blocks on the network, so run() has to execute off the UI thread; if the fetch
        // fails, the flag is read from the cached user instead.
        try {
            // reload the user from the server to read its current state
            user.fetch();
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        boolean emailVerified = user.getBoolean("emailVerified");
        boolean alreadyAwarded = BalanceTableWrapper.getInstance().didAwardedForEmailVerification();
        if (emailVerified && !alreadyAwarded) {
            AnalyticsWrapper.getAnalytics().trackEvent("Email Verification", "Email verified success", "", 0);
            boolean hasSubscription = SubscriptionsHelperBase.hasSubscription();
            if (hasSubscription) {
                // The award flag is still set, so the check above skips this user on later runs.
                BalanceTableWrapper.getInstance().awardedForEmailVerification();
            } else {
                int reward = BalanceHelper.getVerifyEmailReward();
                BalanceTableWrapper.getInstance().addCoins(reward);
                BalanceTableWrapper.getInstance().save();
                BalanceTableWrapper.getInstance().awardedForEmailVerification();
                TransactionsTableWrapper.earnCoins(reward, "emailVerified");
                activity.runOnUiThread(EmailUtils::showRewardDialog);
            }
        }
    }
}
