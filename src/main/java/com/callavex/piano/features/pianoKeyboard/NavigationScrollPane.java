/*
 * Scroll pane that tells the navigation keyboard its inverted horizontal scroll percentage, 1
 * minus scrollPercentX, whenever the position changes.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public final class NavigationScrollPane extends ScrollPane {

    public final NavigationKeyboard keyboard;

    @Override
    public final void act(float delta) {
        float localDouble = 1F - getScrollPercentX();
        // Comparing with the last value seen means updateSlider runs only on frames where the pane
        // moved. Since that value starts at 0, the left edge sends nothing.
        if (lastScrollPercent != getScrollPercentX()) {
            lastScrollPercent = getScrollPercentX();
            keyboard.updateSlider(localDouble);
        }
        super.act(delta);
    }

    public NavigationScrollPane(NavigationKeyboard navigationKeyboard, Container container) {
        super(container);
        this.keyboard = navigationKeyboard;
    }

    public float lastScrollPercent = 0F;
}
