/*
 * Falling note actor taken from a pool. init places it above the top of the world and reads mode
 * flags, and addMoveAction sends it down to just below the bottom edge and then runs a
 * TaskRunnable; act advances actions only while the note is alive. draw can pause the note stream
 * once at a stop position or, in learn or preview mode, play the note itself at the line.
 * handleTouchEvent scores a touch by the distance between the note centre and the line, reports it
 * to the game interface and returns the note to the pool.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.GameInterface;
import com.callavex.piano.gdxscreens.PianoPlayerScreen;
import com.leff.midi.event.NoteOn;

public class NoteView extends Actor implements Pool.Poolable {

	private float textureWidth;
	private float textureHeight;
	private TextureRegion texture;

	GameInterface gameInterface;
	/**
	 * One runnable per instance, reused across pool cycles.
	 */
	private Runnable onCompleteRunnable = new TaskRunnable(this, 1);
	private NoteOn note;
	/**
	 * Set by init and cleared by handleTouchEvent; while it is false, act does nothing and the
	 * note's actions are frozen.
	 */
	boolean isAlive;

	private boolean needToStop;
	private float stopPosition;
	private boolean wasNoteStopped;
	private boolean isPreviewMode;
	private float linePosition;
	private boolean isLearnThisSongMode;

	private MoveToAction moveAction;
	private RunnableAction runnableAction;
	SequenceAction notesAction;

	public NoteView() {
		texture = ApplicationSettings.getInstance().getSingleNoteTexture();

		textureWidth = texture.getRegionWidth() * ApplicationSettings.getInstance().getNoteScaleFactor();
		textureHeight = texture.getRegionHeight() * ApplicationSettings.getInstance().getNoteScaleFactor();

		moveAction = new MoveToAction();
		runnableAction = new RunnableAction();
		notesAction = new SequenceAction();

		// The listener receives touches inside the bounds set by init, which are wider and taller
		// than the drawn texture.
		addListener(new NoteTouchListener(3, this));

	}

	@Override
	public void act(float delta) {
		if (isAlive)
			super.act(delta);
	}

	/**
	 * Moves straight down to -noteHeight over duration seconds, then runs onCompleteRunnable. Call
	 * it after init so getX() already holds the note's column.
	 */
	public void addMoveAction(float pxPerSeconds, float duration) {
		moveAction.setPosition(getX(), -ApplicationSettings.getInstance().getNoteHeight());
		moveAction.setDuration(duration);
		moveAction.setInterpolation(null);
		runnableAction.setRunnable(onCompleteRunnable);
		notesAction.addAction(moveAction);
		notesAction.addAction(runnableAction);
		addAction(notesAction);

	}

	@Override
	public void draw(Batch batch, float alpha) {

		TextureRegion textureRegion = texture;
		// The texture is drawn offset by a quarter of originX: textureWidth 40 gives a bounds
		// width of 60, an originX of 30 and a 7.5 px offset.
		batch.draw(textureRegion, getX()+getOriginX() * 0.25f, getY(), textureWidth, textureHeight);

		// Pauses notes once per life, when the note first reaches stopPosition; wasNoteStopped
		// blocks repeats and is cleared only by reset.
		if (needToStop && !wasNoteStopped && getY() <= stopPosition) {
			wasNoteStopped = true;
			gameInterface.onPauseNotes();
			return;
		} else if((isLearnThisSongMode || isPreviewMode)  && getY() <= linePosition){
			// Auto-play touches the note at its own horizontal centre, so it passes the 120 px
			// proximity check.
			handleTouchEvent(getX() + getWidth() * 0.5f, -1);
		}

	}

	@Override
	public void reset() {
		// Parks the note off screen and clears its action chain so a reused instance starts
		// without its old movement.
		setX(-100);
		setY(-100);
		removeAction(notesAction);
		moveAction.reset();
		runnableAction.reset();
		notesAction.reset();
		note = null;
		gameInterface = null;
		wasNoteStopped = false;
	}

	public void handleTouchEvent(float x, float y){
		if (gameInterface == null) {
			return;
		}

		// A touch more than 120 px from the note's horizontal centre is ignored with no side
		// effect.
		if(Math.abs(x - (getX()+getWidth() * 0.5))>120){
			return;
		}

		gameInterface.onNotePlayed(note, x, y,false);

		isAlive = false;
		// Clearing actions drops the pending move and completion runnable, so the note stops where
		// it was touched.
		getActions().clear();
		this.remove();
		// Notes paused by this note are resumed when it is touched.
		if (wasNoteStopped) {
			gameInterface.onResumeNotes();
		}


		float yPositionBefore = this.getY() + (textureHeight / 2);

		float positionDiff = Math.abs(yPositionBefore - ApplicationSettings.getInstance().getLinePosition());

		// Grading by centre-to-line distance: with a threshold of 40 and the line at 300, a centre
		// of 305 is within 20 and gets 4 with distance 0. A centre of 325 is within 40 and above
		// the line, so it gets 2 with -1; that band below the line gives 1. Beyond 40 the note
		// gets 1 with 10.
		if (positionDiff < ApplicationSettings.getInstance().getTimingHitThreshold() * 0.50f) {
			gameInterface.onNoteHit(4, true, 0, x);
		} else if (positionDiff < ApplicationSettings.getInstance().getTimingHitThreshold()) {
			int missDistance = yPositionBefore > ApplicationSettings.getInstance().getLinePosition() ? -1 : 1;
			gameInterface.onNoteHit(2, true, missDistance, x);
		} else {
			gameInterface.onNoteHit(1, true, 10, x);
		}

		// Returned to the pool only after scoring, since note and the position are read above.
		gameInterface.getObjectPool().releaseNoteView(this);

	}

	public void init(float x, NoteOn note) {
		setX(x);
		// Starts one note height above the top of the world.
		setY(PianoPlayerScreen.WORLD_HEIGHT + ApplicationSettings.getInstance().getNoteHeight());
		isLearnThisSongMode = ApplicationSettings.getInstance().isLearnThisSongMode();

		needToStop = ApplicationSettings.getInstance().needToStopNotes();
		if (needToStop) {
			stopPosition = ApplicationSettings.getInstance().getStopPosition();
		}

		isPreviewMode = ApplicationSettings.getInstance().isPreviewMode();
		// linePosition and stopPosition are refreshed only when their mode is on; otherwise they
		// keep values from an earlier init.
		if (isLearnThisSongMode || isPreviewMode) {
			linePosition = ApplicationSettings.getInstance().getLinePosition();
		}


		// The touch area is 1.5 times the texture width and twice its height; setOrigin runs after
		// it, so the origin is the centre of this enlarged box.
		setBounds(getX(),getY(),textureWidth * 1.5f, textureHeight * 2f  );


		setOrigin(Align.center);

		this.note = note;
		isAlive = true;
	}

	public Boolean isStillAlive(){
		return isAlive;
	}

	public void onSetGameInterface(GameInterface gameInterface) {
		this.gameInterface = gameInterface;
	}
}
