package com.callavex.piano.features.pianoKeyboard;

import android.util.SparseArray;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/**
 * This class represent an item in the piano keyboard.
 * 
 */
public class PianoNoteKeyboardItem extends Stack {
	
	public static final String TAG = "PianoNoteKeyboardItem";
	private PianoKeyboardGameAssets assets;
	private Rectangle dimensions;
	private int noteNumber;
	private int indexInOctave;
	private int octave;
	private String noteName;
	
	private Image keyImage; // Scene2d UI Button Image (UP State)
    private Image keyPressedImage; // Scene2d UI Button Image (DOWN State)
    private Image keyHighlightImage; // Scene2d UI Button Image (HILIGHT State)
    
    private SparseArray<Sound> noteSounds = new SparseArray<Sound>();
	private Sound currentlyPlayingSound = null;
	
	/**
	 * This is the create in which an item in the keyboard is initialized. This method is not to create and add the items to the keyboard.
	 * This constractor build the item as a specificy note, but without the resources (images and sounds) that are needed to populate the item.
	 * The resources added and populated by a different method of this class which were overridden by the sharp note item and the white note item.
	 * 
	 * @param assets The game's assets
	 * @param dimensions The dimensions in which the item will reside
	 * @param noteNumber The MIDI number of the note
	 * @param indexInOctave The index of the note within the octave
	 * @param octave The octave the note is within
	 * @param noteName The name of the note
	 */
	public PianoNoteKeyboardItem(PianoKeyboardGameAssets assets, Rectangle dimensions, int noteNumber, int indexInOctave, int octave, String noteName) {
		super();
		
		this.assets = assets;
		this.dimensions = dimensions;
		this.noteNumber = noteNumber;
		this.indexInOctave = indexInOctave;
		this.octave = octave;
		this.noteName = noteName;
		
		// The actor's name is the note name, so lookups by name on the stage find this key.
		setName(getNoteName());
	}
	
	public PianoKeyboardGameAssets getAssets() {
		return assets;
	}
	
	public Sound getCurrentlyPlayingSound() {
		return currentlyPlayingSound;
	}
	
	public Rectangle getDimensions() {
		return dimensions;
	}
	
	public int getIndexInOctave() {
		return indexInOctave;
	}
	
	public Image getKeyHighlightImage() {
		return keyHighlightImage;
	}

	public Image getKeyImage() {
		return keyImage;
	}

	public Image getKeyPressedImage() {
		return keyPressedImage;
	}

	public String getNoteName() {
		return noteName;
	}

	public int getNoteNumber() {
		return noteNumber;
	}
	
	public SparseArray<Sound> getNoteSounds() {
		return noteSounds;
	}

	public int getOctave() {
		return octave;
	}

	/**
	 * This method is used to highlight, with animation, the specific note item
	 */
	public void highlight() {
		// Visibility is switched on before the fade so the fade-in animation is actually drawn.
		getKeyHighlightImage().setVisible(true);
		getKeyHighlightImage().addAction(Actions.fadeIn(0.2F));
	}
	
	/**
	 * The no-argument play always asks for length 2.
	 */
	public void play() {
		play(2);
	}
	
	/**
	 * This method is called when a note is being pressed, and dictates to replace the up state image with the down state image
	 */
	public void press() {
		// Unhighlighting first keeps a highlighted key from showing its highlight over the pressed
		// image.
		unhighlight();
		getKeyPressedImage().setVisible(true);
		getKeyImage().setVisible(false);
	}

	/**
	 * This method is called when a note is being released, and dictates to replace the down state image with the up state image
	 */
	public void release() {
		getKeyPressedImage().setVisible(false);
		getKeyImage().setVisible(true);		
	}

	public void resize(float delta) {
		
	}
	
	public void setAssets(PianoKeyboardGameAssets assets) {
		this.assets = assets;
	}
	
	public void setCurrentlyPlayingSound(Sound currentlyPlayingSound) {
		this.currentlyPlayingSound = currentlyPlayingSound;
	}
	
	public void setDimensions(Rectangle dimensions) {
		this.dimensions = dimensions;
	}
	
	public void setIndexInOctave(int indexInOctave) {
		this.indexInOctave = indexInOctave;
	}
	
	public void setKeyHighlightImage(Image keyHighlightImage) {
		this.keyHighlightImage = keyHighlightImage;
	}

	public void setKeyImage(Image keyImage) {
		this.keyImage = keyImage;
	}

	public void setKeyPressedImage(Image keyPressedImage) {
		this.keyPressedImage = keyPressedImage;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public void setNoteNumber(int noteNumber) {
		this.noteNumber = noteNumber;
	}
	
	public void setNoteSounds(SparseArray<Sound> noteSounds) {
		this.noteSounds = noteSounds;
	}
	
	public void setOctave(int octave) {
		this.octave = octave;
	}

	/**
	 * This method creates the piano item polymorphically by using two other polymorphic methods in order to populate the resources required for the item
	 */
	public void setup() {
		setupSounds();
		setupUI();
		
		setupTouchHandling();
		
		// The highlight starts hidden and fully transparent, so a later highlight() fades in from
		// zero.
		getKeyHighlightImage().setVisible(false);
		getKeyHighlightImage().addAction(Actions.fadeOut(0.0F));
	}
	
	public void setupTouchHandling() {
		// Only this stack takes touches; the images inside never become the hit target, so
		// listeners attached to the key always receive the event.
		getKeyImage().setTouchable(Touchable.disabled);
		getKeyPressedImage().setTouchable(Touchable.disabled);
		getKeyHighlightImage().setTouchable(Touchable.disabled);

		setTouchable(Touchable.enabled);
	}

	public void setupSounds() {
		
	}
	
	/**
	 * This method dictates the note's sound to stop playing
	 */
	public void stop() {
		getAssets().stopNoteByLength(noteNumber, 2);
	}

	public void setupUI() {
		// Nothing to do
	}
	
	/**
	 * This method dictates to remove the highlight from the specific note by using the fade out animation
	 */
	public void unhighlight() {
		getKeyHighlightImage().setVisible(false);
		getKeyHighlightImage().addAction(Actions.fadeOut(0.0F));
	}
	
	/**
	 * This method is used to dictate and request the sound play for a note item
	 */
	public void play(int length) {
		getAssets().playNoteByLength(noteNumber, 2);
	}
}
