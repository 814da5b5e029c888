/*
 * Pooled scene2d actor that draws a translucent bluish filled circle and animates it drifting
 * sideways and up past the top of the world while fading out. A caller sets the game interface and
 * calls init with a start point, which picks a random green, alpha and duration. It then calls
 * addActions, which reads that duration and the current x to build the path. Once the move and the
 * fade both finish, the queued TaskRunnable runs. reset returns position, scale and the reused
 * action objects to a blank state for the pool.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.GameInterface;
import com.callavex.piano.MathHelper;
import com.callavex.piano.gdxscreens.PianoPlayerScreen;

public class ShadowView extends Actor implements Pool.Poolable{

    /**
     * Computed once per instance from the shared settings; half of it is the base circle radius
     * that draw multiplies by the x scale.
     */
    private final float normalizedNoteHeight = (ApplicationSettings.getInstance().getNoteHeight() / ApplicationSettings.getInstance().getNoteScaleFactor()) * ApplicationSettings.getInstance().getScaleFactor();
    private float animationDuration;
    private float currentRadius;
    private float targetRadius;
    private float green;
    private float blue = 0.55f;
    private float red = 0.32f;
    private float alpha;
    GameInterface gameInterface;

    /**
     * Built once with this view and the code 2, and handed to runnableAction on every addActions
     * call, so one object serves each reuse from the pool.
     */
    private Runnable onCompleteRunnable = new TaskRunnable(this, 2);

    private MoveToAction firstMove, secondMove;
    private AlphaAction alphaAction;
    private ScaleToAction scaleAnimation;
    private RunnableAction runnableAction;
    private ParallelAction parallelAction;
    private SequenceAction shadowAction;
    private SequenceAction moveSequence;

    public ShadowView(){
        currentRadius = normalizedNoteHeight / 2;
        firstMove = new MoveToAction();
        secondMove = new MoveToAction();
        alphaAction = new AlphaAction();
        scaleAnimation = new ScaleToAction();
        runnableAction = new RunnableAction();
        parallelAction = new ParallelAction();
        shadowAction = new SequenceAction();
        moveSequence = new SequenceAction();
    }

    public void addActions(){
        // Random radius between 20% and 140% of the base radius: with a base of 50 and a draw of
        // 80, 50 * 80 / 100 = 40. ySign adds it to the world height, so the end point sits that
        // far above the top edge.
        targetRadius = (normalizedNoteHeight / 2) * MathHelper.randInt(20, 140) / 100f;

        // drift away from the screen centre while rising above the top edge
        float ySign = PianoPlayerScreen.WORLD_HEIGHT + targetRadius;
        float xSign;
        // Compares x with half the screen width in pixels, using integer division. A view at or
        // right of it shifts right and one left of it shifts left, each by a draw between 3500 and
        // 10000 divided by 100.
        if (this.getX() >= Gdx.graphics.getWidth() / 2) {
            xSign = this.getX() + MathHelper.randInt(3500, 10000) / 100f;
        } else {
            xSign = this.getX() + MathHelper.randInt(3500, 10000) / -100f;
        }

        // Halfway between the start y and ySign: from y = 200 toward 1000 gives 1000 + (200 -
        // 1000) * 0.5 = 600.
        float midY = (float) (ySign  + ((this.getY() - ySign) * 0.5));

        // The first half reaches the final x at mid height, and the second rises straight up. A
        // null interpolation makes each move linear.
        firstMove.setPosition(xSign, midY);
        firstMove.setDuration(animationDuration / 2);
        firstMove.setInterpolation(null);

        secondMove.setPosition(xSign, ySign);
        secondMove.setDuration(animationDuration / 2);
        secondMove.setInterpolation(null);

        // Runs in parallel with both moves for the full duration, so the circle reaches zero alpha
        // just as it arrives at ySign.
        alphaAction.setAlpha(.0f);
        alphaAction.setDuration(animationDuration);
        alphaAction.setInterpolation(null);

        scaleAnimation.setScale(targetRadius / currentRadius, targetRadius / currentRadius);
        scaleAnimation.setDuration(animationDuration);
        scaleAnimation.setInterpolation(null);

        runnableAction.setRunnable(onCompleteRunnable);
        moveSequence.addAction(firstMove);
        moveSequence.addAction(secondMove);

        parallelAction.addAction(moveSequence);
        parallelAction.addAction(alphaAction);

        shadowAction.addAction(parallelAction);
        // Queued after the parallel action, so the completion runnable fires only once both the
        // movement and the fade are done.
        shadowAction.addAction(runnableAction);
        addAction(shadowAction);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // gameInterface is dereferenced here, so onSetGameInterface must run before the view is
        // drawn. With no shape renderer, nothing is drawn.
        ShapeRenderer debugRenderer = gameInterface.getShapeRenderer();
        if (debugRenderer != null) {
            debugRenderer.begin(ShapeRenderer.ShapeType.Filled);
            // Using the batch's projection lines the circle up with the coordinates the batch
            // draws in. The colour carries the alpha that alphaAction animates.
            debugRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            debugRenderer.setColor(getColor());
            debugRenderer.circle(getX(), getY(), currentRadius * getScaleX());
            debugRenderer.identity();
            debugRenderer.end();
        }
    }

    /**
     * Must precede addActions, which reads animationDuration. Green is a draw between 92 and 140
     * over 255, alpha between 18 and 71 over 255, and duration a draw between 200 and 350 divided
     * by 100 seconds.
     */
    public void init(float x, float y){
        setX(x);
        setY(y);
        // getColor gives the actor's own Color, so these writes change the colour that draw uses.
        Color color = getColor();
        green = MathHelper.randInt(92, 140) / 255f;
        float alphaChannel = MathHelper.randInt(18, 71) / 255f;
        this.alpha = alphaChannel;
        color.a = alphaChannel;
        color.r = red;
        color.g = green;
        color.b = blue;
        animationDuration = MathHelper.randInt(200, 350) / 100f;
    }

    public void onSetGameInterface(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    @Override
    public void reset() {
        setX(0);
        setY(0);
        setScale(1.f);
        firstMove.reset();
        secondMove.reset();
        alphaAction.reset();
        scaleAnimation.reset();
        runnableAction.reset();
        // Resetting a ParallelAction or SequenceAction also clears its child list, so the next
        // addActions fills empty containers instead of stacking duplicates.
        parallelAction.reset();
        shadowAction.reset();
        moveSequence.reset();

        targetRadius = 0;
        animationDuration = 0;
        // After the interface is dropped, a pooled view needs onSetGameInterface again before its
        // next draw.
        gameInterface = null;
    }
}
