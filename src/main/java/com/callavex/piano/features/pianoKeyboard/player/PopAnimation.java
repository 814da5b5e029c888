/*
 * Pooled scene2d actor for a pop effect over a piano key. init sizes it to a square 60% of the key
 * width and loads two atlas regions the first time. play then scales it to 1.5 while fading it
 * out, and draw layers a half-transparent inner shadow under an outer region. stop runs the finish
 * callback given to init, at most once per init.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import app.dispatch.BurstLineFinishRunnable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;

public class PopAnimation extends Actor implements Pool.Poolable {
    @SuppressWarnings("unused")
    private static final String TAG = PopAnimation.class.getSimpleName();

    private TextureRegion emptyShadow;
    private TextureRegion shadow;

    private TextureRegionDrawable emptyShadowDrawable;
    private TextureRegionDrawable shadowDrawable;

    private float stateTime;
    private Runnable onFinishRunnable;
    private boolean play = false;
    @SuppressWarnings("unused")
    private float keyWidth;

    private boolean initialized = false;

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        // Both layers draw at half of the actor's combined alpha, so the fade-out from play dims
        // them together.
        batch.setColor(c.r, c.g, c.b, 0.5f * c.a * parentAlpha);

        // Height is taken from the width too; init makes the actor square, so this is 85% of
        // either side.
        float shadowWidth = getWidth() * 0.85f;
        float shadowHeight = getWidth() * 0.85f;

        // These margins are halved below to centre the smaller shadow; for example, width 60 gives
        // a 51 shadow offset by 4.5.
        float xPos = getWidth() - shadowWidth;
        float yPos = getHeight() - shadowHeight;

        // The inner shadow uses the inverse of the actor's scale, so as play grows the actor to
        // 1.5 it shrinks to about 0.67 around its centre.
        batch.draw(shadow,
                getX() + xPos / 2,
                getY() + yPos / 2,
                (shadowWidth / 2f), (shadowHeight / 2f),
                shadowWidth, shadowHeight,
                1f / getScaleX(), 1f / getScaleY(), 0, false);

        // Drawn second, so the outer region lies over the inner shadow at full actor size and
        // scale, scaled around its centre.
        batch.draw(emptyShadow,
                getX(),
                getY(),
                getWidth() / 2f, getHeight() / 2f,
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                0, false);

        // Restores alpha without the 0.5 factor so later draws in the same batch are not dimmed.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
    }

    public void init(PianoKeyboardPlayGame game, boolean isEnglish, float keyWidth, Runnable onFinishRunnable) {
        this.keyWidth = keyWidth;
        this.onFinishRunnable = onFinishRunnable;
        this.stateTime = 0f;

        // Atlas lookups happen once per instance; a pooled instance reuses its regions on later
        // init calls.
        if (!initialized) {
            TextureAtlas atlas = game.getAssets().getPianoAtlas();

            shadow = atlas.findRegion("shadow");
            shadowDrawable = new TextureRegionDrawable(shadow);

            emptyShadow = atlas.findRegion("empty_shadow");
            emptyShadowDrawable = new TextureRegionDrawable(emptyShadow);

            initialized = true;
        }

        // With keyWidth 100 the actor becomes 60 by 60, and each coordinate moves back by 40 from
        // its value before init.
        float size = keyWidth * 0.60f;

        setWidth(size);
        setHeight(size);

        setX(getX() - (keyWidth - getWidth()));
        setY(getY() - (keyWidth - getHeight()));

        // Clears the 1.5 scale left by an earlier play so a reused instance starts at normal size.
        setScale(1f);
    }

    public void play() {
        // Restores full alpha at once, undoing the fade-out from an earlier play.
        addAction(Actions.fadeIn(0f));

        // Scale and fade run side by side for 0.35 and 0.34 seconds; the run step fires only after
        // the longer of the two ends.
        addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.scaleTo(1.5f, 1.5f, 0.35f,
                                Interpolation.sineOut),
                                Actions.fadeOut(0.34f)
                ),
                Actions.run(new BurstLineFinishRunnable(this, 3))
        ));
    }

    /**
     * Only the timer is cleared; regions, size and callback stay until the next init.
     */
    @Override
    public void reset() {
        this.stateTime = 0f;
    }

    public void stop() {
        // The callback is cleared after it runs, so repeated stop calls run it at most once.
        if ( onFinishRunnable != null ) {
            onFinishRunnable.run();
            onFinishRunnable = null;
        }
        play = false;
    }
}
