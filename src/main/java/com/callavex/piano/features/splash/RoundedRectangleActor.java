/*
 * A scene2d actor that fills its bounds with a rounded rectangle in one color, choosing for each
 * corner whether it is rounded. Corner flags go into Bits indices 0 upper left, 1 upper right, 2
 * bottom right and 3 bottom left, the order in which RoundedRectangle reads them.
 */
package com.callavex.piano.features.splash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Bits;

public class RoundedRectangleActor extends Actor {

    private RoundedRectangle roundedRectangle;
    private Bits corners;
    private Color color;

    public RoundedRectangleActor(Color color) {
        this.color = color;
        corners = new Bits(4);
        corners.set(0);
        corners.set(1);
        corners.set(2);
        corners.set(3);
        roundedRectangle = new RoundedRectangle(corners);
    }

    public RoundedRectangleActor(Color color, boolean upperLeft, boolean upperRight, boolean bottomRight, boolean bottomLeft) {
        this.color = color;
        corners = new Bits(4);
        corners.clear();
        if (upperLeft) corners.set(0);
        if (upperRight) corners.set(1);
        if (bottomRight) corners.set(2);
        if (bottomLeft) corners.set(3);
        roundedRectangle = new RoundedRectangle(corners);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended so the shape renderer can draw, then restarted afterwards because the
        // stage expects it still running. Copying the batch's transform lets the shape follow
        // parent moves and scaling.
        batch.end();
        roundedRectangle.setTransformMatrix(batch.getTransformMatrix());
        roundedRectangle.begin(ShapeRenderer.ShapeType.Filled);

        Color c = color;
        roundedRectangle.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        roundedRectangle.roundedRect(getX(), getY(), getWidth(), getHeight(), 10);
        roundedRectangle.end();
        batch.begin();
    }
}
