/*
 * Represents one pooled translucent circle, given a randomized tint and alpha at construction.
 * initializeShadow places it and picks its duration and target size. makeAnimation or
 * makeFallingRainAnimation then starts a tween-engine tween on this object that changes its
 * position and radius over time. draw paints the circle only while the shadow is busy, and
 * resetShadow returns it to the free state.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenPaths;
import aurelienribon.tweenengine.equations.Linear;

import com.callavex.piano.MathHelper;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.GameViewInterface;

public class NoteShadowView {

	/**
	 * Fixed colour channels: note shadows use red 81 and blue 158 with a random green, and chord
	 * shadows use green 80 and blue 140 with a random red.
	 */
	private static final int NOTE_R = 158 - 77;

	private static final int CHORD_G = 140 - 60;

	private static final int NOTE_B = 158;

	private static final int CHORD_B = 140;

	private GameViewInterface gameInterface = null;

	private float radius;
	private boolean isFree;
	private int alpha;
	private int noteG;
	private int chordR;
	private int index;
	private int color;

	private float xPosition;
	private float yPosition;
	private float duration;
	private float targetRadius;
	private Paint paint = null;

	/**
	 * forNote picks the note tint (random green between 92 and 140) or the chord tint (random red
	 * between 180 and 240), and an alpha between 13 and 51 keeps the circle faint. The colour is
	 * set on the paint only here, and resetShadow never touches the paint, so a reused shadow
	 * keeps this colour.
	 */
	public NoteShadowView(int pos, boolean forNote) {
		index = pos;
		isFree = true;
		paint = new Paint();
		paint.setDither(false);
		paint.setAntiAlias(false);
		noteG = MathHelper.randInt(92, 140);
		chordR = MathHelper.randInt(180, 240);
		alpha = MathHelper.randInt(13, 51);
		if (forNote) {
			color = Color.argb(alpha, NOTE_R, noteG, NOTE_B);
		}
		else {
			color = Color.argb(alpha, chordR, CHORD_G, CHORD_B);
		}
		paint.setColor(color);
	}

	public void draw(Canvas canvas) {
		if (!isFree) {
			canvas.drawCircle(getXPosition(), getYPosition(), radius, paint);
		}
	}

	public int getIndex() {
		return index;
	}

	public float getRadius() {
		return radius;
	}

	public float getXPosition() {
		return xPosition;
	}

	public float getYPosition() {
		return yPosition;
	}

	public void initializeShadow(GameViewInterface iface, float xPos, float yPos) {
		gameInterface = iface;
		setXPosition(xPos);
		setYPosition(yPos);
		// Gives a duration of 3 to 4 from randInt(300, 400) / 100.
		duration = (float) (MathHelper.randInt(300, 400)) / 100f;
		// The start radius is half the note bitmap height, using integer division.
		radius = GameView.singleNote.getHeight() / 2;
		int halfHeight = GameView.singleNote.getHeight() / 2;
		// The final radius is 20% to 180% of half the note height; for example, a halfHeight of 40
		// and a random value of 100 give 40.
		targetRadius = MathHelper.randInt(20, 180) * halfHeight / 100f;
	}

	public boolean isFree() {
		return isFree;
	}

	/**
	 * Needs initializeShadow first, because it reads gameInterface and the position, duration and
	 * target radius set there.
	 */
	public void makeAnimation(TweenManager manager, TweenCallback callback, float coef) {
		// Aiming at minus the target radius puts the final circle fully above the top edge.
		float targetY = 0f - targetRadius;
		float targetX = 0f;
		// Shadows in the right half drift right and the others drift left, by 35 to 100 scaled by
		// coef.
		if (xPosition >= gameInterface.getGameViewWidth() / 2) {
			targetX = xPosition + (MathHelper.randInt(3500, 10000) / 100f) * coef;
		}
		else {
			targetX = xPosition + (MathHelper.randInt(3500, 10000) / -100f) * coef;
		}

		float interim = yPosition - targetY;
		// The waypoint is halfway in y. For example, a yPosition of 500 and a targetRadius of 50
		// give a targetY of -50 and a waypoint at y 225, already at targetX, so the path is a
		// slanted move followed by a straight rise.
		float lastYPos = (float) ((interim * 0.5) + targetY);
		// The position tween and the radius tween run in parallel over the same duration, and this
		// shadow is attached as user data so the callback can find it.
		Timeline timeline = Timeline.createParallel().push(Tween.to(this, 1, duration).waypoint(targetX, lastYPos).target(targetX, targetY).path(TweenPaths.linear))
				.push(Tween.to(this, 3, duration).target(targetRadius)).setUserData(this).setCallback(callback);

		timeline.start(manager);
	}

	public void makeFallingRainAnimation(TweenManager manager, TweenCallback callback) {
		alpha = 35;
		// This local duration, 1 to 2.5, hides the field set by initializeShadow.
		float duration = MathHelper.randInt(1000, 2500) / 1000f;
		// Sets the radius to between half and the full note height.
		radius = MathHelper.randInt((int) ((float) GameView.singleNote.getHeight() / 2), GameView.singleNote.getHeight());
		// Starts a linear tween toward three fifths of the game view height; it also needs
		// gameInterface from initializeShadow.
		Tween.to(this, 4, duration).target(gameInterface.getGameViewHeight() / 5 * 3).ease(Linear.INOUT).setUserData(this).setCallback(callback).start(manager);
	}

	/**
	 * Also marks the shadow free, so freeShadow alone returns it to the pool.
	 */
	public void resetShadow() {
		isFree = true;
		color = 0;
		alpha = 0;
		chordR = 0;
		noteG = 0;
		xPosition = 0f;
		yPosition = 0f;
		targetRadius = 0f;
		targetRadius = 0f;
		duration = 0f;
		radius = 0f;

	}

	public void setIsFree(boolean _isFree) {
		isFree = _isFree;
	}

	public void setRadius(float val) {
		radius = val;
	}

	public void setXPosition(float xPos) {
		this.xPosition = xPos;
	}

	public void setYPosition(float yPos) {
		this.yPosition = yPos;
	}

}
