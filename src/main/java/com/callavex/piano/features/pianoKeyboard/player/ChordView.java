/*
 * Shows one falling chord bubble from a song above the main keyboard, drawn either as a single
 * note or as two notes joined by a connector. init loads the sprites once per instance, then on
 * each use stores the chord, its timeline point and each note's x from the keyboard's key centres.
 * init must come before act or draw. act lowers the view as song progress nears that point and
 * pulses the glow alpha, and draw fades the view in by height and paints notes and glows.
 * notePressed clears each note as it is hit, and once none remain it removes the view from the
 * layer's map and returns it to the layer's pool.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;
import com.callavex.piano.features.utils.GdxUtils;
import com.leff.midi.event.NoteOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class ChordView extends Actor implements Pool.Poolable,Disposable {

	/**
	 * Notes
	 */
	private int singleNoteNumber, leftNoteNumber, rightNoteNumber;
	private TextureRegion singleNoteTexture, leftNoteTexture, rightNoteTexture, connectorTexture;
	private Drawable singleNoteDrawable, leftNoteDrawable, rightNoteDrawable, connectorDrawable;

	private TextureRegion whiteGlowLine, sharpGlowLine, whiteGlowSmall, whiteGlowBig, sharpGlowSmall, sharpGlowBig;

	private TextureRegionDrawable whiteGlowLineDrawable, sharpGlowLineDrawable, whiteGlowSmallDrawable, whiteGlowBigDrawable, sharpGlowSmallDrawable, sharpGlowBigDrawable;

	private FPSLogger fpsLogger;

	private boolean singleNote, leftNote, rightNote, singleNoteSharp, leftNoteSharp, rightNoteSharp, glow;


	/**
	 * Maps a note number to the left x of that note's sprite, which is the key centre minus half
	 * the view width; init and updatePosition rebuild it.
	 */
	private TreeMap<Integer, Float> notePositions;
	/**
	 * Chord note numbers sorted ascending; the two lowest become the left and right notes.
	 */
	private List<Integer> noteNumbers;

	/**
	 * The notes that are represented by this view
	 */
	private List<NoteOn> chord;

	/**
	 * glowStartTime collects seconds of motion before pulsing starts, glowAlpha is the pulsing
	 * big-glow alpha, and glowDir is its +1 or -1 step direction.
	 */
	private float glowStartTime, glowAlpha, glowDir;

	private boolean initialized;

	private float mainKeyboardHeight;
	private float navigationKeyBoardHeight;

	private BubblesLayer layer;

	private PianoKeyboardPlayerScreen screen;

	private PianoKeyboardPlayGame game;
	
	/**
	 * Song progress value at which the bubble reaches the top of the keyboards; it is boxed, so
	 * act and getPointInTimeline throw until init sets it.
	 */
	private Float pointInTimeline;
	/**
	 * Position of the first chord note, used as the key into the layer's chord view map on
	 * removal.
	 */
	private Long actualPointInTimeline;

	public ChordView() {
		initialized = false;
		notePositions = new TreeMap<>();
		noteNumbers = new ArrayList<>();
		this.glowStartTime = 0;
		glowAlpha = 0;
		glowDir = 1;
		glow = false;
		fpsLogger = new FPSLogger();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		//Get the time to where the note should end
		long timeToEnd = Math.max(pointInTimeline.longValue() - game.getSongProgress(), 0);

		//Only moves and pulses while the song is rolling or the note has reached its end
		if (screen.getSongRoller().isRolling() || timeToEnd == 0) {

			// The float point is truncated to a long and progress past it clamps to zero, so the
			// view comes to rest with its centre on the keyboards' top edge. Example: point 3000,
			// progress 2800, heights 200 and 50 and view height 40 give y = 200 + 200 + 50 - 20 =
			// 430.
			setY(timeToEnd + mainKeyboardHeight + navigationKeyBoardHeight - getHeight() / 2);

			// After 2.5 s of motion the big-glow alpha steps by 0.01 per act call and turns at
			// 0.95 and 0.05, so the pulse speed follows the frame rate; the timer uses raw delta
			// rather than the act delta.
			if (glowStartTime > 2.5f) {
				glowAlpha = glowAlpha + 0.01f * glowDir;
				if (glowAlpha >= 0.95f) {
					glowDir = -1;
				} else if (glowAlpha <= 0.05f) {
					glowDir = 1;
				}
			} else
				glowStartTime += Gdx.graphics.getRawDeltaTime();
		}

	}

	@Override
	public void dispose() {
		// Returns this view to the layer's pool instead of releasing any textures.
		layer.getChordViewsPool().free(this);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		float y = getY();
		float width = getWidth() * getScaleX() ;
		float height = getHeight() * getScaleY();

		// Alpha eases in as the view nears the keyboard: the ratio r reaches 1 at the resting y,
		// and circleIn gives 1 - sqrt(1 - r²). Example: top 250, height 40 and y 460 give r = 230
		// / 460 = 0.5 and alpha of about 0.13. The result overwrites the actor colour's alpha
		// every frame.
		float alpha = Interpolation.circleIn.apply((mainKeyboardHeight + navigationKeyBoardHeight - height / 2)/y);
		 color.a = alpha;
		 
		 

		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// Despite its name, this quarter width shifts the glow sprites down on the y axis.
		float glowXOffset = getWidth() / 4 ;

		/*
		 * Single Note
		 */
		if (singleNote) {
			// A single note is drawn before the glows and drawn again on top of them further down.
			singleNoteDrawable.draw(batch, getX(singleNoteNumber), y, width, height);

			if (glow) {
				if (singleNoteSharp) {
					// The small glow is 1.5 widths wide and shifted left by a quarter width, and
					// the big one is 2 widths wide and shifted half a width left, so both stay
					// centred on the note.
					sharpGlowSmallDrawable.draw(batch, getX(singleNoteNumber) - getWidth() * 0.25f, getY() - glowXOffset, getWidth() * 1.5f, getHeight());
					// Only the big glow takes the pulsing alpha; full alpha is restored before the
					// note is redrawn.
					batch.setColor(color.r, color.g, color.b, color.a * glowAlpha * parentAlpha);
					sharpGlowBigDrawable.draw(batch, getX(singleNoteNumber) - getWidth() / 2, getY() - glowXOffset, getWidth() * 2, getHeight() * 2);
				} else {
					whiteGlowSmallDrawable.draw(batch, getX(singleNoteNumber) - getWidth() * 0.25f, getY() - glowXOffset, getWidth() * 1.5f, getHeight());
					batch.setColor(color.r, color.g, color.b, color.a * glowAlpha * parentAlpha);
					whiteGlowBigDrawable.draw(batch, getX(singleNoteNumber) - getWidth() / 2, getY() - glowXOffset, getWidth() * 2, getHeight() * 2);
				}
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				singleNoteDrawable.draw(batch, getX(singleNoteNumber), y, width, height);
				if (singleNoteSharp) {
					// With scaleY at 1, the glow line's top edge sits at the note's vertical
					// centre.
					sharpGlowLineDrawable.draw(batch, getX(singleNoteNumber), y + height / 2 - sharpGlowLine.getRegionHeight(), width, sharpGlowLine.getRegionHeight() * getScaleY());
				} else {
					whiteGlowLineDrawable.draw(batch, getX(singleNoteNumber), y + height / 2 - whiteGlowLine.getRegionHeight(), width, whiteGlowLine.getRegionHeight() * getScaleY());
				}

			} else
				singleNoteDrawable.draw(batch, getX(singleNoteNumber), y, width, height);

			// Returning here means the left, right and connector branches never paint a note that
			// was promoted to single.
			return;
		}

		/*
		 * Left Note
		 */
		if (leftNote) {
			// Left and right notes use the same glow geometry as the single note, but draw each
			// glow once before the note instead of drawing the note twice.
			if (glow) {
				if (leftNoteSharp) {
					sharpGlowSmallDrawable.draw(batch, getX(leftNoteNumber) - getWidth() * 0.25f, getY() - glowXOffset, getWidth() * 1.5f, getHeight());
					batch.setColor(color.r, color.g, color.b, color.a * glowAlpha * parentAlpha);
					sharpGlowBigDrawable.draw(batch, getX(leftNoteNumber) - getWidth() / 2, getY() - glowXOffset, getWidth() * 2, getHeight() * 2);
					batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
					leftNoteDrawable.draw(batch, getX(leftNoteNumber), y, width, height);
					sharpGlowLineDrawable.draw(batch, getX(leftNoteNumber), y + height / 2 - sharpGlowLine.getRegionHeight(), width, sharpGlowLine.getRegionHeight() * getScaleY());
				} else {
					whiteGlowSmallDrawable.draw(batch, getX(leftNoteNumber) - getWidth() * 0.25f, getY() - glowXOffset, getWidth() * 1.5f, getHeight());
					batch.setColor(color.r, color.g, color.b, color.a * glowAlpha * parentAlpha);
					whiteGlowBigDrawable.draw(batch, getX(leftNoteNumber) - getWidth() / 2, getY() - glowXOffset, getWidth() * 2, getHeight() * 2);
					batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
					leftNoteDrawable.draw(batch, getX(leftNoteNumber), y, width, height);
					whiteGlowLineDrawable.draw(batch, getX(leftNoteNumber), y + height / 2 - whiteGlowLine.getRegionHeight(), width, whiteGlowLine.getRegionHeight() * getScaleY());

				}
			} else
				leftNoteDrawable.draw(batch, getX(leftNoteNumber), y, width, height);
		}

		/*
		 * Right Note
		 */
		if (rightNote) {
			if (glow) {
				if (rightNoteSharp) {
					sharpGlowSmallDrawable.draw(batch, getX(rightNoteNumber) - getWidth() * 0.25f, getY() - glowXOffset, getWidth() * 1.5f, getHeight());
					batch.setColor(color.r, color.g, color.b, color.a * glowAlpha * parentAlpha);
					sharpGlowBigDrawable.draw(batch, getX(rightNoteNumber) - getWidth() / 2, getY() - glowXOffset, getWidth() * 2, getHeight() * 2);

					batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
					rightNoteDrawable.draw(batch, getX(rightNoteNumber), y, width, height);
					sharpGlowLineDrawable.draw(batch, getX(rightNoteNumber), y + height / 2 - sharpGlowLine.getRegionHeight(), width, sharpGlowLine.getRegionHeight() * getScaleY());
				} else {
					whiteGlowSmallDrawable.draw(batch, getX(rightNoteNumber) - getWidth() * 0.25f, getY() - glowXOffset, getWidth() * 1.5f, getHeight());
					batch.setColor(color.r, color.g, color.b, color.a * glowAlpha * parentAlpha);
					whiteGlowBigDrawable.draw(batch, getX(rightNoteNumber) - getWidth() / 2, getY() - glowXOffset, getWidth() * 2, getHeight() * 2);
					batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
					rightNoteDrawable.draw(batch, getX(rightNoteNumber), y, width, height);
					whiteGlowLineDrawable.draw(batch, getX(rightNoteNumber), y + height / 2 - whiteGlowLine.getRegionHeight(), width, whiteGlowLine.getRegionHeight() * getScaleY());

				}
			} else
				rightNoteDrawable.draw(batch, getX(rightNoteNumber), y, width, height);
		}

		/*
		 * Connector
		 */
		if (leftNote && rightNote) {
			// The connector spans from the left sprite's right edge to the right sprite's left
			// edge. With left x 100, right x 180 and width 30, it starts at 130 and is 50 wide
			// before scaleX.
			float connectorX = getX(leftNoteNumber) + width;
			float connectorWidth = getX(rightNoteNumber) - connectorX;
			connectorDrawable.draw(batch, connectorX, y, connectorWidth * getScaleX(), height);
		}
		
	}

	public List<NoteOn> getChord() {
		return chord;
	}

	public BubblesLayer getLayer() {
		return layer;
	}

	public int getLeftNoteNumber() {
		return leftNoteNumber;
	}

	public float getMainKeyboardHeight() {
		return mainKeyboardHeight;
	}

	public float getNavigationKeyBoardHeight() {
		return navigationKeyBoardHeight;
	}

	public List<Integer> getNoteNumbers() {
		return noteNumbers;
	}

	public TreeMap<Integer, Float> getNotePositions() {
		return notePositions;
	}

	public float getPointInTimeline() {
		return pointInTimeline;
	}

	public int getRightNoteNumber() {
		return rightNoteNumber;
	}

	public PianoKeyboardPlayerScreen getScreen() {
		return screen;
	}

	public int getSingleNoteNumber() {
		return singleNoteNumber;
	}

	@Override
	public float getX(int noteNumber) {
		if (notePositions.containsKey(noteNumber))
			return notePositions.get(noteNumber).floatValue();
		else
			return 0;
	}

	public void glow() {
		glow = true;

	}

	public void init(PianoKeyboardPlayGame game,PianoKeyboardPlayerScreen screen, BubblesLayer layer,float timelinePoint, List<NoteOn> chord) {
		// Sprite and drawable setup runs once per instance, and pooled views skip it on reuse.
		if (!initialized) {

			TextureAtlas pianoIconsAtlas = game.getAssets().getPianoIconsAtlas();
			
			singleNoteTexture = game.getAssets().getPianoNotesAtlas().findRegion("player_single_note");
			singleNoteDrawable = new TextureRegionDrawable(singleNoteTexture);
			
			
			leftNoteTexture = game.getAssets().getPianoNotesAtlas().findRegion("player_left_note");
			leftNoteDrawable = new TextureRegionDrawable(leftNoteTexture);
			rightNoteTexture = game.getAssets().getPianoNotesAtlas().findRegion("player_right_note");
			rightNoteDrawable = new TextureRegionDrawable(rightNoteTexture);
			connectorTexture = game.getAssets().getPianoNotesAtlas().findRegion("connector");
			connectorDrawable = new TextureRegionDrawable(connectorTexture);
			whiteGlowLine = pianoIconsAtlas.findRegion("glowing_line");
			sharpGlowLine = pianoIconsAtlas.findRegion("glowing_line_b");

			whiteGlowLineDrawable = new TextureRegionDrawable(whiteGlowLine);
			sharpGlowLineDrawable = new TextureRegionDrawable(sharpGlowLine);

			whiteGlowSmall = pianoIconsAtlas.findRegion("glow1_small");
			sharpGlowSmall = pianoIconsAtlas.findRegion("glow2_small");

			whiteGlowBig = pianoIconsAtlas.findRegion("glow1_big");
			sharpGlowBig = pianoIconsAtlas.findRegion("glow2_big");

			whiteGlowSmallDrawable = new TextureRegionDrawable(whiteGlowSmall);
			sharpGlowSmallDrawable = new TextureRegionDrawable(sharpGlowSmall);

			whiteGlowBigDrawable = new TextureRegionDrawable(whiteGlowBig);
			sharpGlowBigDrawable = new TextureRegionDrawable(sharpGlowBig);
			initialized = true;
		}

		// chord must hold at least one note, and at least two for the left and right case, because
		// get(0) and get(1) are read without checks.
		this.chord = chord;
		this.pointInTimeline = timelinePoint;
		this.actualPointInTimeline = chord.get(0).getNotePosition();
		this.layer = layer;
		this.screen = screen;
		this.game = game;
		// Glow state is cleared here because reset leaves the timers and alpha as they were.
		this.glow = false;
		this.glowStartTime = 0;
		this.glowAlpha = 0;
		this.singleNote = (chord.size() == 1);
		this.singleNoteNumber = singleNote ? chord.get(0).getNoteValue() : -1;

		// Both heights are cached so act and draw can use them every frame without querying the
		// keyboards.
		mainKeyboardHeight = screen.getMainKeyboard().getDimensions().getHeight();
		navigationKeyBoardHeight = screen.getNavigationKeyboard().getHeight();

		// The bubble is 0.65 key widths tall and one key width wide; the position map uses this
		// width, so it must be set before the loop.
		setHeight(screen.getMainKeyboard().getKeyWidth() * 0.65f);
		setWidth(screen.getMainKeyboard().getKeyWidth());

		// Cleared because a pooled view still holds the previous chord's entries.
		notePositions.clear();
		noteNumbers.clear();
		for (NoteOn noteOn : chord) {
			// Duplicate note values keep one map entry but two list entries, so left and right
			// would then share a number.
			notePositions.put(noteOn.getNoteValue(), screen.getMainKeyboard().getNoteKeyCenter(noteOn.getNoteValue(), 0).x - getWidth() / 2);
			noteNumbers.add(noteOn.getNoteValue());
		}
		Collections.sort(noteNumbers);

		// Only the two lowest notes after sorting are drawn; with three or more notes the rest get
		// positions but no sprite.
		leftNoteNumber = !singleNote ? noteNumbers.get(0).intValue() : -1;
		rightNoteNumber = !singleNote ? noteNumbers.get(1).intValue() : -1;

		leftNote = !singleNote;
		rightNote = !singleNote;

		// The sharp flags select the second set of glow and line sprites in draw, as judged by
		// GdxUtils.isSharpNote.
		singleNoteSharp = singleNote && GdxUtils.isSharpNote(singleNoteNumber);
		leftNoteSharp = leftNote && GdxUtils.isSharpNote(leftNoteNumber);
		rightNoteSharp = rightNote && GdxUtils.isSharpNote(rightNoteNumber);
		
		setVisible(true);
	}

	public boolean isGlow() {
		return glow;
	}

	public boolean isLeftNote() {
		return leftNote;
	}

	public boolean isLeftNoteSharp() {
		return leftNoteSharp;
	}

	public boolean isRightNote() {
		return rightNote;
	}

	public boolean isRightNoteSharp() {
		return rightNoteSharp;
	}

	public boolean isSingleNote() {
		return singleNote;
	}

	public boolean isSingleNoteSharp() {
		return singleNoteSharp;
	}

	public void notePressed(int i) {
		// A flag drops only when its note number equals i; a number not in the view leaves every
		// flag unchanged.
		singleNote = (singleNoteNumber != i && singleNote);
		leftNote = (leftNoteNumber != i && leftNote);
		rightNote = (rightNoteNumber != i && rightNote);

		//Simple check - one note is being played so promote to being a single note 
		if (leftNote != rightNote) {
			singleNote = true;

			if (leftNote) {
				singleNoteNumber = leftNoteNumber;
				singleNoteSharp = leftNoteSharp;
			} else {
				singleNoteNumber = rightNoteNumber;
				singleNoteSharp = rightNoteSharp;
			}

		}

		//If we've made it here, we've played or released every note in our views.
		if (!singleNote && !leftNote && !rightNote) {
			ChordView remove = layer.getChordViewMap().remove(actualPointInTimeline);
			Gdx.app.log("ChordView", "Removing "+remove);
			remove();
			reset();
			layer.getChordViewsPool().free(this);
		}

	}

	@Override
	public void reset() {
		// reset leaves the chord, the positions and the glow timers untouched, and init overwrites
		// them on the next use.
		glow = false;

		singleNote = false;
		leftNote = false;
		rightNote = false;

		singleNoteSharp = false;
		leftNoteSharp = false;
		rightNoteSharp = false;

		singleNoteNumber = -1;
		rightNoteNumber = -1;
		leftNoteNumber = -1;
		
		setVisible(false);
	}

	public void setChord(List<NoteOn> chord) {
		this.chord = chord;
	}

	public void setGlow(boolean glow) {
		this.glow = glow;
	}

	public void setLayer(BubblesLayer layer) {
		this.layer = layer;
	}

	public void setLeftNote(boolean leftNote) {
		this.leftNote = leftNote;
	}

	public void setLeftNoteNumber(int leftNoteNumber) {
		this.leftNoteNumber = leftNoteNumber;
	}

	public void setLeftNoteSharp(boolean leftNoteSharp) {
		this.leftNoteSharp = leftNoteSharp;
	}

	public void setMainKeyboardHeight(float mainKeyboardHeight) {
		this.mainKeyboardHeight = mainKeyboardHeight;
	}

	public void setNavigationKeyBoardHeight(float navigationKeyBoardHeight) {
		this.navigationKeyBoardHeight = navigationKeyBoardHeight;
	}

	public void setNoteNumbers(List<Integer> noteNumbers) {
		this.noteNumbers = noteNumbers;
	}

	public void setNotePositions(TreeMap<Integer, Float> notePositions) {
		this.notePositions = notePositions;
	}

	public void setPointInTimeline(float timelinePoint) {
		this.pointInTimeline = timelinePoint;
	}

	public void setRightNote(boolean rightNote) {
		this.rightNote = rightNote;
	}

	public void setRightNoteNumber(int rightNoteNumber) {
		this.rightNoteNumber = rightNoteNumber;
	}

	public void setRightNoteSharp(boolean rightNoteSharp) {
		this.rightNoteSharp = rightNoteSharp;
	}

	public void setScreen(PianoKeyboardPlayerScreen screen) {
		this.screen = screen;
	}

	public void setSingleNote(boolean singleNote) {
		this.singleNote = singleNote;
	}

	public void setSingleNoteNumber(int singleNoteNumber) {
		this.singleNoteNumber = singleNoteNumber;
	}

	public void setSingleNoteSharp(boolean singleNoteSharp) {
		this.singleNoteSharp = singleNoteSharp;
	}

	public void updatePosition() {
		// Recomputes each note's x from the main keyboard's current key centres at the current
		// width, without re-sorting and without changing which notes are left and right.
		for (NoteOn noteOn : chord) {
			notePositions.put(noteOn.getNoteValue(), screen.getMainKeyboard().getNoteKeyCenter(noteOn.getNoteValue(), 0).x - getWidth() / 2);
		}

	}

}
