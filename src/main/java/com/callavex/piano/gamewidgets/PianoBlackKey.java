/*
 * Draws a black piano key. At rest it draws a shaded gradient top, an optional side border and a
 * flat front strip; while pressed it uses the highlighted drawing from PianoKey. initialize must
 * run before any drawing, since it fills the vertex arrays and front sizes that the draw methods
 * read.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.callavex.piano.ApplicationSettings;

/**
 * A black key in piano.
 * Internal structure of a black key is a bit more complicated than of a white one
 *
 */
@SuppressWarnings("ALL")
public class PianoBlackKey extends PianoKey {

    private float frontHeight;
    private float frontY;
    private float[] verticesGradient;
    private float[] verticesBorder;
    private boolean drawBorders = true;

    public PianoBlackKey() {
        super(ApplicationSettings.getInstance().getPianoKeyBlackTop(), ApplicationSettings.getInstance().getPianoKeyBlackFront(), Color.WHITE.toFloatBits());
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
            // Each vertex array holds four corners of x, y, packed color, u and v, which is twenty
            // floats.
            batch.draw(flatTop, verticesGradient, 0, verticesGradient.length);
            if (drawBorders) {
                batch.draw(flatTop, verticesBorder, 0, verticesBorder.length);
            }
        }
    }

    @Override
    public void initialize(float mX, float mY, float mWidth, float mHeight, float offsetX) {
        super.initialize(mX, mY, mWidth, mHeight, offsetX);
        // With mHeight 100, topOffset is 5, so the gradient's top edge sits at mY + 95, shifted
        // sideways by offsetX.
        float topOffset = mHeight / 20;
        float lightColor = Color.toFloatBits(175, 175, 175, 235);
        float darkColor = Color.toFloatBits(115, 115, 115, 255);
        float backColor = Color.toFloatBits(145, 145, 145, 255);
        float backColor2 = Color.toFloatBits(195, 195, 195, 235);
        verticesGradient = new float[] {
                mX, mY, lightColor, 0, 0,
                mX + offsetX, mY + mHeight - topOffset, darkColor, 0, 1,
                mX + mWidth + offsetX, mY + mHeight - topOffset, backColor, 1, 0,
                mX + mWidth, mY, backColor2, 1, 1
        };
        // A border quad is built only when the top leans more than 5 units to either side, and it
        // is placed on the side it leans toward; within plus or minus 5 no border is drawn.
        if (offsetX > 5) {
            // For mHeight 120, bottom is 20 and topOffset is 6, so the border's lower outer corner
            // reaches mY - 26.
            float bottom = (mHeight / 6);
            verticesBorder = new float[] {
                    mX + mWidth, mY, baseColorBits, 0, 0,
                    mX + mWidth + offsetX, mY + mHeight - topOffset, baseColorBits, 0, 1,
                    mX + mWidth + offsetX, mY + mHeight - bottom, baseColorBits, 1, 0,
                    mX + mWidth, mY - bottom - topOffset, baseColorBits, 1, 1
            };
        } else if (offsetX < -5) {
            float bottom = (mHeight / 6);
            verticesBorder = new float[] {
                    mX, mY, baseColorBits, 0, 0,
                    mX + offsetX, mY + mHeight - topOffset, baseColorBits, 0, 1,
                    mX + offsetX, mY + mHeight - bottom, baseColorBits, 1, 0,
                    mX, mY - bottom - topOffset, baseColorBits, 1, 1
            };
        } else {
            drawBorders = false;
        }
        // With the default proportion of 5, mHeight 100 gives a front strip 20 high whose top is
        // at mY.
        frontHeight = mHeight / pianoFrontHeightProportion;
        frontY = mY - frontHeight;
    }
}
