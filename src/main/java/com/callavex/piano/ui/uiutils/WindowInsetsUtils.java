/*
 * Installs window-inset listeners that move content above the system bars at the bottom. One
 * variant replaces bottom padding with the inset, one replaces the bottom margin, and one adds the
 * inset to a container's original bottom padding. Only the bottom inset is used; left, top and
 * right stay as they were.
 */
package com.callavex.piano.ui.uiutils;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class WindowInsetsUtils {

    public static void applySystemBarInsets(View decorView){
        ViewCompat.setOnApplyWindowInsetsListener(decorView, WindowInsetsUtils::applyBottomInsetPadding);
    }

    public static void applySystemBarInsetsAsMargin(View v) {
        ViewCompat.setOnApplyWindowInsetsListener(v, WindowInsetsUtils::applyBottomInsetMargin);
    }

    /**
     * The paddings are captured once, so each inset pass adds to the original bottom. For example,
     * 16 px of padding with a 48 px bar gives 64 px every time, not 112 and then 160.
     */
    public static void applySystemBarInsetsToContainer(View viewContainer) {
        // Initial paddings
        final int paddingLeft = viewContainer.getPaddingLeft();
        final int paddingTop = viewContainer.getPaddingTop();
        final int paddingRight = viewContainer.getPaddingRight();
        final int paddingBottom = viewContainer.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(viewContainer, (view, insets) -> {
            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Keep top, left, right paddings, apply bottom as padding
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + systemBarsInsets.bottom);
            // Consuming the insets stops them reaching the container's children, so nested views
            // do not pad again.
            return WindowInsetsCompat.CONSUMED;
        });
        // Requests a fresh pass so the listener runs even if insets were dispatched before it was
        // set.
        ViewCompat.requestApplyInsets(viewContainer);
    }

    public static WindowInsetsCompat applyBottomInsetPadding(View view, WindowInsetsCompat insets) {
        return applyBottomPadding(view, insets);
    }

    public static WindowInsetsCompat applyBottomInsetMargin(View view, WindowInsetsCompat insets) {
        return applyBottomMargin(view,insets);
    }

    private static WindowInsetsCompat applyBottomPadding(View view, WindowInsetsCompat insets) {
        androidx.core.graphics.Insets insetsBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The bottom padding is overwritten, not added to, so 16 px with a 48 px bar becomes 48
        // px. The insets are returned unconsumed, so children still receive them.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), insetsBars.bottom);
        return insets;
    }

    private static WindowInsetsCompat applyBottomMargin(View view, WindowInsetsCompat insets) {

        androidx.core.graphics.Insets insetsBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The cast needs the view's layout params to be MarginLayoutParams or null; any other kind
        // throws here.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if(null != lp) {
            // Sets the bottom margin to the inset, replacing any existing bottom margin, so repeated
            // inset passes do not stack up; views without margin params are left alone.
            lp.bottomMargin =  insetsBars.bottom;
            view.setLayoutParams(lp);
        }
        return insets;
    }
}
