/*
 * Draws a white piano key. At rest it draws one tilted top quad in a single base color and a front
 * strip; while pressed it uses the highlighted drawing from PianoKey. initialize must run before
 * drawing, so that the vertex array and front sizes exist.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.callavex.piano.ApplicationSettings;

/**
 * A white key in piano.
 * Simple extension of a PianoKey.
 *
 */
@SuppressWarnings("ALL")
public class PianoWhiteKey extends PianoKey {

    private float frontHeight;
    private float frontY;
    private float[] vertices;

    public PianoWhiteKey() {
        super(ApplicationSettings.getInstance().getPianoKeyWhiteTop(), ApplicationSettings.getInstance().getPianoKeyWhiteFront(),  Color.WHITE.toFloatBits());
    }

    @Override
    public void drawFront(Batch batch) {
        if (isPressed) {
            super.drawFront(batch);
        } else {
            batch.draw(front, mX, frontY, mWidth, frontHeight);
        }
    }

    @Override
    public void drawTop(Batch batch) {
        if (isPressed) {
            super.drawTop(batch);
        } else {
            batch.draw(flatTop, vertices, 0, vertices.length);
        }
    }

    @Override
    public void initialize(float mX, float mY, float mWidth, float mHeight, float offsetX) {
        super.initialize(mX, mY, mWidth, mHeight, offsetX);
        // The corners run bottom-left, top-left shifted by offsetX, top-right shifted by offsetX,
        // then bottom-right.
        vertices = new float[]{
                mX, mY, baseColorBits, 0, 0,
                mX + offsetX, mY + mHeight, baseColorBits, 0, 1,
                mX + mWidth + offsetX, mY + mHeight, baseColorBits, 1, 0,
                mX + mWidth, mY, baseColorBits, 1, 1
        };
        // Same proportion as the pressed front, so the resting and pressed strips share a height
        // apart from the pressed top offset.
        frontHeight = mHeight / pianoFrontHeightProportion;
        frontY = mY - frontHeight;
    }

}
