/*
 * Shows a welcome image animated over a dimmed, partly transparent background. The constructor
 * sizes the image and centers it on a stage, show() queues its animation, and render() advances
 * and draws the stage each frame.
 */
package com.callavex.piano.features.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.FloatCounter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class EffectsScreen implements Screen {

    private FPSLogger fpsLogger;
    private Stage stage;
    private Image welcomeImage;
    private FloatCounter counter;
    private Sound sound;

    public EffectsScreen() {

        stage = new Stage();

        TextureRegion textureRegion = new TextureRegion(new Texture("textures/welcome.png"));
        welcomeImage = new Image(new TextureRegionDrawable(textureRegion));
        // The image takes a third of the width and a fifth of the height. On a 1920 by 1080 stage
        // it is 640 by 216, with its center at 960, 540.
        welcomeImage.setSize(stage.getWidth() / 3, stage.getHeight() / 5);
        stage.addActor(welcomeImage);
        welcomeImage.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        // The origin is set after sizing because the center is computed from the current size, so
        // scaling happens around the image's middle.
        welcomeImage.setOrigin(Align.center);

        sound = Gdx.audio.newSound(Gdx.files.internal("new_tutorial_a.m4a"));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 0.5019608f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        fpsLogger = new FPSLogger();

        // The image is hidden at once. After 0.5 s it grows over 0.75 s and stays for 2 s. It then
        // squashes horizontally to zero width over 0.5 s and stretches back over 0.5 s, ending
        // 4.25 s after show().
        welcomeImage.addAction(Actions.scaleTo(0.0f, 0.0f));
        welcomeImage.addAction(Actions.delay(0.5f, Actions.sequence(
                Actions.scaleTo(1.0f, 1.0f, 0.75f, Interpolation.swingOut),
                Actions.delay(2.0f, Actions.sequence(
                        Actions.scaleTo(0f, 1, 0.5f, Interpolation.smooth2),
                        Actions.scaleTo(1, 1, 0.5f, Interpolation.smooth2)))
                )));
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }
}
