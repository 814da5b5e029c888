/*
 * Shows a full-screen loader with an animated image while background work runs, counting
 * overlapping requests in one static counter shared by all callers. startLoading raises the count
 * and launches the activity only on the step from zero to one; finishLoading lowers it and, once
 * it is zero, cancels any timeout timer and finishes the instance remembered in a static field.
 * onCreate registers that instance and finishes at once if the count is already zero, which covers
 * finishLoading running before the activity was created.
 */
package com.callavex.piano.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.callavex.piano.R;
import com.callavex.piano.features.luckyPiano.ui.CountDownFinishTimer;
import com.callavex.piano.utils.GalmefenLog;

import java.util.concurrent.TimeUnit;

/**
 * A loader Activity for async processes etc
 */
public class ClearLoadingActivity extends Activity {
    private static final String TAG = ClearLoadingActivity.class.getSimpleName();

    /**
     * Number of startLoading calls not yet matched by finishLoading; it is never lowered below
     * zero.
     */
    private static int mLoadingProcessCount = 0; // Loader reference count

    private RelativeLayout loaderLayout;

    /**
     * Current loader instance, set in onCreate and cleared when finished or destroyed.
     */
    private static Activity activity = null;
    private static CountDownTimer countDownTimer = null;

    /**
     * decrease ref count and finish the loading activity
     */
    public static void finishLoading() {
        // Example: two starts then one finish leave 1 and return here; the second finish reaches 0
        // and closes the loader. A call at 0 stays at 0 and still closes it.
        if (mLoadingProcessCount > 0)
            mLoadingProcessCount--;
        if (mLoadingProcessCount != 0) {
            GalmefenLog.info(TAG, "finishLoading, mLoadingProcessCount != 0");
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        //finish
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }

    /**
     * start ClearLoadingActivity and increase ref count
     */
    public static void startLoading(Context context) {
        mLoadingProcessCount++;
        // A null context still raises the count, but no loader appears until finishLoading brings
        // the count back to zero and a later call raises it to one again.
        if (mLoadingProcessCount == 1 && context != null) {
            context.startActivity(new Intent(context, ClearLoadingActivity.class));
        } else {
            // just increase ref
            GalmefenLog.info(TAG, "startLoading called twice");
        }
    }

    /**
     * start ClearLoadingActivity with time out and increase ref count
     */
    public static void startLoading(Context context, long ttl, TimeUnit unit) {
        mLoadingProcessCount++;
        if (mLoadingProcessCount == 1 && context != null) {
            context.startActivity(new Intent(context, ClearLoadingActivity.class));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // The timeout is converted to milliseconds, e.g. 30 seconds gives 30000, and this
            // timer replaces any earlier one.
            countDownTimer = new CountDownFinishTimer(unit.toMillis(ttl), 1000, 1);
            countDownTimer.start();
        } else {
            // just increase ref
            GalmefenLog.info(TAG, "startLoading called twice");
        }
    }

    // On create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalmefenLog.info(TAG, " >> onCreate");
        activity = this;

        setContentView(R.layout.loader_layout);
        loaderLayout = (RelativeLayout) findViewById(R.id.loader_layout);

        if (mLoadingProcessCount == 0) {
            finish();
            activity = null;
        }
        GalmefenLog.info(TAG, " << onCreate");
    }

    // On destroy
    @Override
    public void onDestroy() {
        GalmefenLog.info(TAG, " >> onDestroy");
        super.onDestroy();
        // Cleared only if it still points here, so a newer instance's reference survives an older
        // one's destruction.
        if (activity == this)
            activity = null;
        GalmefenLog.info(TAG, " << onDestroy");
    }

    @Override
    public void onPause() {
        GalmefenLog.info(TAG, " >> onPause");
        super.onPause();
        GalmefenLog.info(TAG, " << onPause");
    }

    /**
     * no back press: finish only on demand
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        GalmefenLog.info(TAG, " >> onResume");
        super.onResume();
        // The animation is restarted on every resume, using the layout found in onCreate.
        loaderLayout.setVisibility(RelativeLayout.VISIBLE);
        ImageView loadingImageLight = (ImageView)loaderLayout.findViewById(R.id.dynamic_image_loader_light);
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading_dark);
        loadingImageLight.startAnimation(anim);
        GalmefenLog.info(TAG, " << onResume");
    }
}
