/*
 * Draws one texture stretched over the actor's bounds, which initialize sets in a single call.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callavex.piano.ApplicationSettings;

/**
 * This is just a middle layer for piano.
 *
 */
@SuppressWarnings("ALL")
public class PianoDeck extends Actor {

    private final Texture pianoDeck;

    public PianoDeck() {
        // The texture comes from the shared settings and stays fixed for this actor's life.
        pianoDeck = ApplicationSettings.getInstance().getPianoMiddle();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(pianoDeck, getX(), getY(), getWidth(), getHeight());
    }

    public void initialize(float x, float y, float width, float height) {
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }
}
