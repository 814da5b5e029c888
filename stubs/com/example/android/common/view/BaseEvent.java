// Stand-in for the tab colorizer that the first-commit SlidingTabStrip uses under this name (part of the Android SlidingTabs sample,
// not served by the registry): cycles through the given indicator colours.
package com.example.android.common.view;

final class BaseEvent implements SlidingTabLayout.TabColorizer {

    int[] indicatorColors;
    int[] dividerColors;

    @Override
    public int getIndicatorColor(int position) {
        return indicatorColors[position % indicatorColors.length];
    }
}
