/*
 * Hosts the full-screen piano keyboard and keeps a static count of open requests, so repeated
 * launches collapse into one screen. play() raises the count and starts this activity only on the
 * first request, storing the caller's activity and a completion listener. onCreate() swaps that
 * stored activity for the new instance, or finishes at once if no request is pending. done()
 * lowers the count, and at zero it calls the listener, finishes the stored activity and records
 * how long the screen was open.
 */
package com.callavex.piano.features.pianoKeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.OnCompleteListener;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import org.greenrobot.eventbus.EventBus;

public class PianoKeyboardActivity extends FragmentActivity implements AndroidFragmentApplication.Callbacks{

    final private static String TAG = PianoKeyboardActivity.class.getSimpleName();

    /**
     * Holds the caller passed to play() until onCreate() replaces it with this instance; done()
     * finishes whichever one is stored at that moment.
     */
    private static Activity  pianoKeyboardActivity = null;
    /**
     * Number of play() calls not yet matched by done(); done() never takes it below zero.
     */
    private static int  mPianoKeyboardProcessCount = 0;
    private static OnCompleteListener completeListener=null;
    /**
     * Set only when play() actually launches, and read by done() to report how long the screen
     * stayed open.
     */
    private static long lastOpenTimeMS ;

    /**
     * Each call posts the hide event, but teardown waits for the last request: after two play()
     * calls the first done() takes the count from 2 to 1 and returns, and the second takes it to 0
     * and finishes.
     */
    public static void done() {
        EventBus.getDefault().post(new MainActivity.ShowLuckyPianoEvent(false));
        if (mPianoKeyboardProcessCount > 0) {
            --mPianoKeyboardProcessCount;
        }

        if (mPianoKeyboardProcessCount != 0) {
            GalmefenLog.info(TAG,"finishLoading, mLoadingProcessCount != 0");
            return;
        }
        if (pianoKeyboardActivity != null) {
            if (getCompleteListener()!=null){
                getCompleteListener().onCompleted(true);
            }
            pianoKeyboardActivity.finish();
            pianoKeyboardActivity=null;
        }
        // Sent whenever the count reaches zero, even if no activity was stored.
        AnalyticsWrapper.getAnalytics().trackEvent("Free Play","Close","timeOpen",System.currentTimeMillis()-lastOpenTimeMS);

    }

    public static OnCompleteListener getCompleteListener() {
        return completeListener;
    }

    public static void play(Activity activity, OnCompleteListener listener) {
        // The count rises even when activity is null, so the next play() sees 2, logs instead of
        // launching, and nothing opens until done() brings the count back to zero.
        ++mPianoKeyboardProcessCount;
        if (mPianoKeyboardProcessCount == 1 && activity != null) {
            pianoKeyboardActivity = activity ;
            setCompleteListener(listener);
            AnalyticsWrapper.getAnalytics().trackEvent("Free Play","Click","",0);
            GalmefenSettings.getInstance().setLastPianoKeyboardClickTimeMS(System.currentTimeMillis());
            lastOpenTimeMS = System.currentTimeMillis();
            Intent intent = new Intent(activity, PianoKeyboardActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
        } else {
            GalmefenLog.info(TAG,"startLoading called twice");
        }
    }

    public static void setCompleteListener(OnCompleteListener listener) {
        PianoKeyboardActivity.completeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalmefenLog.info(TAG, " >> onCreate");
        pianoKeyboardActivity = this;
        setContentView(R.layout.piano_keyboard_layout);
        // A zero count here means no play() call is waiting for this instance.
        if (mPianoKeyboardProcessCount == 0) {
            // no pending play request, so close right away
            finish();
            pianoKeyboardActivity = null;
        }
        GalmefenLog.info(TAG, " << onCreate");

    }
    @Override
    public void onResume() {
        GalmefenLog.info(TAG, " >> onResume");
        super.onResume();
        GalmefenLog.info(TAG, " << onResume");
    }
    @Override
    public void onPause() {
        GalmefenLog.info(TAG, " >> onPause");
        super.onPause();
        GalmefenLog.info(TAG, " << onPause");
    }


    @Override
    public void onDestroy() {
        GalmefenLog.info(TAG, " >> onDestroy");
        super.onDestroy();
        // Clears the static reference only if it still points at this instance, so a reference set
        // by a newer instance is not dropped.
        if (pianoKeyboardActivity == this) {
            pianoKeyboardActivity = null;
        }
        GalmefenLog.info(TAG, " << onDestroy");

        // Detaches the layout's child views as the activity is destroyed.
        ViewGroup rl = (ViewGroup) this.findViewById(R.id.piano_keyboard_layout);
        if(rl!=null) {
            rl.removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the game's exit callback both go through the same counted teardown as any other
        // close.
        done();
    }

    @Override
    public void exit() {
        done();
    }
}
