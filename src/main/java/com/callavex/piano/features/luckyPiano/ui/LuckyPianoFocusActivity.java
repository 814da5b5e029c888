/*
 * Shows a waiting screen whose subheading gives the prize period in hours, and keeps it open while
 * a static count of start requests is above zero. startLoading raises the count, and only the
 * first request launches the screen; the timed variant also starts a CountDownFinishTimer with
 * target 0, which calls finishLoading when the timeout ends. finishLoading lowers the count and,
 * at zero, cancels the timer and finishes the instance that onCreate stored. Back presses do
 * nothing, so the screen stays up until finishLoading closes it.
 */
package com.callavex.piano.features.luckyPiano.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.utils.GalmefenLog;

import java.util.concurrent.TimeUnit;

/**
 * This class displays to wait screen for the LuckyPiano minigame
 */
public class LuckyPianoFocusActivity extends Activity {
    private FrameLayout luckyPianoLayout;
    /**
     * startLoading calls not yet matched by finishLoading; never negative.
     */
    private static int activeCount = 0;
    private static final String TAG = LuckyPianoFocusActivity.class.getSimpleName();
    /**
     * Timer shared across instances, set by the timed startLoading and cleared by finishLoading
     * once the count reaches zero.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Instance that finishLoading closes; set in onCreate and cleared in onDestroy only while it
     * still points at that instance.
     */
    private static Activity activity;

    /**
     * With two startLoading calls the count is 2: the first finishLoading leaves 1 and returns,
     * and the second reaches 0, cancels the timer and closes the screen. A call at count 0 keeps 0
     * and still cancels and closes.
     */
    public static void finishLoading() {
        if (activeCount > 0) {
            activeCount--;
        }
        if (activeCount != 0) {
            GalmefenLog.info(TAG, "finishLoading, activeCount != 0");
            return;
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }

    /**
     * Only the first open request starts the screen, and each call needs its own finishLoading.
     * With a null context the count still becomes 1, but nothing starts.
     */
    public static void startLoading(Context context) {
        activeCount++;
        if (activeCount != 1) {
            GalmefenLog.info(TAG, "startLoading called twice");
            return;
        }

        if (context != null) {
            context.startActivity(new Intent(context, LuckyPianoFocusActivity.class));
        } else {
            GalmefenLog.info(TAG, "startLoading called twice");
        }
    }

    @Override
    public void onBackPressed() {
        // back presses are ignored on this screen
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalmefenLog.info(TAG, " >> onCreate");
        activity = this;

        setContentView(R.layout.lucky_piano_focus_layout);

        luckyPianoLayout = (FrameLayout) findViewById(R.id.lucky_piano_focus_layout);

        // Converted to whole hours by dividing by 3600 with integer division, so 86400 gives 24
        // and 5400 gives 1.
        Integer prizePeriodHours = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().getPrizesConfiguration().getPrizePeriod() / 60 / 60;

        TextView subHeadLine = (TextView) findViewById(R.id.lucky_piano_focus_sub_head_line);
        subHeadLine.setText(getString(R.string.lucky_piano_focus_screen_sub_head_line, prizePeriodHours));
        GalmefenLog.debug(TAG, "Setting subHeadLine to: " + subHeadLine.getText());

        if (activeCount == 0) {
            finish(); // starting this activity twice, or finish loading without activity
            // Clearing the reference keeps a later finishLoading from finishing a screen that is
            // already closing.
            activity = null;
        }

        GalmefenLog.info(TAG, " << onCreate");
    }

    @Override
    public void onDestroy() {
        GalmefenLog.info(TAG, " >> onDestroy");
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
        GalmefenLog.info(TAG, " << onDestroy");
    }

    @Override
    public void onResume() {
        GalmefenLog.info(TAG, " >> onResume");
        super.onResume();
        luckyPianoLayout.setVisibility(FrameLayout.VISIBLE);
        // Recomputed on each resume, so the subheading follows a prize period that changed while
        // the screen was in the background.
        Integer prizePeriodHours = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().getPrizesConfiguration().getPrizePeriod() / 60 / 60;
        TextView subHeadLine = (TextView) findViewById(R.id.lucky_piano_focus_sub_head_line);
        subHeadLine.setText(getString(R.string.lucky_piano_focus_screen_sub_head_line, prizePeriodHours));

        GalmefenLog.debug(TAG, "Setting subHeadLine to: " + subHeadLine.getText());
        GalmefenLog.info(TAG, " << onResume");
    }

    @Override
    public void onPause() {
        GalmefenLog.info(TAG, " >> onPause");
        super.onPause();
        GalmefenLog.info(TAG, " << onPause");

    }

    /**
     * Counts requests the same way as startLoading(Context); only the first one launches the
     * screen and starts the timer. A timeout of 10 with TimeUnit.SECONDS gives a 10000 ms
     * countdown ticking every 1000 ms.
     */
    public static void startLoading(Context context, long timeout, TimeUnit timeUnit) {
        activeCount++;
        if (activeCount != 1) {
            GalmefenLog.info(TAG, "startLoading called twice");
            return;
        }

        if (context != null) {
            context.startActivity(new Intent(context, LuckyPianoFocusActivity.class));

            if (null != countDownTimer) {
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownFinishTimer(timeUnit.toMillis(timeout), 1000, 0).start();
        } else {
            GalmefenLog.info(TAG, "startLoading called twice");
        }
    }
}
