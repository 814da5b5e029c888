/*
 * A horizontal layout that shows an icon next to a number. Every constructor calls init, which
 * inflates the layout from getViewId and finds the text and image views. Subclasses override
 * getViewId and init to change the layout or icon, and set mCurrentBalance to skip redundant
 * updates.
 */
package com.callavex.piano.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callavex.piano.R;

/**
 * Displays an icon next to a numeric balance
 *
 */
public class IconAndTextView extends LinearLayout {

    /**
     * Last value shown. It is only kept up to date by subclasses that set it before calling
     * showBalance.
     */
    protected long   mCurrentBalance;
    private int      text;
    protected TextView mCoinsBalance;
    protected ImageView mImage;

    /**
     * @param context the context
     */
    public IconAndTextView(Context context) {
        super(context);
        // init runs from the base constructor, so an override in a subclass runs before that
        // subclass's own fields are initialised.
        init(context);
    }

    /**
     * @param context the context
     * @param attrs the attributes
     */
    public IconAndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * @param context the context
     * @param attrs the attributes
     * @param defStyle the style
     */
    public IconAndTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public int getViewId() {
        return R.layout.widget_coins_view;
    }

    public void init(Context context) {
        setId(R.id.coins_balance_view);
        setOrientation(HORIZONTAL);

        // getViewId can be overridden, but the layout must still contain the coins_balance and
        // grant_coins_animation ids, or the lookups below fail.
        LayoutInflater.from(context).inflate(getViewId(), this, true);
        mCoinsBalance = (TextView) findViewById(R.id.coins_balance);
        mImage = (ImageView) findViewById(R.id.grant_coins_animation);
        mImage.setImageResource(R.drawable.coins_bar_balance);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Scales the icon 1.5 times around its centre. This changes only how it is drawn, not the
        // space it takes in layout.
        mImage.setScaleX(1.5f);
        mImage.setScaleY(1.5f);
    }

    public void showBalance(long coinCount) {
        // Concatenating with an empty string turns the number into text, so no locale formatting
        // is applied.
        mCoinsBalance.setText("" + coinCount);
    }

}
