/*
 * Holds shared textures, atlas region lookups, layout sizes and mode flags for the piano player
 * screen in one object that is created on first use. Loading code stores the atlases and textures
 * through setters, and drawing code reads them back, with named regions looked up in the atlases
 * on each call. Several setters compute from fields that are already set, so call order matters.
 * setIsTablet must come before setScaleFactor and setMinWidthBetweenNotes. setNoteScaleFactor must
 * come before setNoteHeight and setNoteWidth. setLearnThisSongMode must come before
 * setLinePosition, and setIsTutorialMode, setLinePosition and setNoteHeight must all come before
 * setStopPosition.
 */
package com.callavex.piano;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.callavex.piano.gdxscreens.PianoPlayerScreen;

public class ApplicationSettings {
	
	public static final int LOWEST_PIANO_NOTE = 20;
	
	public static final int PIANO_NOTES_NUMBER = 88;
	
	/**
	 * Region names passed to findRegion. Regions with a chord size in their name are read from
	 * notesAtlas, while the unsized chord pieces are read from worldAtlas.
	 */
	private static final String PAUSE = "pause";
	private static final String CONNECTOR = "connector";
	private static final String EMPTY_SHADOW = "empty_shadow";
	private static final String PROGRESS = "progress";
	private static final String SHADOW = "shadow";
	private static final String STAR = "star";
	private static final String SINGLE_NOTE = "player_single_note";
	private static final String MIDDLE_CHORD_4 = "player_chord_4_center_note";
	private static final String MIDDLE_CHORD_3 = "player_chord_3_center_note";
	private static final String MIDDLE_CHORD = "player_chord_center_note";
	private static final String LEFT_CHORD_4 = "player_chord_4_left_note";
	private static final String LEFT_CHORD_3 = "player_chord_3_left_note";
	private static final String LEFT_CHORD_2 = "player_chord_2_left_note";
	private static final String LEFT_CHORD = "player_chord_left_note";
	private static final String LAST_CHORD_4 = "player_chord_4_last_note";
	private static final String LAST_CHORD_3 = "player_chord_3_last_note";
	private static final String LAST_CHORD_2 = "player_chord_2_last_note";
	private static final String LAST_NOTE = "player_chord_last_note";
	private static final String RIGHT_CHORD_4 = "player_chord_4_right_note";
	private static final String RIGHT_CHORD_3 = "player_chord_3_right_note";
	private static final String RIGHT_CHORD_2 = "player_chord_2_right_note";
	private static final String RIGHT_CHORD = "player_chord_right_note";

	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static ApplicationSettings instance;
	
	/**
	 * The atlases are null until their setters run, so any region getter called before then throws
	 * a NullPointerException.
	 */
	private TextureAtlas worldAtlas;
	private TextureAtlas notesAtlas;

	private Texture pianoKeyWhiteTop;
	private Texture pianoKeyWhiteFront;
	private Texture pianoPressedNoteFont;
	
	private Texture pianoPressedChordFont;
	private Texture pianoKeyBlackTop;
	private Texture pianoKeyBlackFront;
	
	private Texture pianoMiddle;
	private Texture timeLineLeft;
	private Texture timeLineMiddle;
	private Texture timeLineRight;
	private Texture line1Hit;
	private Texture line1Shine;
	private Texture line3Hit;
	private Texture line3Shine;
	private Texture line5Hit;
	private Texture line5Shine;
	
	private float linePosition;
	private float noteVelocity;
	private float noteHeight;
	private float noteWidth;
	private float scaleFactor;
	private float noteScaleFactor;
	private float timingHitThreshold;//millis threshold for accuracy hit
	private float minWidthBetweenNotesFactor; //number by which screen width will be divided to calculate notes minimum width
	private int minWidthBetweenNotes; //number of pixels
	/**
	 * Derived by setStopPosition and not recomputed when the line position or note height changes
	 * later.
	 */
	private float needToStopPosition;
	private boolean needToStopNotes;
	
	private DifficultyLevel difficultyLevel;
	
	private boolean isPreviewMode;
	private boolean isTutorialMode;
	private boolean isLearnThisSongMode;
	private long songLength;
	private boolean isTablet;

	/**
	 * Creates the instance lazily with no locking, then returns the same object on every later
	 * call.
	 */
	public static final ApplicationSettings getInstance() {
		if(instance == null) {
			instance = new ApplicationSettings();
		}
		return instance;
	}

	/**
	 * libGDX findRegion returns null when the atlas has no region with this name, and that null is
	 * passed straight back to the caller.
	 */
	public TextureRegion getConnectorTexture() {
		return notesAtlas.findRegion(CONNECTOR);
	}

	public TextureRegion getEmptyShadowTexture() {
		return worldAtlas.findRegion(EMPTY_SHADOW);
	}

	public TextureAtlas getWorldAtlas() {
		return worldAtlas;
	}

	public void setWorldAtlas(TextureAtlas worldAtlas) {
		this.worldAtlas = worldAtlas;
	}

	public Texture getTimeLineLeft() {
		return timeLineLeft;
	}

	public Texture getTimeLineMiddle() {
		return timeLineMiddle;
	}

	public Texture getTimeLineRight() {
		return timeLineRight;
	}

	public Texture getPianoMiddle() {
		return pianoMiddle;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	public TextureRegion getPauseTexture() {
		return worldAtlas.findRegion(PAUSE);
	}

	public TextureRegion getProgressTexture() {
		return worldAtlas.findRegion(PROGRESS);
	}

	public TextureRegion getShadowTexture() {
		return worldAtlas.findRegion(SHADOW);
	}

	public TextureRegion getSingleNoteTexture() {
		return notesAtlas.findRegion(SINGLE_NOTE);
	}

	public TextureRegion getStarTexture() {
		return worldAtlas.findRegion(STAR);
	}

	public Texture getLine1Hit() {
		return line1Hit;
	}

	public Texture getLine1Shine() {
		return line1Shine;
	}

	public Texture getLine3Hit() {
		return line3Hit;
	}

	public Texture getLine3Shine() {
		return line3Shine;
	}

	public Texture getLine5Hit() {
		return line5Hit;
	}

	public Texture getLine5Shine() {
		return line5Shine;
	}

	public DifficultyLevel getDifficultyLevel() {
		return difficultyLevel;
	}

	public boolean isPreviewMode() {
		return isPreviewMode;
	}

	public boolean isTutorialMode() {
		return isTutorialMode;
	}

	/**
	 * Tablets get a 1.4 times larger factor, so an input of 2.0 is stored as 2.8. isTablet is read
	 * at call time, so setIsTablet must be called first.
	 */
	public void setScaleFactor(float scaleTimelineFactor) {
		this.scaleFactor = scaleTimelineFactor;
		if(isTablet){
			this.scaleFactor = scaleTimelineFactor * 1.4f;
		}
	}

	public void setPianoMiddle(Texture pianoMiddle) {
		this.pianoMiddle = pianoMiddle;
	}

	public void setTimeLineMiddle(Texture timeLineMiddle) {
		this.timeLineMiddle = timeLineMiddle;
	}

	public void setTimeLineRight(Texture timeLineRight) {
		this.timeLineRight = timeLineRight;
	}

	public void setTimeLineLeft(Texture timeLineLeft) {
		this.timeLineLeft = timeLineLeft;
	}

	public void setLine1Hit(Texture line1Hit) {
		this.line1Hit = line1Hit;
	}

	public void setLine1Shine(Texture line1Shine) {
		this.line1Shine = line1Shine;
	}

	public void setLine3Hit(Texture line3Hit) {
		this.line3Hit = line3Hit;
	}

	public void setLine3Shine(Texture line3Shine) {
		this.line3Shine = line3Shine;
	}

	public void setLine5Hit(Texture line5Hit) {
		this.line5Hit = line5Hit;
	}

	public void setLine5Shine(Texture line5Shine) {
		this.line5Shine = line5Shine;
	}

	public void setDifficultyLevel(DifficultyLevel difficultyLevel) {
		this.difficultyLevel = difficultyLevel;
	}

	public void setIsPreviewMode(boolean previewMode) {
		this.isPreviewMode = previewMode;
	}

	public void setIsTutorialMode(boolean tutorialMode) {
		this.isTutorialMode = tutorialMode;
	}

	public float getNoteVelocity() {
		return noteVelocity;
	}

	public float getNoteHeight() {
		return noteHeight;
	}

	public void setNoteVelocity(float noteVelocity) {
		this.noteVelocity = noteVelocity;
	}

	/**
	 * Stores a scaled size rather than raw pixels. For example, 40 px with a note scale of 0.5
	 * gives 20. If setNoteScaleFactor has not run yet, the scale is 0 and the height becomes 0.
	 */
	public void setNoteHeight(int noteHeightInPixels) {
		this.noteHeight = noteHeightInPixels * noteScaleFactor;
	}

	public void setNoteScaleFactor(float scaleFactor) {
		this.noteScaleFactor = scaleFactor;
	}

	public float getNoteScaleFactor(){
		return noteScaleFactor;
	}

	/**
	 * A chordNumber of 2 or 3 picks the matching piece. Any other value, including 4, 1 or 5,
	 * falls through to the four-note piece.
	 */
	public TextureRegion getLeftNoteTexture(int chordNumber) {
		if (chordNumber == 2) {
			return notesAtlas.findRegion(LEFT_CHORD_2);
		}else if (chordNumber == 3) {
			return notesAtlas.findRegion(LEFT_CHORD_3);
		}else{
			return notesAtlas.findRegion(LEFT_CHORD_4);
		}
	}

	/**
	 * Only 3 is special-cased, so a 2 also gets the four-note middle piece.
	 */
	public TextureRegion getMiddleNoteTexture(int chordNumber) {
		if (chordNumber == 3) {
			return notesAtlas.findRegion(MIDDLE_CHORD_3);
		} else {
			return notesAtlas.findRegion(MIDDLE_CHORD_4);
		}
	}

	public TextureRegion getLastNoteTexture(int chordNumber) {
		if (chordNumber == 2) {
			return notesAtlas.findRegion(LAST_CHORD_2);
		}else if (chordNumber == 3) {
			return notesAtlas.findRegion(LAST_CHORD_3);
		}else{
			return notesAtlas.findRegion(LAST_CHORD_4);
		}
	}

	public TextureRegion getRightNoteTexture(int chordNumber) {
		if (chordNumber == 2) {
			return notesAtlas.findRegion(RIGHT_CHORD_2);
		}else if (chordNumber == 3) {
			return notesAtlas.findRegion(RIGHT_CHORD_3);
		}else{
			return notesAtlas.findRegion(RIGHT_CHORD_4);
		} 
	}

	/**
	 * These unsized chord pieces come from worldAtlas rather than notesAtlas.
	 */
	public TextureRegion getMiddleNoteTexture() {
		return worldAtlas.findRegion(MIDDLE_CHORD);
	}

	public TextureRegion getLastNoteTexture() {
		return worldAtlas.findRegion(LAST_NOTE);
	}

	public TextureRegion getLeftNoteTexture() {
		return worldAtlas.findRegion(LEFT_CHORD);
	}

	public TextureRegion getRightNoteTexture() {
		return worldAtlas.findRegion(RIGHT_CHORD);
	}

	public float getLinePosition() {
		return linePosition;
	}

	/**
	 * Places the hit line at a fraction of the world height: height / 3.4 in learn mode and height
	 * / 6 otherwise. For a height of 1020, that gives 300 or 170. The mode is read at call time,
	 * so set it first.
	 */
	public void setLinePosition() {
		if (isLearnThisSongMode){
			this.linePosition = PianoPlayerScreen.WORLD_HEIGHT / 3.4f;
		} else {
			this.linePosition = PianoPlayerScreen.WORLD_HEIGHT / 6f;
		}
	}

	public float getNoteWidth() {
		return noteWidth;
	}

	/**
	 * Scaled the same way as setNoteHeight and depends on setNoteScaleFactor having run first.
	 */
	public void setNoteWidth(int noteWidthInPixels) {
		this.noteWidth = noteWidthInPixels * noteScaleFactor;
	}

	public TextureAtlas getNotesAtlas() {
		return notesAtlas;
	}

	public void setNotesAtlas(TextureAtlas notesAtlas) {
		this.notesAtlas = notesAtlas;
	}

	public Texture getPianoKeyWhiteTop() {
		return pianoKeyWhiteTop;
	}

	public void setPianoKeyWhiteTop(Texture pianoKeyWhiteTop) {
		this.pianoKeyWhiteTop = pianoKeyWhiteTop;
	}

	public Texture getPianoKeyWhiteFront() {
		return pianoKeyWhiteFront;
	}

	public void setPianoKeyWhiteFront(Texture pianoKeyWhiteFront) {
		this.pianoKeyWhiteFront = pianoKeyWhiteFront;
	}

	public Texture getPianoKeyBlackTop() {
		return pianoKeyBlackTop;
	}

	public void setPianoKeyBlackTop(Texture pianoKeyBlackTop) {
		this.pianoKeyBlackTop = pianoKeyBlackTop;
	}

	public Texture getPianoKeyBlackFront() {
		return pianoKeyBlackFront;
	}

	public void setPianoKeyBlackFront(Texture pianoKeyBlackFront) {
		this.pianoKeyBlackFront = pianoKeyBlackFront;
	}

	public Texture getPianoPressedNoteFont() {
		return pianoPressedNoteFont;
	}

	/**
	 * Despite the Front in its name, this sets the pressed-note field that getPianoPressedNoteFont
	 * returns.
	 */
	public void setPianoPressedNoteFront(Texture pianoPressedNoteFont) {
		this.pianoPressedNoteFont = pianoPressedNoteFont;
	}

	public Texture getPianoPressedChordFont() {
		return pianoPressedChordFont;
	}

	public void setPianoPressedChordFont(Texture pianoPressedChordFont) {
		this.pianoPressedChordFont = pianoPressedChordFont;
	}

	public boolean isLearnThisSongMode() {
		return isLearnThisSongMode;
	}

	public void setLearnThisSongMode(boolean isLearnThisSongMode) {
		this.isLearnThisSongMode = isLearnThisSongMode;
	}

	public long getSongLength() {
		return songLength;
	}

	public void setSongLength(long songLength) {
		this.songLength = songLength;
	}

	/**
	 * Only stores the divisor; setMinWidthBetweenNotes must run afterwards to turn it into pixels.
	 */
	public void setMinDistanceBetweenNotesFactor(float minDistanceBetweenNotesFactor) {
		this.minWidthBetweenNotesFactor = minDistanceBetweenNotesFactor;
	}

	public int getMinWidthBetweenNotes() {
		return minWidthBetweenNotes;
	}

	/**
	 * Divides the current screen width by the stored factor and truncates the result to an int.
	 * For example, 1080 / 9.5 = 113.68, stored as 113. Both branches currently compute the same
	 * value. A factor of 0 gives float infinity, which the int cast turns into Integer.MAX_VALUE.
	 */
	public void setMinWidthBetweenNotes() {
		if(isTablet){
			minWidthBetweenNotes = (int)( Gdx.graphics.getWidth() / minWidthBetweenNotesFactor);
		}else{
			//TODO this should be corrected for phones
			minWidthBetweenNotes = (int)( Gdx.graphics.getWidth() / minWidthBetweenNotesFactor);
		}
	}

	/**
	 * Takes whole milliseconds and stores them as a float.
	 */
	public void setTimingHitThreshold(int millis){
		this.timingHitThreshold = millis;
	}

	public float getTimingHitThreshold(){
		return timingHitThreshold;
	}

	public float getStopPosition() {
		return needToStopPosition;
	}

	/**
	 * In tutorial mode notes stop at the hit line itself. Otherwise they stop one note height
	 * below it, so a line at 170 with a note height of 20 gives 150. Uses the current linePosition
	 * and noteHeight, so those setters must run first.
	 */
	public void setStopPosition() {
		if(isTutorialMode){
			needToStopPosition = linePosition;
		}else{
			needToStopPosition = linePosition - noteHeight;
		}
	}

	/**
	 * The flag is only stored here; callers decide when to set and clear it.
	 */
	public boolean needToStopNotes() {
		return needToStopNotes;
	}

	public void setNeedToStopNotes(boolean needToStopNotes) {
		this.needToStopNotes = needToStopNotes;
	}

	/**
	 * Only affects setScaleFactor and setMinWidthBetweenNotes when they are called after this.
	 * Values computed earlier are not recalculated.
	 */
	public void setIsTablet(boolean isTablet) {
		this.isTablet = isTablet;
	}
}
