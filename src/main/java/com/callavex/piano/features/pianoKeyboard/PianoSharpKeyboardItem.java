package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * This class is used for the individual sharp note items, which is logically built different from the white notes type in piano.
 * This class holds the initialization of the specific images that should be used to build the sharp note items
 * 
 */
public class PianoSharpKeyboardItem extends PianoNoteKeyboardItem {
	private MainKeyboard mainKeyboard;
	
	/**
	 * This constructor initiates the sharp key item in the keyboard, using the abstract class of the note item.
	 * This is the method that is responsible for creating and populating the resources needed for the sharp note item.
	 * 
	 * @param assets The piano keyboard assets resource class object
	 * @param dimensions The dimensions in the keyboard
	 * @param mainKeyboard The keyboard that holds the item 
	 * @param noteNumber The MIDI number of the sharp note
	 * @param indexInOctave The index of the note in the octave which it is found in
	 * @param octave The octave that the note is found in
	 * @param noteName The note well known name
	 */
	public PianoSharpKeyboardItem(PianoKeyboardGameAssets assets, Rectangle dimensions, MainKeyboard mainKeyboard, int noteNumber, int indexInOctave, int octave, String noteName) {
		super(assets, dimensions, noteNumber, indexInOctave, octave, noteName);

		this.mainKeyboard = mainKeyboard;
		
		setup();
		// The key is registered by its note number only after setup, so lookups never find a
		// half-built key.
		mainKeyboard.getNoteKeyByIndex().put(noteNumber, this);
	}
	
	@Override
	public void resize(float delta) {
		super.resize(delta);
		
		// A sharp key is half the width of a white key. Example: width 1000 with 10 keys gives
		// 1000/10/2 = 50.
		float width =  (getDimensions().getWidth() /  mainKeyboard.getKeysHighlightAmount()) / 2;
		
		// Every child is cast to Container, so only containers may be added to this stack.
		for (Actor container : getChildren()) {
			((Container<?>)container)
				.width(width)
				.height(getDimensions().getHeight() * 0.525F);
			((Container<?>)container).invalidate();
		}

		invalidate();
	}
	
	@Override
	public void setupUI() {
		setKeyPressedImage(new Image(new TextureRegionDrawable(getAssets().getKeysDownAtlas().findRegion("KeySharp_p"))) );
		setKeyImage(new Image(new TextureRegionDrawable(getAssets().getKeysUpAtlas().findRegion("KeySharp"))));
		setKeyHighlightImage(new Image(new TextureRegionDrawable(getAssets().getKeysHighlightAtlas().findRegion("KeySharp_h"))));

		// The highlight image starts transparent until highlight() fades it in.
		getKeyHighlightImage().addAction(Actions.fadeOut(0.0F));
		
		getKeyPressedImage().setVisible(false);

		float width =  (getDimensions().getWidth() /  mainKeyboard.getKeysHighlightAmount()) / 2;

		addActor(
			new Container<Image>(getKeyImage())
				.height(getDimensions().getHeight() * 0.525F)
				.width(width)
			);
		
		addActor(
			new Container<Image>(getKeyPressedImage())
				.height(getDimensions().getHeight() * 0.525F)
				.width(width)
			);
		
		addActor(
			new Container<Image>(getKeyHighlightImage())
				.height(getDimensions().getHeight() * 0.525F)
				.width(width)
			);
	}
}
