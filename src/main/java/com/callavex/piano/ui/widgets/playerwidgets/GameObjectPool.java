/*
 * Keeps fixed-size arrays of game objects created up front (single notes, chords, notes inside
 * chords, shadows, star animations and false-click animations) and lends them out by flipping each
 * object's free flag, so no objects are created during play. A get method marks the first free
 * object busy and returns it, a free method resets it, and resetObjectPool frees everything at
 * once. Each frame, updateTutorialNotes moves busy notes and chords down at the speed that
 * setVelocity must set first. onDrawShinings then picks each shining note's shine bitmap, and
 * onDrawObjects paints all objects. Touches are routed through hitObject or wasHit.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.callavex.piano.ui.widgets.playerwidgetsaccessors.GameViewInterface;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.NoteViewInterface;
import com.callavex.piano.utils.GameViewEventsInterface;

public class GameObjectPool {

	public enum OBJECT_TYPE {
		NOTE, CHORD, SHADOW, STAR
	}

	private GameViewInterface gameViewInterface;

	private float height;

	/**
	 * Pool sizes: each get method returns null once every object of its kind is busy, so at most
	 * 20 single notes and 20 chords can be busy at once.
	 */
	private int MAX_NOTE_VIEW_OBJECTS = 20;
	private int MAX_CHORD_VIEW_CHORDS = 20;
	private int MAX_CHORD_VIEW_ITEMS = 36;
	private int MAX_STARS_ANIMATIONS = 25;
	private int MAX_SHADOWS = 25;
	private int MAX_FALSE_CLICKS = 10;

	private NoteView[] noteViews = new NoteView[MAX_NOTE_VIEW_OBJECTS];
	private ChordView[] chordViews = new ChordView[MAX_CHORD_VIEW_CHORDS];
	private NoteShadowView[] singleNoteShadows = new NoteShadowView[MAX_SHADOWS];
	private StarsAnimation[] starsAnimations = new StarsAnimation[MAX_STARS_ANIMATIONS];
	private NoteView[] chordItems = new NoteView[MAX_CHORD_VIEW_ITEMS];
	private FalseClickAnimationView[] falseClicks = new FalseClickAnimationView[MAX_FALSE_CLICKS];

	/**
	 * Time a view takes to travel the full height; setVelocity divides the height by it.
	 */
	private float TIME = 800f;
	private float velocity;

	public GameObjectPool(GameViewInterface _iface) {
		gameViewInterface = _iface;
		initializeObjects();
	}

	/**
	 * Each object receives its array index. Every star animation gets the GameView.starView value
	 * as it stands at this point, because the field is read only here, at construction.
	 */
	private void initializeObjects() {
		for (int i = 0; i < MAX_NOTE_VIEW_OBJECTS; i++) {
			noteViews[i] = new NoteView(i);
		}
		for (int i = 0; i < MAX_CHORD_VIEW_CHORDS; i++) {
			chordViews[i] = new ChordView(i);
		}
		for (int i = 0; i < MAX_SHADOWS; i++) {
			singleNoteShadows[i] = new NoteShadowView(i, true);
		}
		for (int i = 0; i < MAX_CHORD_VIEW_ITEMS; i++) {
			chordItems[i] = new NoteView(i);
		}
		for (int i = 0; i < MAX_STARS_ANIMATIONS; i++) {
			starsAnimations[i] = new StarsAnimation(i, GameView.starView);
		}
		for (int i = 0; i < MAX_FALSE_CLICKS; i++) {
			falseClicks[i] = new FalseClickAnimationView(i);
		}
	}

	public void freeChordItem(NoteView view) {
		if (view != null) {
			view.resetNoteView();
		}
	}

	public void freeFalseClick(FalseClickAnimationView view) {
		if (view != null) {
			view.resetAnimation();
		}
	}

	/**
	 * Relies on resetNoteView to give the view back to the pool; NoteView's version sets its free
	 * flag to true.
	 */
	public void freeNoteView(NoteViewInterface noteView) {
		if (noteView != null) {
			noteView.resetNoteView();
		}
	}

	public void freeShadow(NoteShadowView shadow) {
		if (shadow != null) {
			shadow.resetShadow();
		}

	}

	public void freeStar(StarsAnimation star) {
		if (star != null) {
			star.resetAnimation();
		}
	}

	/**
	 * Scans from index 0, so lower slots are reused first. The view is marked busy before it is
	 * returned, and null means the pool is exhausted and the caller must handle it.
	 */
	public ChordView getChordView() {
		for (int i = 0; i < MAX_CHORD_VIEW_CHORDS; i++) {
			if (chordViews[i].isFree()) {
				chordViews[i].setIsFree(false);
				return chordViews[i];
			}
		}
		return null;
	}

	public FalseClickAnimationView getFalseClickView() {
		for (int i = 0; i < MAX_FALSE_CLICKS; i++) {
			if (falseClicks[i].isFree()) {
				falseClicks[i].setIsFree(false);
				return falseClicks[i];
			}
		}
		return null;
	}

	public NoteView getNoteForChord() {
		for (NoteView view : chordItems) {
			if (view.isFree()) {
				view.setIsFree(false);
				return view;
			}
		}
		return null;
	}

	public NoteView getNoteView() {
		for (NoteView view : noteViews) {
			if (view.isFree()) {
				view.setIsFree(false);
				return view;
			}
		}
		return null;
	}

	public NoteShadowView getSingleNoteShadow() {
		for (NoteShadowView shadow : singleNoteShadows) {
			if (shadow.isFree()) {
				shadow.setIsFree(false);
				return shadow;
			}
		}
		return null;
	}

	public StarsAnimation getStarAnimation() {
		for (StarsAnimation star : starsAnimations) {
			if (star.isFree()) {
				star.setIsFree(false);
				return star;
			}
		}
		return null;
	}

	/**
	 * Chords are tested before single notes, and the first busy object whose hit test passes wins.
	 * A hit is reported to the score view at the touch point and the object is returned; otherwise
	 * the result is null.
	 */
	public NoteViewInterface hitObject(GameViewEventsInterface iface, float X, float Y) {
		for (ChordView chordView : chordViews) {
			if (!chordView.isFree()) {

				if (chordView.hitNote(iface, X, Y)) {
					gameViewInterface.getScoreView().addSuccessfulHit(X, Y);
					return chordView;
				}
			}
		}
		for (NoteView view : noteViews) {
			if (!view.isFree()) {
				if (view.hitNote(iface, X, Y)) {
					gameViewInterface.getScoreView().addSuccessfulHit(X, Y);
					return view;
				}
			}
		}
		return null;
	}

	/**
	 * Draw order sets the layering: shadows first, then stars and false clicks, with notes and
	 * chords painted last so they sit on top. NoteView and NoteShadowView draw nothing while free,
	 * so whole arrays can be passed.
	 */
	public void onDrawObjects(Canvas canvas, Bitmap shine) {
		for (NoteShadowView shadow : singleNoteShadows) {
			shadow.draw(canvas);
		}
		for (StarsAnimation star : starsAnimations) {
			star.draw(canvas);
		}
		for (FalseClickAnimationView click : falseClicks) {
			click.draw(canvas, GameView.falseClickPaint);
		}
		for (NoteView view : noteViews) {
			view.draw(canvas, shine);
		}
		for (ChordView chordView : chordViews) {
			chordView.draw(canvas, shine);
		}
	}

	/**
	 * Shine positions advanced by updateTutorialNotes run from 0 to 13, so shines needs at least
	 * 14 bitmaps; the float position is truncated to form the index.
	 */
	public void onDrawShinings(Canvas canvas, Bitmap[] shines) {
		for (int i = 0; i < MAX_CHORD_VIEW_ITEMS; i++) {
			if (!chordItems[i].isFree() && chordItems[i].getShouldShine()) {
				chordItems[i].setShineBitmap(shines[(int) chordItems[i].getShinePosition()]);
			}
		}
		for (int i = 0; i < MAX_NOTE_VIEW_OBJECTS; i++) {
			if (!noteViews[i].isFree() && noteViews[i].getShouldShine()) {
				noteViews[i].setShineBitmap(shines[(int) noteViews[i].getShinePosition()]);
			}
		}
	}

	public void releaseAndPlayNoteView(NoteViewInterface view, GameViewEventsInterface iface) {
		view.releaseAndPlay(iface);
	}

	/**
	 * Calling setIsFree(true) after each reset frees every busy object, whatever its own reset
	 * method does with the flag.
	 */
	public void resetObjectPool() {
		for (NoteView noteView : noteViews) {
			if (!noteView.isFree()) {
				noteView.resetNoteView();
				noteView.setIsFree(true);
			}
		}
		for (ChordView chordView : chordViews) {
			if (!chordView.isFree()) {
				chordView.resetNoteView();
				chordView.setIsFree(true);
			}
		}
		for (NoteView chordItem : chordItems) {
			if (!chordItem.isFree()) {
				chordItem.resetNoteView();
				chordItem.setIsFree(true);
			}
		}
		for (FalseClickAnimationView falseClick : falseClicks) {
			if (!falseClick.isFree()) {
				falseClick.resetAnimation();
				falseClick.setIsFree(true);
			}
		}
		for (StarsAnimation star : starsAnimations) {
			if (!star.isFree()) {
				star.resetAnimation();
				star.setIsFree(true);
			}
		}
		for (NoteShadowView shadow : singleNoteShadows) {
			if (!shadow.isFree()) {
				shadow.resetShadow();
				shadow.setIsFree(true);
			}
		}
	}

	/**
	 * Example: a height of 1600 gives a velocity of 2 per time unit, so a view crosses the whole
	 * height in 800 units. Must run before updateTutorialNotes, which reads both fields.
	 */
	public void setVelocity(int height) {
		this.velocity = (float) height / TIME;
		this.height = height;
	}

	public void updateTutorialNotes(float timeDelta, boolean shine) {
		// With velocity 2 and a timeDelta of 16, each moving view drops 32.
		float toMove = velocity * timeDelta;
		for (int i = 0; i < MAX_CHORD_VIEW_CHORDS; i++) {
			if (!chordViews[i].isFree()) {
				// A view that has reached the bottom is pinned at height and starts shining
				// instead of moving further.
				if (chordViews[i].getY() >= height) {
					chordViews[i].setY(height);
					chordViews[i].setShouldShine();
					if (shine) {
						float curPosition = chordViews[i].getShinePosition();
						// Cycles 0, 1, ..., 13, then back to 0, and advances only on frames where
						// shine is true.
						curPosition = (curPosition == 13f) ? 0f : curPosition + 1f;
						chordViews[i].setShinePosition(curPosition);
					}
				}
				else {
					chordViews[i].increaseY(toMove);
				}
			}
		}
		for (int i = 0; i < MAX_NOTE_VIEW_OBJECTS; i++) {
			if (!noteViews[i].isFree()) {
				if (noteViews[i].getY() >= height) {
					noteViews[i].setY(height);
					noteViews[i].setShouldShine();
					if (shine) {
						float curPosition = noteViews[i].getShinePosition();
						curPosition = (curPosition == 13f) ? 0f : curPosition + 1f;
						noteViews[i].setShinePosition(curPosition);
					}

				}
				else {
					noteViews[i].increaseY(toMove);
				}
			}
		}
	}

	/**
	 * Only the first busy chord is tested, or the first busy note when no chord is busy, and its
	 * answer is returned as the result.
	 */
	public boolean wasHit(float[] x, float[] y) {
		for (int i = 0; i < MAX_CHORD_VIEW_CHORDS; i++) {
			if (!chordViews[i].isFree()) {
				return chordViews[i].wasHit(x, y);
			}
		}
		for (int i = 0; i < MAX_NOTE_VIEW_OBJECTS; i++) {
			if (!noteViews[i].isFree()) {
				return noteViews[i].wasHit(x, y);
			}
		}
		return false;
	}
}
