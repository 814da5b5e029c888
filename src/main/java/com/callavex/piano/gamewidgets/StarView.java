/*
 * Pooled actor that draws the star texture at the settings scale and plays a 0.6 second burst: it
 * shrinks to nothing and grows back while spinning one full turn, then runs its completion
 * TaskRunnable. A caller calls initialize with a position and then addActions. initialize also
 * centres the origin, so scale and rotation pivot on the star's middle. reset clears position,
 * rotation, origin and the reused actions for the pool.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.GameInterface;

public class StarView extends Actor implements Pool.Poolable {

    private TextureRegion starTexture;
    /**
     * Multiplies the texture region size in both initialize and draw, which keeps the origin and
     * the drawn size consistent.
     */
    private float scaleFactor;
    private RunnableAction runnableAction;
    /**
     * Built once with this view and the code 3, and reused on every addActions call.
     */
    private Runnable onCompleteRunnable = new TaskRunnable(this, 3);
    GameInterface gameInterface;

    private ScaleToAction firstScaleAction;
    private ScaleToAction secondScaleAction;
    private RotateToAction rotateAction;
    private ParallelAction parallelAction;
    private SequenceAction scaleSequenceAction;
    SequenceAction starAction;

    public StarView(){
        starTexture = ApplicationSettings.getInstance().getStarTexture();
        scaleFactor = ApplicationSettings.getInstance().getScaleFactor();
        runnableAction = new RunnableAction();
        firstScaleAction = new ScaleToAction();
        secondScaleAction = new ScaleToAction();
        rotateAction = new RotateToAction();
        scaleSequenceAction = new SequenceAction();
        parallelAction = new ParallelAction();
        starAction = new SequenceAction();
    }

    public void addActions(){

        // The two 0.3 second scale steps run back to back, shrinking to 0 and then growing to 1,
        // so together they match the 0.6 second rotation beside them. Null interpolation keeps
        // both linear.
        firstScaleAction.setScale(0f, 0f);
        firstScaleAction.setDuration(.3f);
        firstScaleAction.setInterpolation(null);

        secondScaleAction.setScale(1f, 1f);
        secondScaleAction.setDuration(.3f);
        secondScaleAction.setInterpolation(null);

        // RotateToAction turns from the current rotation to 360, and reset sets the rotation to 0,
        // so each run is one full turn.
        rotateAction.setRotation(360f);
        rotateAction.setDuration(.6f);
        rotateAction.setInterpolation(null);

        scaleSequenceAction.addAction(firstScaleAction);
        scaleSequenceAction.addAction(secondScaleAction);

        parallelAction.addAction(scaleSequenceAction);
        parallelAction.addAction(rotateAction);

        runnableAction.setRunnable(onCompleteRunnable);
        starAction.addAction(parallelAction);
        // Fires only after the parallel scale and spin complete.
        starAction.addAction(runnableAction);
        addAction(starAction);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws at the region size times scaleFactor, then applies the actor's scale and rotation
        // around the origin set in initialize.
        batch.draw(starTexture, getX(), getY(), getOriginX(), getOriginY(),
                starTexture.getRegionWidth() * scaleFactor, starTexture.getRegionHeight() * scaleFactor, getScaleX(), getScaleY(), getRotation());
    }

    public void initialize(float x, float y) {
        setX(x);
        setY(y);
        setOrigin(starTexture.getRegionWidth() * scaleFactor / 2f, starTexture.getRegionHeight() * scaleFactor / 2f);
    }

    public void onSetGameInterface(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    @Override
    public void reset() {
        setX(0);
        setY(0);
        setRotation(0f);
        setOrigin(0,0);
        firstScaleAction.reset();
        runnableAction.reset();
        parallelAction.reset();
        rotateAction.reset();
        secondScaleAction.reset();
        scaleSequenceAction.reset();
        // Resetting the sequence and parallel actions clears their child lists, so addActions on a
        // reused star starts with empty containers.
        starAction.reset();

        gameInterface = null;
    }
}
