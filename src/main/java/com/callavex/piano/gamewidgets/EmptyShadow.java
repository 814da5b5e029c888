/*
 * Pooled actor that shows a shadow texture centred on a point and grows it from almost nothing to
 * full size. initialize places and shrinks it, addActions queues a 0.35 second scale-up followed
 * by a completion runnable, and reset clears those actions for reuse. draw applies the actor's
 * scale around its centre, so the shadow expands outward from the given point.
 */
package com.callavex.piano.gamewidgets;

import app.dispatch.BurstLineFinishRunnable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.GameInterface;

public class EmptyShadow extends Actor implements Pool.Poolable {

    private Runnable onCompleteRunnable = new BurstLineFinishRunnable(this, 28);
    private TextureRegion emptyShadowTexture = ApplicationSettings.getInstance()
            .getEmptyShadowTexture();

    private float scaleFactor = ApplicationSettings.getInstance().getScaleFactor();
    /**
     * The drawn size is the texture region times the global scale factor, fixed when the actor is
     * created.
     */
    private float regionWidth = emptyShadowTexture.getRegionWidth() * scaleFactor;
    private float regionHeight = emptyShadowTexture.getRegionHeight() * scaleFactor;
    private ScaleToAction scaleToAction = new ScaleToAction();
    private RunnableAction runnableAction = new RunnableAction();
    private SequenceAction sequenceAction = new SequenceAction();
    private float animationDuration = 0.35f;
    public GameInterface gameInterface;

    public void addActions() {
        // Scales linearly to full size over animationDuration, after which the runnable runs.
        scaleToAction.setScale(1, 1);
        scaleToAction.setDuration(animationDuration);
        scaleToAction.setInterpolation(null);
        runnableAction.setRunnable(onCompleteRunnable);

        sequenceAction.addAction(scaleToAction);
        sequenceAction.addAction(runnableAction);
        addAction(sequenceAction);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(emptyShadowTexture, getX(), getY(), getOriginX(), getOriginY(), regionWidth,
                regionHeight, getScaleX(), getScaleY(), 0);
    }

    public void initialize(float x, float y) {
        // Offsetting by half the scaled size centres the shadow on (x, y). setOrigin(1) centres
        // the origin, so the scale animation grows around that same point.
        setX(x - emptyShadowTexture.getRegionWidth() * scaleFactor / 2);
        setY(y - emptyShadowTexture.getRegionHeight() * scaleFactor / 2);
        setWidth(emptyShadowTexture.getRegionWidth() * scaleFactor);
        setHeight(emptyShadowTexture.getRegionHeight() * scaleFactor);

        setOrigin(1);

        // Starts at 1% scale, so the first frames show almost nothing before addActions grows it.
        setScale(0.01f);

        setColor(Color.WHITE);
    }

    public void onSetGameInterface(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    @Override
    public void reset() {
        setX(0);
        setY(0);
        setScale(1);
        scaleToAction.reset();
        runnableAction.reset();
        sequenceAction.reset();
        removeAction(sequenceAction);
    }
}
