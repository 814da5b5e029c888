/*
 * Shifts the baseline of spanned text by a fraction of the paint's ascent, the same way when
 * measuring and when drawing, so layout and rendering agree.
 */
package com.callavex.piano.ui.adapters;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class BaselineShiftSpan extends MetricAffectingSpan {

    public final int mode;

    public BaselineShiftSpan(int mode) {
        this.mode = mode;
    }

    public double scale;

    @Override
    public void updateDrawState(TextPaint ds) {
        switch (mode) {
        case 0:
            // Ascent is negative, so a positive scale moves text up; the int cast truncates, so
            // with ascent -40 and scale 0.01 the shift is 0.
            ds.baselineShift += (int) (ds.ascent() * scale);
            break;
        default:
            ds.baselineShift += (int) (ds.ascent() * scale);
            break;
        }
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        switch (mode) {
        case 0:
            ds.baselineShift += (int) (ds.ascent() * scale);
            break;
        default:
            ds.baselineShift += (int) (ds.ascent() * scale);
            break;
        }
    }

}
