/*
 * Draws a horizontal bar across the world width at the line position from settings, built from a
 * left cap, a stretched middle and a right cap. initialize must run before draw: it scales each
 * cap's width to the given height, keeps its texture's aspect ratio, and gives the middle the
 * remaining width.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.gdxscreens.PianoPlayerScreen;

public class TimeLine extends Actor {


    private int linePosition;
    private Texture timeLineLeft;
    private Texture timeLineMiddle;
    private Texture timeLineRight;

    private int leftWidth, rightWidth, middleWidth;
    private int height;

    public TimeLine(){
        timeLineLeft = ApplicationSettings.getInstance().getTimeLineLeft();
        timeLineMiddle = ApplicationSettings.getInstance().getTimeLineMiddle();
        timeLineRight = ApplicationSettings.getInstance().getTimeLineRight();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Each texture is drawn whole into its target rectangle, and the pieces sit left to right
        // starting at x = 0.
        batch.draw(timeLineLeft, 0f, linePosition, leftWidth, height, 0, 0, timeLineLeft.getWidth(), timeLineLeft.getHeight(), false, false);
        batch.draw(timeLineMiddle, leftWidth, linePosition, middleWidth, height, 0, 0, timeLineMiddle.getWidth(), timeLineMiddle.getHeight(), false, false);
        batch.draw(timeLineRight, leftWidth + middleWidth, linePosition, rightWidth, height, 0, 0, timeLineRight.getWidth(), timeLineRight.getHeight(), false, false);
    }

    public void initialize(int height) {
        this.height = height;
        // The width follows the texture's aspect ratio and is truncated: a height of 20 with a 10
        // by 40 texture gives 20 / 40 * 10 = 5.
        leftWidth = (int) ((double)height / timeLineLeft.getHeight() * timeLineLeft.getWidth());
        rightWidth = (int) ((double)height / timeLineRight.getHeight() * timeLineRight.getWidth());
        // Whatever the two caps leave of the world width goes to the middle piece.
        middleWidth = PianoPlayerScreen.WORLD_WIDTH - (leftWidth + rightWidth);
        // The line position from settings is truncated to an int here and used as the y of all
        // three pieces.
        linePosition = (int) ApplicationSettings.getInstance().getLinePosition();
    }
}
