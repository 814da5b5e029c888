package com.callavex.piano.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.callavex.piano.R;

public class HighScoreView extends IconAndTextView {

    /**
     * @param context the context
     */
    public HighScoreView(Context context) {
        super(context);
    }

    /**
     * @param context the context
     * @param attrs the attrs
     */
    public HighScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the style
     */
    public HighScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Swaps in its own layout; the base init inflates whatever this returns.
     */
    @Override
    public int getViewId() {
        return R.layout.widget_high_score_view;
    }

    @Override
    public void init(Context context) {
        // Base init sets a coin icon first; this replaces it.
        super.init(context);
        mImage.setImageResource(R.drawable.ic_cup_whtie);
    }

    public void update(long newBalance) {
        // Skips redraws when the value is unchanged; the first update to 0 is skipped, since the
        // field starts at 0.
        if (mCurrentBalance != newBalance) {
            mCurrentBalance = newBalance;
            showBalance(newBalance);
        }
    }
}
