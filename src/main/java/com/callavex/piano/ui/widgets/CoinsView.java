/*
 * Shows the user's coin balance as a zero-padded number and refreshes it whenever a coins-earned
 * event arrives over the default EventBus. The view subscribes in init and again on attach. Both
 * are guarded by isRegistered, so the view is never registered twice, and it unsubscribes on
 * detach. Each event is reported when it carries a coin count, then triggers update. Update reads
 * the balance from the BalanceTableWrapper singleton and redraws only when the balance differs
 * from the last value shown.
 */
package com.callavex.piano.ui.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import com.callavex.piano.bi.reporters.CoinsViewReporter;
import com.callavex.piano.user.BalanceTableWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoinsView extends IconAndTextView {
    private static final float INCREASE_DURATION = 1500f;
    private AnimationDrawable mAnimationDrawable;
    private CoinsViewReporter reporter = new CoinsViewReporter();
    private Runnable mIncreaseCoinsRunnable = new AnimationTicker(this, 0);
    private long mIncreaseCount;
    private long mStartBalance;
    private long mStartIncreaseAnimationTimeMillis;

    public CoinsView(Context context) {
        super(context);
    }

    public CoinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static Runnable getIncreaseCoinsRunnable(CoinsView view) {
        return view.mIncreaseCoinsRunnable;
    }

    public static long getIncreaseCount(CoinsView view) {
        return view.mIncreaseCount;
    }

    public static long getStartBalance(CoinsView view) {
        return view.mStartBalance;
    }

    public static long getStartIncreaseAnimationTimeMillis(CoinsView view) {
        return view.mStartIncreaseAnimationTimeMillis;
    }

    /**
     * Stores the start time before posting the ticker runnable to this view's message queue, so
     * the runnable runs on the UI thread with the start time already set.
     */
    private void startIncreaseAnimation() {
        mStartIncreaseAnimationTimeMillis = System.currentTimeMillis();
        post(mIncreaseCoinsRunnable);
    }

    /**
     * Register and subscribe to the coins earned {@link com.callavex.piano.ui.widgets
     * .CoinsView.CoinsEarnedEvent}
     */
    @Override
    public void init(Context context) {
        super.init(context);

        // The cast requires the image's drawable to be an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        mAnimationDrawable = (AnimationDrawable) mImage.getDrawable();
        mAnimationDrawable.stop();
        // No balance is drawn yet, so the first update draws whatever balance there is, 0 too.
        mCurrentBalance = -1;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass detach stops events reaching a view that is leaving
        // its window; onAttachedToWindow registers it again if it returns.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * @param coins coins earned {@link com.callavex.piano.ui.widgets.CoinsView
     *              .CoinsEarnedEvent} posted using {@link org.greenrobot.eventbus.EventBus#post
     *              (Object)}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCoinsEarned(CoinsEarnedEvent coins) {
        // The count can be null, as with the no-argument event constructor; reporting is then
        // skipped but the balance is still refreshed.
        if (coins.getCoins() != null)
            reporter.coinsEarned(coins.getCoins(), coins.getCoins().toString(), coins.getType());
        update(true);
    }

    /**
     * The %04d format pads to at least four digits, so 7 shows as 0007 while 12345 stays 12345.
     */
    @Override
    public void showBalance(long balance) {
        // show zero padded number
        mCoinsBalance.setText(String.format("%04d", balance));
    }

    public void update() {
        update(false);
    }

    public void update(boolean animate) {
        long balance = BalanceTableWrapper.getInstance().getCoinsBalance();
        // Returning early leaves the text untouched when repeated events bring no change in
        // balance.
        if (mCurrentBalance == balance) {
            return;
        }
        mCurrentBalance = balance;
        showBalance(mCurrentBalance);
    }

    /**
     * Data object used for posting coins earn events
     */
    public static class CoinsEarnedEvent {

        private Integer mCoins;
        private String type;

        public CoinsEarnedEvent(Integer coins, String type) {
            mCoins = coins;
            this.type = type;
        }

        public Integer getCoins() {
            return mCoins;
        }

        public String getType() {
            return type;
        }

        /**
         * Leaves both fields null, so getCoins and getType return null for such an event.
         */
        public CoinsEarnedEvent() {
        }

    }
}
