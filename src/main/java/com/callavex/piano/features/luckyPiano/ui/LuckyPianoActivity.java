/*
 * Hosts the lucky piano game screen and tracks, in a static counter, how many callers asked for
 * it. The first play() stores the caller and listener, marks the feature visible and starts this
 * screen for result; done() lowers the counter and, only at zero, reports completion and finishes
 * the stored screen. onCreate replaces the stored caller with this screen, so done() finishes the
 * game screen rather than the caller. The back key and the game's exit() both lead to done(), the
 * back key only after a CanGoBackEvent arrived while the screen was resumed.
 */
package com.callavex.piano.features.luckyPiano.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.ui.activities.ClearLoadingActivity;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.OnCompleteListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyPianoActivity extends FragmentActivity implements AndroidFragmentApplication.Callbacks {

    /**
     * Number of play() calls not yet matched by done(); never negative, because done() decrements
     * it only while it is positive.
     */
    private static int mLuckyPianoProcessCount;
    private static final String TAG = LuckyPianoActivity.class.getSimpleName();
    /**
     * Starts false in each new instance; onBackPressed ignores the back key until
     * handleEnablingGoBackState sets it.
     */
    private boolean canGoBack = false;
    private static OnCompleteListener completeListener;

    /**
     * Closes the clear loading screen and posts ShowLuckyPianoEvent(false) on every call, even
     * while other play() calls are open; after two play() calls, the first done() leaves the count
     * at 1 and returns.
     */
    public static void done() {
        ClearLoadingActivity.finishLoading();
        EventBus.getDefault().post(new MainActivity.ShowLuckyPianoEvent(false));

        if (mLuckyPianoProcessCount > 0) mLuckyPianoProcessCount--;
        if (mLuckyPianoProcessCount != 0) {
            GalmefenLog.info(TAG, "finishLoading, mLoadingProcessCount != 0");
            return;
        }

        if(luckyPianoActivity != null) {
            if(getCompleteListener() != null) {
                getCompleteListener().onCompleted(true);
            }
            // If onCreate has not run yet, the stored value is still the caller from play(); that
            // caller is dropped but not finished.
            if (luckyPianoActivity instanceof LuckyPianoActivity) {
                luckyPianoActivity.finish();
            }
            luckyPianoActivity = null;
        }
    }

    /**
     * Holds the caller passed to play() until onCreate stores this screen instead; done()
     * finishes it only once it holds this screen.
     */
    private static Activity luckyPianoActivity;

    /**
     * A second play() before done() only raises the count, so its activity and listener are
     * ignored and an extra done() is needed before the screen closes. A null activity still
     * counts, leaving the count at 1 with no screen started.
     */
    public static void play(Activity activity, OnCompleteListener tl) {
        mLuckyPianoProcessCount++;
        if (mLuckyPianoProcessCount != 1) {
            GalmefenLog.info(TAG, "startLoading called twice");
            return;
        }

        if (null != activity) {
            luckyPianoActivity = activity;
            setCompleteListener(tl);
            GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().setLuckyPianoVisible(true);
            // Request code 1; the result goes back to the calling activity's onActivityResult.
            activity.startActivityForResult(new Intent(activity, LuckyPianoActivity.class), 1);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            GalmefenLog.info(TAG, "startLoading called twice");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalmefenLog.info(TAG, " >> onCreate");

        luckyPianoActivity = this;

        setContentView(R.layout.lucky_piano_layout);
         // Started with no open play() call, for example recreated after done() brought the count
         // to 0: it closes at once and clears the reference set above.
         if (mLuckyPianoProcessCount == 0) {
             finish();
             luckyPianoActivity = null;
         }
        GalmefenLog.info(TAG, " << onCreate");
        GalmefenApplication.biManager().updateBiContext(BI.ContextField.LUCKY_PIANO);
    }

    @Override
    public void onResume() {
        GalmefenLog.info(TAG, " >> onResume");
        super.onResume();
        ClearLoadingActivity.finishLoading();
        GalmefenLog.info(TAG, " << onResume");

        // Registered only while resumed, so a CanGoBackEvent posted while paused is not received;
        // the isRegistered check avoids EventBus's exception on double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        GalmefenLog.info(TAG, " >> onPause");
        super.onPause();
        GalmefenLog.info(TAG, " << onPause");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void exit() {
        LuckyPianoActivity.done();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnablingGoBackState(CanGoBackEvent e) {
        canGoBack = true;
    }

    @Override
    public void onBackPressed() {
        if (canGoBack) {
            LuckyPianoActivity.done();
        }
    }

    @Override
    public void onDestroy() {
        GalmefenLog.info(TAG, " >> onDestroy");
        super.onDestroy();
        // Clears the reference only if it still points at this instance, so a newer screen or
        // caller stored by play() or onCreate is kept.
        if(luckyPianoActivity == this) luckyPianoActivity = null;

        GalmefenLog.info(TAG, " << onDestroy");
    }

    public static class CanGoBackEvent {
    }

    public static OnCompleteListener getCompleteListener() {
        return completeListener;
    }

    public static void setCompleteListener(OnCompleteListener completeListener) {
        LuckyPianoActivity.completeListener = completeListener;
    }
}
