package login.google;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.R;
import com.callavex.piano.ui.activities.popups.ApprovedCoinsPopup;
import com.callavex.piano.user.BalanceHelper;

/**
 * Email verification helpers.
 */
public final class EmailUtils {

    private EmailUtils() {
    }

    /**
     * Shows the coins awarded for the verified email on the activity in front; must run on the UI
     * thread. Nothing is shown when no activity is in front.
     */
    public static void showRewardDialog() {
        Activity activity = GalmefenApplication.getInstance().getCurrentActivity();
        // instanceof is false for null. A front activity that is not a FragmentActivity shows
        // nothing either, since the builder takes a FragmentActivity.
        if (activity instanceof FragmentActivity) {
            new ApprovedCoinsPopup.Builder((FragmentActivity) activity)
                    .setCoinsCount(BalanceHelper.getVerifyEmailReward())
                    .setTitle(activity.getString(R.string.popup_approved_coins_title_email_verified))
                    .show();
        }
    }
}
