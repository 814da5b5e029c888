/*
 * Base screen that disposes the Disposables registered through markForDisposal, in reverse
 * registration order. pause and resume request a frame; the other lifecycle methods do nothing.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.utils.Disposable;
import com.callavex.piano.utils.GalmefenLog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class PianoKeyboardScreen extends ScreenAdapter {
    /**
     * Kept in registration order and reversed only during dispose.
     */
    private List<Disposable> disposables = new LinkedList<Disposable>();

    @Override
    public void dispose() {
        GalmefenLog.debug("PianoKeyboardScreen", String.format("disposing of screen %s", this));
        if (!disposables.isEmpty()) {
            Collections.reverse(disposables);
            for (Disposable item : disposables) {
                GalmefenLog.debug("PianoKeyboardScreen", String.format("disposing of item in screen %s: %s", this, item));
                item.dispose();
            }
            disposables.clear();
        }
        super.dispose();
    }

    /**
     * Returns its argument, so a resource can be created and registered in one expression.
     */
    public <T extends Disposable> T markForDisposal(T disposable) {
        disposables.add(disposable);
        return disposable;
    }

    @Override
    public void pause() {
        Gdx.graphics.requestRendering();
    }

    @Override
    public void resume() {
        Gdx.graphics.requestRendering();
    }

    @Override
    public void hide() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }
}
