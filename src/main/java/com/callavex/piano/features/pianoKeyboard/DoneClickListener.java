/*
 * Closes the piano keyboard feature on a click: after the default ClickListener handling, it calls
 * the static PianoKeyboardActivity.done().
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class DoneClickListener extends ClickListener {

    public DoneClickListener() {
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        PianoKeyboardActivity.done();
    }
}
