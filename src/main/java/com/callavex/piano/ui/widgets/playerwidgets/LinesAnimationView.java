/*
 * Plays a looping animation by cycling through a fixed list of line frame images, each stretched
 * to the screen width and drawn at a fixed y position. loadBitmaps decodes and stretches every
 * frame and must run before doDraw. doDraw advances the frame from accumulated elapsed time and
 * draws it, and clearView recycles the frames to release their memory.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;

public class LinesAnimationView {

	private static final int[] LINES_IMAGE_RESOURCES = { R.drawable.line_animation_3, R.drawable.line_animation_5,
			R.drawable.line_animation_9, R.drawable.line_animation_11, R.drawable.line_animation_13, R.drawable.line_animation_17,
			R.drawable.line_animation_19, R.drawable.line_animation_21, R.drawable.line_animation_25, R.drawable.line_animation_27,
			R.drawable.line_animation_29, R.drawable.line_animation_33, R.drawable.line_animation_35, R.drawable.line_animation_37,
			R.drawable.line_animation_41, R.drawable.line_animation_43, R.drawable.line_animation_45, R.drawable.line_animation_49,
			R.drawable.line_animation_51, R.drawable.line_animation_53, R.drawable.line_animation_57, R.drawable.line_animation_59,
			R.drawable.line_animation_61, R.drawable.line_animation_65, R.drawable.line_animation_67, R.drawable.line_animation_69,
			R.drawable.line_animation_73, R.drawable.line_animation_75, R.drawable.line_animation_77, R.drawable.line_animation_81,
			R.drawable.line_animation_83, R.drawable.line_animation_85, R.drawable.line_animation_89, R.drawable.line_animation_91,
			R.drawable.line_animation_93, R.drawable.line_animation_97, R.drawable.line_animation_99, R.drawable.line_animation_101,
			R.drawable.line_animation_105, R.drawable.line_animation_107, R.drawable.line_animation_109, R.drawable.line_animation_113,
			R.drawable.line_animation_115, R.drawable.line_animation_117, R.drawable.line_animation_121, R.drawable.line_animation_123,
			R.drawable.line_animation_125, R.drawable.line_animation_129, R.drawable.line_animation_131, R.drawable.line_animation_133,
			R.drawable.line_animation_137, R.drawable.line_animation_139, R.drawable.line_animation_141, R.drawable.line_animation_145,
			R.drawable.line_animation_147, R.drawable.line_animation_149, R.drawable.line_animation_153, R.drawable.line_animation_155 };

	/**
	 * Elapsed time, summed across calls to doDraw, that must be exceeded before the next frame is
	 * shown.
	 */
	private static final int LINES_ANIMATION_INTERVAL = 55;

	private Bitmap[] lineBitmaps;
	private float yPosition;
	private float screenWidth;
	private int currentPosition;
	private float deltaToChange;

	/**
	 * Only sizes the frame array; no bitmap is loaded until loadBitmaps runs.
	 */
	public LinesAnimationView(float yPos, float screenW) {
		lineBitmaps = new Bitmap[LINES_IMAGE_RESOURCES.length];
		this.yPosition = yPos;
		this.screenWidth = screenW;
		currentPosition = 0;
		deltaToChange = 0;
	}

	/**
	 * Recycling releases the pixel memory now rather than at garbage collection. Slots are set to
	 * null so a second call skips them.
	 */
	public void clearView() {

		for (int i = 0; i < LINES_IMAGE_RESOURCES.length; ++i) {
			Bitmap bmp = lineBitmaps[i];
			if (bmp != null) {
				bmp.recycle();
				lineBitmaps[i] = null;
			}
		}
	}

	public void doDraw(Canvas canvas, float timerDelta) {
		// Time left over past the interval is dropped when the counter is zeroed, so a call
		// advances at most one frame. For example, deltas of 30 and 30 reach 60, step once and
		// restart from 0.
		deltaToChange += timerDelta;
		if (deltaToChange > LINES_ANIMATION_INTERVAL) {
			deltaToChange = 0;
			// Wraps from the last frame back to the first.
			if (currentPosition == LINES_IMAGE_RESOURCES.length - 1) {
				currentPosition = 0;
			}
			else {
				currentPosition = currentPosition + 1;
			}
		}
		canvas.drawBitmap(lineBitmaps[currentPosition], 0f, yPosition, null);
	}

	public void loadBitmaps() {
		final Resources res = GalmefenApplication.getInstance().getResources();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888 for these
		// frames.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inDither = false;
		// inScaled lets the decoder scale each image for the screen density.
		options.inScaled = true;

		Bitmap temp = null;
		float ratio = 0f;
		int bitmapWidth = 0;
		int bitmapHeight = 0;
		for (int i = 0; i < LINES_IMAGE_RESOURCES.length; ++i) {
			lineBitmaps[i] = BitmapFactory.decodeResource(res, LINES_IMAGE_RESOURCES[i], options);
			bitmapWidth = lineBitmaps[i].getWidth();
			bitmapHeight = lineBitmaps[i].getHeight();

			// The ratio is taken from the first frame only and reused for all frames. For example,
			// a screen 1080 wide and a first frame 540 wide give 2, stretching widths to 1080
			// while heights stay as decoded.
			if (ratio == 0f) {
				ratio = screenWidth / bitmapWidth;
			}

			temp = lineBitmaps[i];
			lineBitmaps[i] = Bitmap.createScaledBitmap(temp, (int) (bitmapWidth * ratio), bitmapHeight, false);
			// createScaledBitmap can return the source itself when the size does not change, so
			// the source is recycled only when a new bitmap was made.
			if (lineBitmaps[i] != temp) {
				temp.recycle();
			}
			// Asks for a garbage collection on every third frame (i = 0, 3, 6, ...) while the
			// frames load.
			if (i % 3 == 0) {
				System.gc();
			}
		}

	}
}
