/*
 * Draws one glowing line over a piano key that widens and fades out, and can be reused from a
 * libGDX pool. init must run before play or draw: it sets the sharp flag, width and finish
 * callback on each call, and loads both line regions the first time. play queues the scale and
 * fade actions, and stop runs the stored callback at most once.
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
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;

public class BurstLineAnimation extends Actor implements Pool.Poolable {

	private static final String TAG = BurstLineAnimation.class.getSimpleName();
	private TextureRegion whiteLine, sharpLine;

	private boolean initialized = false;

	private boolean sharp;
	private float keyWidth;

	private Runnable onFinishRunnable;


	public BurstLineAnimation() {

	}

	@Override
	public void act(float delta) {
		super.act(delta);

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The region is centred vertically on the actor's y, and it scales about its centre
		// because the origin is half the width and half the height.
		if (sharp) {
			batch.draw(sharpLine, getX(), getY() - sharpLine.getRegionHeight() / 2f, getWidth() / 2,
					getHeight() / 2, getWidth(), getHeight(), getScaleX(), getScaleY(), 0, false);
		} else {
			batch.draw(whiteLine, getX(), getY() - whiteLine.getRegionHeight() / 2f, getWidth() / 2,
					getHeight() / 2, getWidth(), getHeight(), getScaleX(), getScaleY(), 0, false);
		}

	}

	public void init(PianoKeyboardPlayGame game, boolean sharp, float keyWidth, Runnable onFinishRunnable) {
		this.sharp = sharp;
		this.keyWidth = keyWidth;
		this.onFinishRunnable = onFinishRunnable;
		// Atlas lookups happen only on first use, so a pooled instance keeps its regions across
		// later init calls.
		if (!initialized) {

			TextureAtlas pianoIconsAtlas = game.getAssets().getPianoIconsAtlas();
			whiteLine = pianoIconsAtlas.findRegion("glowing_line");
			sharpLine = pianoIconsAtlas.findRegion("glowing_line_b");
			initialized = true;
		}
		setWidth(keyWidth);
		setHeight(whiteLine.getRegionHeight());
		setScale(1);
	}

	/**
	 * Starts the burst line animation.  The line increases in size a little for a few moments then
	 * fades out using an alpha change.
	 */
	public void play(){
		// A zero-length fade-in sets alpha straight to 1, so a reused instance that ended fully
		// faded starts visible again.
		addAction(Actions.fadeIn(0f));
		// The scale and the fade run together, and the run step comes after the longer 0.65 s
		// scale, so the line is already invisible for the last 0.15 s.
		addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(2.25f, 1, 0.65f, Interpolation.sineOut), Actions.fadeOut(0.5f)), Actions.run(new BurstLineFinishRunnable(this, 2))));
	}

	public void stop(){
		// Clearing the field makes a second stop a no-op.
		if(onFinishRunnable!=null){
			onFinishRunnable.run();
			onFinishRunnable = null;
		}
	}

	@Override
	public void reset() {
		
	}

}
