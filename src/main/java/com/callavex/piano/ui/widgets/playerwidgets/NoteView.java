/*
 * A pooled falling note holding a MIDI NoteOn event, a top-left position and a shine frame. The
 * pool hands it out busy, initializeNote places it, and increaseY and setY move it. A touch inside
 * its enlarged hit box, or a call to releaseAndPlay, sends the note to the game's event interface
 * and marks it played, while resetNoteView clears every field and marks it free again.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.callavex.piano.ui.widgets.playerwidgetsaccessors.NoteViewInterface;
import com.callavex.piano.utils.GameViewEventsInterface;
import com.leff.midi.event.NoteOn;

public class NoteView implements NoteViewInterface {

	private float yPosition = 0f;
	private float xPosition = 0f;
	private int numberOfAwardedCoins;
	private NoteOn note = null;
	private Bitmap shineBitmap;
	private float currentSpangle = 0;

	private boolean wasPlayed = false;
	private boolean shouldShine = false;

	private boolean isFree = true;
	private int index;

	public NoteView(int _index) {
		index = _index;
		numberOfAwardedCoins = 0;
	}

	/**
	 * Always reports one coin, whatever numberOfAwardedCoins holds.
	 */
	@Override
	public int getAmountOfAwardedCoins() {
		return 1;
	}

	@Override
	public void draw(Canvas canvas, Bitmap iNotes) {
		if (!isFree) {
			if (iNotes != null) {
				canvas.drawBitmap(iNotes, xPosition, yPosition, null);
			}
			if (shineBitmap != null) {
				canvas.drawBitmap(shineBitmap, xPosition, yPosition, null);
			}
		}
	}

	public void draw(Canvas canvas, Bitmap bitmap, Rect src, RectF dst) {
		if (!isFree) {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, src, dst, null);
			}
		}
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public int getInitialNoteNumbers() {
		return 1;
	}

	@Override
	public float getShinePosition() {
		return currentSpangle;
	}

	@Override
	public boolean getShouldShine() {
		return shouldShine;
	}

	@Override
	public float getX() {
		return xPosition;
	}

	@Override
	public float getY() {
		return yPosition;
	}

	@Override
	public boolean hitNote(GameViewEventsInterface iface, float x, float y) {
		if (wasHit(x, y)) {
			iface.onNoteClicked(note);
			wasPlayed = true;
			return true;
		}
		else {
			return false;
		}

	}

	/**
	 * Plays the note without any hit test.
	 */
	public boolean hitNote(GameViewEventsInterface iface) {
		iface.onNoteClicked(note);
		wasPlayed = true;
		return true;
	}

	@Override
	public void increaseY(float toMove) {
		yPosition += toMove;
	}

	/**
	 * Clears play and shine state left from any earlier use, but leaves the free flag to the
	 * pool's get methods.
	 */
	public void initializeNote(float x, float y, NoteOn _note) {
		xPosition = x;
		yPosition = y;
		note = _note;
		wasPlayed = false;
		shouldShine = false;
		currentSpangle = 0f;
		numberOfAwardedCoins = 0;
	}

	@Override
	public boolean isDead() {
		if (wasPlayed) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public boolean isFree() {
		return isFree;
	}

	@Override
	public void releaseAndPlay(GameViewEventsInterface iface) {
		iface.onNoteClicked(note);
		wasPlayed = true;
		resetNoteView();
	}

	@Override
	public void resetNoteView() {
		yPosition = 0f;
		xPosition = 0f;
		shineBitmap = null;
		note = null;
		numberOfAwardedCoins = 0;
		currentSpangle = 0;
		wasPlayed = false;
		shouldShine = false;
		isFree = true;
	}

	@Override
	public void setIsFree(boolean _isFree) {
		isFree = _isFree;
	}

	@Override
	public void setShineBitmap(Bitmap bitmap) {
		shineBitmap = bitmap;
	}

	@Override
	public void setShinePosition(float val) {
		currentSpangle = val;
	}

	@Override
	public void setShouldShine() {
		shouldShine = true;
	}

	public void setX(float newX) {
		xPosition = newX;
	}

	@Override
	public void setY(float newY) {
		yPosition = newY;
	}

	@Override
	public boolean wasHit(float[] x, float[] y) {
		for (int i = 0; i < x.length; i++) {
			if (wasHit(x[i], y[i])) {
				return true;
			}
		}
		return false;

	}

	public boolean wasHit(float x, float y) {
		// The hit box extends from the top-left point by 1.1 times the middle chord bitmap's size.
		// For example, a 100 by 60 bitmap accepts touches within 110 sideways and 66 up or down.
		if (Math.abs(x - xPosition) <= GameView.middleChordView.getWidth() * 1.1 && Math.abs(y - yPosition) <= GameView.middleChordView.getHeight() * 1.1)
			return true;
		return false;
	}
}
