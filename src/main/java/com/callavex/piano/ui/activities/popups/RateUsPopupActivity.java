/*
 * Asks the user to rate the app, close the prompt or report a problem, and branches in onClick2 on
 * the clicked view's id. Every branch except an unknown id records an analytics event and ends the
 * activity. The overridden finish then relaunches MainActivity. The rate-us shown time is stamped
 * on both resume and pause, and a screen view is tracked on each start. Touching outside the
 * window does not close it.
 */
package com.callavex.piano.ui.activities.popups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.fragments.HelpFragment;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/**
 * Asks the user to rate us in the store or to report a problem.
 *
 */
public class RateUsPopupActivity extends Activity {

    private static final String TAG = RateUsPopupActivity.class.getSimpleName();
    public static final String KEY_REPORT_PROBLEM = "reportProblem";

    @Override
    public void finish() {
        GalmefenLog.debug(TAG, "finish called.");
        // Every finish, including the Activity's default back handling, relaunches MainActivity.
        // CLEAR_TOP removes activities above an existing instance, and NO_HISTORY keeps the
        // launched one out of the history once the user leaves it.
        final Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(mainActivityIntent);
        // The MainActivity launch is issued before this activity actually finishes.
        super.finish();
    }

    public void onClick2(View view) {
        GalmefenLog.verbose(TAG, "onClick, " + view.getId());
        final int i = view.getId();
        if (i == R.id.rate_us_btn) {
            AnalyticsWrapper.getAnalytics().trackEvent("Rate Us",
                    "Rate us clicked", "", 0L);
            // The rating is recorded as soon as the store page is requested, whether or not the
            // user rates.
            GalmefenSettings.getInstance().setHasRatedUs();
            GalmefenApplication.openMarketPlacePage(this);
            RateUsPopupActivity.this.finish();
        } else if (i == R.id.no_thanks_btn) {
            AnalyticsWrapper.getAnalytics().trackEvent("Rate Us",
                    "close clicked", "", 0L);
            RateUsPopupActivity.this.finish();
        } else if (i == R.id.report_problem) {
            AnalyticsWrapper.getAnalytics().trackEvent("Rate Us",
                    "Report a problem clicked", "", 0L);
            // Help is started first, and the finish call then starts MainActivity as well.
            HelpFragment.showInNewActivity(this);
            RateUsPopupActivity.this.finish();
        } else {
            // Unknown ids are only logged; the activity stays open.
            GalmefenLog.warning(TAG, "unexpected view id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_rate_us);

        ImageView iv = (ImageView) this.findViewById(R.id.we_love_you_img);
        iv.setImageResource(R.drawable.rate_us);
        // A tap outside the window does not close the prompt, so the user must choose a button or
        // press back.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onPause() {
        // Stamped on both pause and resume, like the dialog version, so the stored time follows
        // the latest visible moment.
        GalmefenSettings.getInstance().setRateUsShownTime();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GalmefenSettings.getInstance().setRateUsShownTime();
    }

    @Override
    public void onStart() {
        GalmefenLog.verbose(TAG, ">> onStart");
        // Tracked on every start, so returning to the activity counts as another screen view.
        AnalyticsWrapper.getAnalytics().trackScreen("Rate Us");
        super.onStart();
        GalmefenLog.verbose(TAG, "<< onStart");
    }
}
