/*
 * Shows a VIP membership pop-up built from scene2d actors. A stage holds one group, and the group
 * holds a table that places an image above a rounded white panel with two text labels. The
 * constructor builds the whole layout and loads the texture, fonts and sound. show() starts a
 * scale-up animation on the group, render() advances and draws the stage each frame, and dispose()
 * frees what the constructor loaded.
 */
package com.callavex.piano.features.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.FloatCounter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class BestForTheBestScreen implements Screen {

    private FPSLogger fpsLogger;
    private Stage stage;
    private Image welcomeImage;
    private FloatCounter counter;
    private Sound sound;
    private Group group;
    private Table layout;
    private RoundedRectangleActor roundedRectangle;
    private Texture vipTexture;
    private BitmapFont headlineFont;
    private BitmapFont bodyFont;

    public BestForTheBestScreen() {

        roundedRectangle = new RoundedRectangleActor(Color.WHITE, false, false, true, true);
        stage = new Stage();

        vipTexture = new Texture("textures/popups/vip.png");
        TextureRegion textureRegion = new TextureRegion(vipTexture);
        welcomeImage = new Image(new TextureRegionDrawable(textureRegion));

        // Every row height and column width below is a fraction of these two values, read once
        // here.
        final float stageWidth = stage.getWidth();
        final float stageHeight = stage.getHeight();
        group = new Group();
        group.setBounds(0, 0, stageWidth, stageHeight);
        // The center origin must come after setBounds, because it is computed from the current
        // size. It makes the scale animation in show() grow out of the middle of the screen.
        group.setOrigin(Align.center);
        layout = new Table();
        layout.setFillParent(true);

// row1
        float rowHeight1 = stageHeight * 0.15f;
        float spaceWidth = stageWidth * 0.25f;
        float halfWidth = stageWidth * 0.5f;
        layout.row().height(rowHeight1);

// row2
        layout.row().height(stageHeight * 0.3f);
        // Empty containers fill the side columns, so the image and the panel sit in the centered
        // half.
        layout.add(new Container().fill()).width(spaceWidth);
        layout.add(welcomeImage).width(halfWidth);
        layout.add(new Container().fill()).width(spaceWidth);

        layout.row().height(stageHeight * 0.4f);
        layout.add(new Container().fill()).width(spaceWidth);
        layout.add(dialogBottom()).width(halfWidth);
        layout.add(new Container().fill()).width(spaceWidth);

        layout.row().height(rowHeight1);
        group.addActor(layout);

        stage.addActor(group);

        sound = Gdx.audio.newSound(Gdx.files.internal("new_tutorial_a.m4a"));
    }

    private Actor dialogBottom() {
        // A stack draws its children in insertion order, so the rounded rectangle goes in first
        // and sits behind the table of labels. The fonts are kept in fields so that dispose() can
        // free them.
        Stack stack = new Stack();

        Table bottom = new Table();
        bottom.setFillParent(true);

        headlineFont = new BitmapFont();
        Label.LabelStyle headlineStyle1 = new Label.LabelStyle(headlineFont, Color.DARK_GRAY);
        bottom.row();
        bottom.add(new Label("Best for the best", headlineStyle1)).expand();
        bodyFont = new BitmapFont();
        Label.LabelStyle labelStyle1 = new Label.LabelStyle(bodyFont, Color.GRAY);

        bottom.row();
        bottom.add(new Label("Become our VIP member today, and\nget exclusive access to new releases!", labelStyle1)).expand();
        bottom.row();

        stack.addActor(roundedRectangle);
        stack.addActor(bottom);

        return stack;
    }

    @Override
    public void render(float delta) {
        // Black with partial alpha, so on a surface that keeps its alpha channel the view behind
        // stays partly visible.
        Gdx.gl.glClearColor(0f, 0f, 0f, 0.6666667f);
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

        // The instant scale to zero takes effect on the first act and hides the group. The delayed
        // action then waits 0.5 s and grows the group over 0.45 s, with swingOut overshooting
        // before it settles. The pop-up is fully shown about 0.95 s after show().
        group.addAction(Actions.scaleTo(0.0f, 0.0f));
        group.addAction(Actions.delay(0.5f, Actions.sequence(
                Actions.scaleTo(1.0f, 1.0f, 0.45f, Interpolation.swingOut))));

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
        stage.dispose();
        vipTexture.dispose();
        sound.dispose();
        headlineFont.dispose();
        bodyFont.dispose();
    }
}
