/*
 * Draws a bar along the top edge of the world whose width is the fraction of the song elapsed
 * since creation or the last resetProgress.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.gdxscreens.PianoPlayerScreen;

public class GameProgress extends Actor {

    private float progressHeight;

    private float songLength;
    private TextureRegion progressShape;
    private float passedTime = 0;
    private float progress;

    public GameProgress(long length) {
        // The length arrives in milliseconds and is kept in seconds to match act's delta. 180000
        // gives 180, so after 45 seconds progress is 0.25 and the bar spans a quarter of the world
        // width.
        songLength = length / 1000f;
        progressShape = ApplicationSettings.getInstance().getProgressTexture();
        progressHeight = progressShape.getRegionHeight() * ApplicationSettings.getInstance().getScaleFactor();
        setBounds(0, PianoPlayerScreen.WORLD_HEIGHT - progressHeight, PianoPlayerScreen.WORLD_WIDTH, progressHeight);
    }

    @Override
    public void act(float delta) {
        passedTime += delta;
        progress = passedTime / songLength;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(progressShape, getX(), getY(), getWidth() * progress, progressHeight);
    }

    public void resetProgress(){
        passedTime = 0;
        progress = 0;
    }
}
