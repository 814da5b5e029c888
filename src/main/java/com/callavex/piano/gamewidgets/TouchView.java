/*
 * Pooled actor that draws a white outlined circle at a touch point, grows and fades it, then runs
 * its completion TaskRunnable. The caller sets the game interface and calls init with a position
 * and starting alpha. It then calls addActions with a duration, a base radius and a final scale.
 * reset clears position, scale and the reused actions.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.GameInterface;

public class TouchView extends Actor implements Pool.Poolable{

    /**
     * Base radius set by addActions; draw multiplies it by the animated x scale.
     */
    private float initialRadius;
    GameInterface gameInterface;

    /**
     * Built once with this view and the code 4, and reused for every run.
     */
    private Runnable onCompleteRunnable = new TaskRunnable(this, 4);

    private AlphaAction alphaAction;
    private ScaleToAction scaleAnimation;
    private RunnableAction runnableAction;
    private ParallelAction parallelAction;
    private SequenceAction shadowAction;

    public TouchView(){
        alphaAction = new AlphaAction();
        scaleAnimation = new ScaleToAction();
        runnableAction = new RunnableAction();
        parallelAction = new ParallelAction();
        shadowAction = new SequenceAction();
    }

    public void addActions(float animationDuration, float touchRadius, float finalRadius){
        initialRadius = touchRadius;

        alphaAction.setAlpha(.0f);
        alphaAction.setDuration(animationDuration);
        alphaAction.setInterpolation(null);

        // finalRadius acts as a scale factor on initialRadius, not as a radius: touchRadius 30
        // with finalRadius 2 ends at a drawn radius of 60.
        scaleAnimation.setScale(finalRadius, finalRadius);
        scaleAnimation.setDuration(animationDuration);
        scaleAnimation.setInterpolation(null);

        runnableAction.setRunnable(onCompleteRunnable);
        parallelAction.addAction(scaleAnimation);
        parallelAction.addAction(alphaAction);

        shadowAction.addAction(parallelAction);
        // Queued after the parallel grow and fade, so the completion runnable fires once both end.
        shadowAction.addAction(runnableAction);
        addAction(shadowAction);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Sets the OpenGL line width for the outline drawn below.
        Gdx.gl.glLineWidth(4);

        // gameInterface is dereferenced here, so onSetGameInterface must come first. With no
        // renderer, no circle is drawn.
        ShapeRenderer debugRenderer = gameInterface.getShapeRenderer();

        if (debugRenderer != null) {
            debugRenderer.begin(ShapeRenderer.ShapeType.Line);
            debugRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            debugRenderer.setColor(getColor());

            debugRenderer.circle(getX(), getY(), initialRadius * getScaleX());
            debugRenderer.identity();
            debugRenderer.end();
        }
    }

    /**
     * The colour is forced to white. Only alpha comes from the caller, and alphaAction later fades
     * it to 0.
     */
    public void init(float x, float y, float alpha){
        setX(x);
        setY(y);
        Color color = getColor();
        color.a = alpha;
        color.r = 1.f;
        color.g = 1.f;
        color.b = 1.f;
    }

    public void onSetGameInterface(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    @Override
    public void reset() {
        setX(0);
        setY(0);
        setScale(1.f);
        alphaAction.reset();
        scaleAnimation.reset();
        runnableAction.reset();
        // Resetting the parallel and sequence actions clears their child lists, so the next
        // addActions does not add duplicates.
        parallelAction.reset();
        shadowAction.reset();
        gameInterface = null;
    }
}
