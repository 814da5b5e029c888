/*
 * An image button that, on each frame, disables itself while the screen's navigation keyboard
 * reports a minimum-keys window, and fades its alpha to show that state.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class MinKeysButton extends ImageButton {
    public final PianoKeyboardFreePlayScreen screen;

    public MinKeysButton(PianoKeyboardFreePlayScreen screen, TextureRegionDrawable imageUp) {
        super(imageUp);
        this.screen = screen;
    }



    @Override
    public final void act(float delta) {
        super.act(delta);
        boolean wasDisable = isDisabled();
        // The disabled state is recomputed from isMinKeysWindow() on every act call.
        setDisabled(PianoKeyboardFreePlayScreen.getNavigationKeyboard(screen).isMinKeysWindow());
        boolean isDisable = isDisabled();
        // Both branches give the same result: a disabled button gets a half-second fade to 0.25
        // alpha and an enabled one a fade to full alpha. A new alpha action is added on every
        // frame, whatever the earlier state was.
        if (wasDisable) {
            if (!isDisable) {
                addAction(Actions.alpha(1, 0.5f));
            } else {
                addAction(Actions.alpha(0.25f, 0.5f));
            }
        } else {
            if (isDisable) {
                addAction(Actions.alpha(0.25f, 0.5f));
            } else {
                addAction(Actions.alpha(1, 0.5f));
            }
        }
    }

}
