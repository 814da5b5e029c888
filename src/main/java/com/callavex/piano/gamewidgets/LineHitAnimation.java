/*
 * Pooled actor that shows one line-hit image and fades it out. initialize sets the position,
 * height, width and an image variant chosen by distance. addActions then queues a two-second move
 * to (50, bottom) together with a fade to alpha 0, followed by a BurstLineFinishRunnable. reset
 * restores position and alpha and empties the reused action objects for the next pool cycle.
 */
package com.callavex.piano.gamewidgets;

import app.dispatch.BurstLineFinishRunnable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.GameInterface;

public class LineHitAnimation extends Actor implements Pool.Poolable {

	private int width;
	private int height;
	private int bottom;
	private int distance;

	public GameInterface gameInterface;
	
	/**
	 * Created once per instance and handed to runnableAction on every addActions call.
	 */
	private Runnable onCompleteRunnable = new BurstLineFinishRunnable(this, 29);
	private Texture line1 = ApplicationSettings.getInstance().getLine1Hit();
	private Texture line3 = ApplicationSettings.getInstance().getLine3Hit();
	private Texture line5 = ApplicationSettings.getInstance().getLine5Hit();

    /**
     * Action objects are reused across pool cycles instead of being created for each use.
     */
    private MoveToAction moveAction = new MoveToAction();
    private AlphaAction alphaAction = new AlphaAction();
    private ParallelAction parallelAction = new ParallelAction();
    private RunnableAction runnableAction = new RunnableAction();
    private SequenceAction mainAction = new SequenceAction();

	/**
	 * Call after initialize, because the move target uses bottom. Each call appends to the
	 * parallel and sequence actions again, so reset must clear them before the next call.
	 */
	public void addActions(){

	    moveAction.setPosition(50,bottom);
        moveAction.setDuration(2);
        // A null interpolation makes the move and the fade linear.
        moveAction.setInterpolation(null);

        alphaAction.setAlpha(0);
        alphaAction.setDuration(2);
        alphaAction.setInterpolation(null);


        parallelAction.addAction(moveAction);
        parallelAction.addAction(alphaAction);

        runnableAction.setRunnable(onCompleteRunnable);

        mainAction.addAction(parallelAction);
        mainAction.addAction(runnableAction);

        addAction(mainAction);


	}

	public LineHitAnimation() {

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {


        Color c = getColor();
        // Multiplies the actor alpha, which alphaAction lowers, into the batch colour.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        // distance -1 picks line1, 0 picks line3 and any other value picks line5; the source
        // region size comes from line1 in all three cases. The image is placed at getX() and
        // bottom rather than at getY().
        if (distance == -1) {
            batch.draw(line1, getX(), bottom, width, height,0,0,line1.getWidth(),line1.getHeight(),false,false);
        } else if (distance == 0) {
            batch.draw(line3, getX(), bottom, width, height,0,0,line1.getWidth(),line1.getHeight(),false,false);
        } else {
            batch.draw(line5, getX(), bottom, width, height,0,0,line1.getWidth(),line1.getHeight(),false,false);
        }

        // Puts batch alpha back to 1 so later draws are not faded; the actor's RGB stays on the
        // batch.
        batch.setColor(c.r, c.g, c.b, 1f);

	}

	public void initialize(int height, float x, int distance) {
		setX(x);
		this.distance = distance;
		this.height = height;
		// Width keeps line1's aspect ratio: height 90 with a 200 x 50 texture gives 360, rounded
		// down to 352.
		width = (int) (((double) height / line1.getHeight()) * line1.getWidth()) / 16 * 16; // round down to a multiple of 16
		bottom = (int) ApplicationSettings.getInstance().getLinePosition();
	}

	public void onSetGameInterface(GameInterface gameInterface) {
		this.gameInterface = gameInterface;
	}

    @Override
    public void reset() {

        setX(0);
        setY(0);
        Color c = getColor();
        // The fade leaves alpha at 0, so it is set back to 1 for reuse.
        setColor(c.r, c.g, c.b, 1f);
        setOrigin(0,0);

        // Resetting the parallel and sequence actions also clears their child lists.
        moveAction.reset();
        alphaAction.reset();
        runnableAction.reset();
        parallelAction.reset();
        mainAction.reset();

        gameInterface = null;

    }

}
