package com.callavex.piano.ui.widgets.playerwidgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

/**
 * A pooled star effect that is drawn only while in use; isFree marks it as available for reuse.
 */
public class StarsAnimation {

	private boolean isFree;
	private float yPos, xPos;
	private float rotateDegrees, scaleFactor;
	private Bitmap starBitmap;
	private int index;
	private Matrix matrix;
	
	public StarsAnimation(int index, Bitmap starBitmap){
		this.index = index;
		this.starBitmap = starBitmap;
		isFree = true;
		matrix = new Matrix();
	}
	
	/**
	 * Draw the star bitmap with its current state
	 * @param canvas The canvas to draw on.
	 */
	public void draw(Canvas canvas){
		if (!isFree){
			// The bitmap is centred on the origin so that the rotation and scaling happen around
			// its middle, and only then moved to the target position.
			matrix.setTranslate(-starBitmap.getWidth()/2f, -starBitmap.getHeight()/2f);
			matrix.postRotate(rotateDegrees);
			matrix.postTranslate(xPos, yPos);
			// scaleFactor is a size in pixels, so dividing by the bitmap size gives the ratio;
			// when scaleFactor equals the width, the star is drawn at its natural width.
			matrix.postScale(scaleFactor / starBitmap.getWidth(), scaleFactor / starBitmap.getHeight(), xPos, yPos);
			canvas.drawBitmap(starBitmap, matrix, null);
		}
	}
	
	/**
	 * Get the index of the animation.
	 * @return The animation index.
	 */
	public int getIndex(){ return index;}
	
	public float getRotateDegrees(){ return rotateDegrees; }
	
	/**
	 * Get the scale factor for the animation.
	 * @return The current scale factor.
	 */
	public float getScaleFactor(){ return this.scaleFactor; }
	
	/**
	 * Get the current X position.
	 * @return The current X position.
	 */
	public float getXPosition(){ return xPos; }
	/**
	 * Get the current Y position.
	 * @return The current Y position.
	 */
	public float getYPosition(){ return yPos; }
	
	/**
	 * Initialize the animation with the required position.
	 * @param x The X position to start with.
	 * @param y The Y position to start with.
	 */
	public void initializeAnimation(float x, float y){
		this.xPos = x; this.yPos = y;
		this.rotateDegrees = 0f;
		// Starts at full width, which is a ratio of 1 in draw.
		this.scaleFactor = starBitmap.getWidth();
	}

	/**
	 * Get the flag that indicates if the animation is free to be used.
	 * @return True if the animation is free to be used, false otherwise.
	 */
	public boolean isFree(){ return isFree; }
	
	/**
	 * Make the actual animation using the given TweenManager, with the given callback
	 */
	public void makeAnimation(TweenManager tman, TweenCallback tweenCallback){
		// tween type 1 is the scale, 2 the rotation
		Timeline.createSequence()
				.push(Timeline.createParallel()
						.push(
								Tween.from(this, 1, 0.3f)
								.target(0f)
								.ease(Linear.INOUT))
						.push(
								Tween.to(this, 2, 0.3f)
								.target(180f)
								.ease(Linear.INOUT)))
						
				.push(Timeline.createParallel()
						.push( 
								Tween.to(this, 1, 0.3f)
								.target(1)
								.ease(Linear.INOUT))
						.push(Tween.to(this, 2, 0.3f)
								.target(360f)
								.ease(Linear.INOUT)))
				.setCallback(tweenCallback)
				.setUserData(this)
				.start(tman);
	}
	
	/**
	 * Reset the animation to its initial state.
	 */
	public void resetAnimation(){
		// Zero scale draws nothing if draw runs before the next initializeAnimation.
		this.xPos = this.yPos = this.rotateDegrees = this.scaleFactor = 0;
		this.isFree = true;
	}
	
	public void setIsFree(boolean isFree){ this.isFree = isFree; }
	public void setRotateDegrees(float degrees){ this.rotateDegrees = degrees; }
	public void setScaleFactor(float scale){ this.scaleFactor = scale; }
}
