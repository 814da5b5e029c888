/*
 * Pooled actor that works like the hit line but shows shine images. After initialize, addActions
 * queues a two-second scale to (5, 1) in parallel with a fade to alpha 0, followed by a
 * TaskRunnable. reset returns position, alpha and the reused actions to their starting state for
 * the next pool cycle.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.GameInterface;

public class LineShineAnimation extends Actor implements Pool.Poolable {

	private int width;
	private int height;
	private int bottom;
	private int distance;

	GameInterface gameInterface;

	/**
	 * One runnable per instance, reused by every addActions call.
	 */
	private Runnable onCompleteRunnable = new TaskRunnable(this, 0);
	private Texture line1 = ApplicationSettings.getInstance().getLine1Shine();
	private Texture line3 = ApplicationSettings.getInstance().getLine3Shine();
	private Texture line5 = ApplicationSettings.getInstance().getLine5Shine();

    private ScaleToAction scaleAction = new ScaleToAction();
    private AlphaAction alphaAction = new AlphaAction();
    private ParallelAction parallelAction = new ParallelAction();
    private RunnableAction runnableAction = new RunnableAction();
    private SequenceAction mainAction = new SequenceAction();

	/**
	 * Call after initialize; each call appends the scale and fade again, so reset must run before
	 * another call.
	 */
	public void addActions(){

	    // Scales five times along x and keeps y unchanged.
	    scaleAction.setScale(5f,1f);
        scaleAction.setDuration(2);
        scaleAction.setInterpolation(null);

        alphaAction.setAlpha(0);
        alphaAction.setDuration(2);
        alphaAction.setInterpolation(null);


        parallelAction.addAction(scaleAction);
        parallelAction.addAction(alphaAction);

        runnableAction.setRunnable(onCompleteRunnable);

        mainAction.addAction(parallelAction);
        mainAction.addAction(runnableAction);

        addAction(mainAction);



	}

	public LineShineAnimation() {

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {


        Color c = getColor();
        // Actor alpha, lowered by alphaAction, times the parent alpha.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        // Same texture choice as the hit variant: -1 picks line1, 0 picks line3 and anything else
        // picks line5, each drawn with line1's source size at getX() and bottom.
        if (distance == -1) {
            batch.draw(line1, getX(), bottom, width, height,0,0,line1.getWidth(),line1.getHeight(),false,false);
        } else if (distance == 0) {
            batch.draw(line3, getX(), bottom, width, height,0,0,line1.getWidth(),line1.getHeight(),false,false);
        } else {
            batch.draw(line5, getX(), bottom, width, height,0,0,line1.getWidth(),line1.getHeight(),false,false);
        }

        // Restores batch alpha to 1 after drawing.
        batch.setColor(c.r, c.g, c.b, 1f);

	}

	public void initialize(int height, float x, int distance) {
		setX(x);
		this.distance = distance;
		this.height = height;
		// Width scales line1's width by height over its height, then floors to a multiple of 16:
		// height 100 with a 64 x 40 texture gives 160.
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
        // The fade leaves alpha at 0, so it is set back to 1.
        setColor(c.r, c.g, c.b, 1f);
        setOrigin(0,0);

        // Resetting the composite actions empties their child lists too.
        scaleAction.reset();
        alphaAction.reset();
        runnableAction.reset();
        parallelAction.reset();
        mainAction.reset();

        gameInterface = null;

    }

}
