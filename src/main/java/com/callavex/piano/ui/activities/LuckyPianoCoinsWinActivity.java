/*
 * Shows a full-screen coin-prize screen whose lifetime depends on a static reference count, not on
 * a single caller. Callers open it through startLoading, which increments the count and launches
 * the activity only on the first call. finishLoadingNow decrements the count and posts a
 * FinishActivity event only when the count returns to zero. finishLoading instead posts
 * EndAnimation to slide the layout. The running instance receives these events through EventBus,
 * on the main thread, only between onStart and onStop.
 */
package com.callavex.piano.ui.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.ui.CountDownFinishTimer;
import com.callavex.piano.utils.GalmefenLog;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyPianoCoinsWinActivity extends Activity{

    private static final String TAG = LuckyPianoCoinsWinActivity.class.getSimpleName();


    /**
     * Number of startLoading calls not yet matched by innerFinishLoading, shared by all instances;
     * it rises even when context is null and never drops below zero. Example: two starts take it
     * from 0 to 1 (launch) and from 1 to 2 (log only). The first finish brings it to 1 and
     * returns; the second brings it to 0 and posts FinishActivity.
     */
    private static int mLoadingProcessCount = 0;

    /**
     * Timer from the timed startLoading, kept static so a later timed start or the final finish
     * can cancel it.
     */
    private static CountDownTimer countDownTimer;


    public static void startLoading(Context context, long expires, TimeUnit timeUnit) {
        // The post-increment compares the old value, so only the first call after the count
        // reaches zero launches the screen.
        if (mLoadingProcessCount++ == 0 && context != null) {
            Intent i = new Intent(context, LuckyPianoCoinsWinActivity.class);
            context.startActivity(i);


            // A leftover timer has its onFinish run and is cancelled before a new one replaces it.
            if(countDownTimer != null){

                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
            // Ticks every 1000 ms for the expiry converted to milliseconds; for example, expires 5
            // with TimeUnit.SECONDS gives 5000 ms.
            countDownTimer = new CountDownFinishTimer(timeUnit.toMillis(expires), 1000,3).start();
        } else {
            GalmefenLog.info(TAG, "startLoading called twice");
        }
    }

    public static void startLoading(Context context) {

        if (mLoadingProcessCount++ == 0 && context != null) {
            Intent i = new Intent(context, LuckyPianoCoinsWinActivity.class);
            context.startActivity(i);
        } else {
            GalmefenLog.info(TAG, "startLoading called twice");
        }
    }

    public static void finishLoadingNow() {
        innerFinishLoading();
    }

    /**
     * Only posts EndAnimation; this method leaves the count and the timer untouched.
     */
    public static void finishLoading() {
        EventBus.getDefault().post(new EndAnimation());
    }


    private static void innerFinishLoading() {
        if (mLoadingProcessCount > 0) {
            mLoadingProcessCount--;
        }
        if (mLoadingProcessCount != 0) {
            GalmefenLog.info(TAG, "finishLoading, mLoadingProcessCount != 0");
            return;
        }

        if(countDownTimer != null){

            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The instance finishes itself when finishActivity receives this event; if no instance is
        // registered at that moment, the event reaches no one.
        EventBus.getDefault().post(new FinishActivity());
    }

    public static class FinishActivity {
    }

    public static class BalanceUpdateDone {
    }

    public static class EndAnimation {
    }

    /**
     * Pixel offset the layout starts from when endAnimation slides it back into place; it stays 0
     * until setBarHeight is called.
     */
    private static int barHeight;

    public static int getBarHeight() {
        return barHeight;
    }

    public static void setBarHeight(int height) {
        barHeight = height;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalmefenLog.info(TAG, " >> onCreate");
        setContentView(R.layout.lucky_piano_coins_layout);

        TextView freePrizeCoins = (TextView) findViewById(R.id.lucky_piano_won_prize_free_coins);

        PrizeSummary prizeSummary = GalmefenSettings.getInstance().getPrizesSummary();
        // The _$$_ placeholder in the string resource is replaced by the absolute selected coin
        // amount, so -250 displays as 250.
        freePrizeCoins.setText(this.getString(R.string.lucky_piano_won_prize_free_coins_amount_preview)
                .replace("_$$_",
                        String.valueOf(Math.abs(prizeSummary.getSelectedCoinsAmount()))));

        // If every start was already matched by a finish before the activity was created, it
        // closes at once.
        if (mLoadingProcessCount == 0){

            finish();
        }
        GalmefenLog.info(TAG, " << onCreate");
    }

    /**
     * The empty body means the back key cannot close the screen.
     */
    @Override
    public void onBackPressed() {


    }

    @Override
    public void onDestroy() {
        GalmefenLog.info(TAG, " >> onDestroy");
        super.onDestroy();
        GalmefenLog.info(TAG, " << onDestroy");
    }

    @Override
    public void onPause() {
        GalmefenLog.info(TAG, " >> onPause");
        super.onPause();
        GalmefenLog.info(TAG, " << onPause");
    }

    @Override
    public void onResume() {
        GalmefenLog.info(TAG, " >> onResume");
        super.onResume();

        TextView freePrizeCoins = (TextView) findViewById(R.id.lucky_piano_won_prize_free_coins);

        PrizeSummary prizeSummary = GalmefenSettings.getInstance().getPrizesSummary();
        freePrizeCoins.setText(this.getString(R.string.lucky_piano_won_prize_free_coins_amount_preview)
                .replace("_$$_",
                        String.valueOf(Math.abs(prizeSummary.getSelectedCoinsAmount()))));

        final MediaPlayer mediaPlayer  = MediaPlayer.create(this, R.raw.coin);

        mediaPlayer.setOnCompletionListener(new LuckyPianoCompletionListener(this));
        mediaPlayer.start();

        GalmefenLog.info(TAG, " << onResume");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(final LuckyPianoCoinsWinActivity.FinishActivity event) {

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBalanceUpdateEnd(LuckyPianoCoinsWinActivity.BalanceUpdateDone event) {
        GalmefenLog.debug(TAG, "handleBalanceUpdateEnd called");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endAnimation(LuckyPianoCoinsWinActivity.EndAnimation event) {

        View innerView = findViewById(R.id.lucky_piano_coins_layout);
        // Slides the layout from barHeight pixels below its place back to 0 over 800 ms.
        PropertyValuesHolder pvY = PropertyValuesHolder.ofFloat("translationY", LuckyPianoCoinsWinActivity.getBarHeight(), 0);
        ObjectAnimator objectAnimatorIn = ObjectAnimator.ofPropertyValuesHolder(innerView, pvY);
        objectAnimatorIn.setDuration(800);
        objectAnimatorIn.addListener(new LuckyPianoAnimatorListener());
        objectAnimatorIn.start();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
