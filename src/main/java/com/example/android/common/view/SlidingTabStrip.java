/*
 * Draws the selection underline and a thin bottom border beneath a row of tab views. onDraw places
 * the indicator under the child at selectedPosition and, while positionOffset is above 0, slides
 * it and blends its colour toward the next child. Colours come from customTabColorizer when it is
 * set, otherwise from defaultTabColorizer.
 */
package com.example.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Custom tab strip implementation that supports a strip indicator colour sequence.
 */
public final class SlidingTabStrip extends LinearLayout {

    /**
     * Fraction of the way from selectedPosition to the next tab; this class only reads it and
     * selectedPosition.
     */
    public float positionOffset;
    public final int selectedIndicatorThickness;
    public final Paint selectedIndicatorPaint;
    public final float maxPositionOffset;
    public final int bottomBorderThickness;
    public final Paint bottomBorderPaint;
    public int selectedPosition;
    public SlidingTabLayout.TabColorizer customTabColorizer;
    public final BaseEvent defaultTabColorizer;

    public SlidingTabStrip(Context context) {
        super(context, null);
        // A LinearLayout skips onDraw by default, so drawing must be enabled for the underline to
        // appear.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue,
                true);
        int baseColor = -2236449;
        int indicColor = -13910604;

        defaultTabColorizer = new BaseEvent();
        defaultTabColorizer.indicatorColors = new int[] {indicColor};
        defaultTabColorizer.dividerColors = new int[] {Color.argb(96, Color.red(baseColor), Color.green(baseColor),
                Color.blue(baseColor))};

        // Sizes are given in dp and scaled by density: at density 2.0 the border is 2 px and the
        // indicator 6 px.
        bottomBorderThickness = (int) (density * 1);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(Color.argb(96, Color.red(baseColor), Color.green(baseColor), Color
                .blue(baseColor)));

        selectedIndicatorThickness = (int) (density * 3);
        selectedIndicatorPaint = new Paint();
        maxPositionOffset = 1.0f;

        Paint dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (density * 0));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Thick colored underline below the current selection
        int height = getHeight();
        int childCount = getChildCount();
        Math.min(Math.max(0f, maxPositionOffset), 1f);
        SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer
                : defaultTabColorizer;

        if (childCount > 0) {
            // Whenever there are children, selectedPosition must index an existing child.
            View selectedTitle = getChildAt(this.selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(this.selectedPosition);

            // Slides only when there is a next tab, so on the last tab the indicator stays in
            // place.
            if (this.positionOffset > 0.0f && this.selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(this.selectedPosition + 1);
                if (color != nextColor) {
                    // positionOffset weights the next colour, so at 0.25 the colour is a quarter
                    // next and three quarters current.
                    color = blendColors(nextColor, color, this.positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(this.selectedPosition + 1);
                // Linear interpolation: with an offset of 0.25, a current left of 0 and a next
                // left of 100, left becomes 25.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Mixes two colours channel by channel; a ratio of 1 gives color1, 0 gives color2.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // The result is always opaque because Color.rgb sets full alpha, and channels are
        // truncated: a ratio of 0.5 between red 255 and 0 gives 127.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
