package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * This class is used for the individual white note items, which is logically built different from the sharp notes type in piano.
 * This class holds also the initialization of the specific label and images that should be used to build the white note items
 * 
 */
public class PianoWhiteKeyboardItem extends PianoNoteKeyboardItem {
	private MainKeyboard mainKeyboard;
	
	private Container<Label> labelContainer;
	
	private boolean keyLabelEnabled;
	private boolean keyLabelsDelay;
	private Label noteLabel;

	public PianoWhiteKeyboardItem(PianoKeyboardGameAssets assets, Rectangle dimensions, MainKeyboard mainKeyboard, int noteNumber, int indexInOctave, int octave, String noteName, boolean keyLabelsDelay) {
		// The label is enabled by default in this constructor.
		this(assets, dimensions, mainKeyboard, noteNumber, indexInOctave, octave, noteName, true, keyLabelsDelay);
	}
	
	/**
	 * This constructor method is called in game for every white note item that should be in the keyboard. This is the method that is responsible for creating and populating
	 * all the resources needed for the white note item.
	 * 
	 * @param assets The piano keyboard assets resource class object
	 * @param dimensions The dimensions in the keyboard
	 * @param mainKeyboard The keyboard that holds the item 
	 * @param noteNumber The MIDI number of the white note
	 * @param indexInOctave The index of the note in the octave which it is found in
	 * @param octave The octave that the note is found in
	 * @param noteName The note well known name
	 * @param keyLabelEnabled The key label is enabled
	 */
	public PianoWhiteKeyboardItem(PianoKeyboardGameAssets assets, Rectangle dimensions, MainKeyboard mainKeyboard, int noteNumber, int indexInOctave, int octave, String noteName, boolean keyLabelEnabled, boolean keyLabelsDelay) {
		super(assets, dimensions, noteNumber, indexInOctave, octave, noteName);
	
		this.mainKeyboard = mainKeyboard;
		// The label flags must be set before setup(), because setupUI reads them.
		this.keyLabelsDelay = keyLabelsDelay;
		
		setKeyLabelEnabled(keyLabelEnabled);
		
		setup();
		mainKeyboard.getNoteKeyByIndex().put(noteNumber, this);
	}
	
	/**
	 * This will tell if the note label is enabled or not
	 * @return True if the note label for the piano keyboard is enabled
	 */
	public boolean isKeyLabelEnabled() {
		return keyLabelEnabled;
	}
	
	/**
	 * This method builds up on the default note item method 'press', by also shifting the label position a little lower and making sure the label is with the right colour
	 */
	@Override
	public void press() {
		// labelContainer and noteLabel exist only when the label was enabled at setup; if the flag
		// is turned on later, these calls throw.
		if (isKeyLabelEnabled()) {
			// The label is moved 25 units below its origin Y while the key is held.
			labelContainer.setPosition(labelContainer.getX(), labelContainer.getOriginY() - 25.0F);
			// The font colour is set on the label style, so it affects every label that shares
			// that style object.
			noteLabel.getStyle().fontColor = Color.WHITE;
		}
		
		super.press();
	}

	/**
	 * This method builds up on the default note item method 'release', by also returning the label position to the original position and by making sure the colour of the label is set
	 */
	@Override
	public void release() {
		if (isKeyLabelEnabled()) {
			labelContainer.setPosition(labelContainer.getX(), labelContainer.getOriginY());
			noteLabel.getStyle().fontColor = Color.LIGHT_GRAY;
		}
		
		super.release();
	}

	@Override
	public void resize(float delta) {
		super.resize(delta);
			
		// A white key takes an equal share of the width. Example: width 1000 with 10 keys gives
		// 100.
		float width = getDimensions().getWidth() / mainKeyboard.getKeysHighlightAmount();
		float height = getDimensions().getHeight();
		
		for (Actor container : getChildren()) {
			// The label container, found by its name, keeps its own width and is resized only in
			// height, to 90%.
			if (container.getName() == null || !container.getName().equalsIgnoreCase("noteLabel")) {
				((Container<?>)container)
					.width(width)
					.height(height);
			} else {
				((Container<?>)container).height(getDimensions().getHeight() * 0.9F);
			}

			((Container<?>)container).invalidate();
		}
	}
	
	public void setKeyLabelEnabled(boolean keyLabelEnabled) {
		this.keyLabelEnabled = keyLabelEnabled;
	}
	
	/**
	 * This method is being overridden for the white notes and sharp notes items which differ in their initiation in the build
	 */
	@Override
	public void setupUI() {
		// MIDI notes 21 and 108 are the lowest and highest keys of an 88-key piano and use their
		// own edge images.
		if (getNoteNumber() == 21) {
			setKeyPressedImage(new Image(new TextureRegionDrawable(getAssets().getKeysDownAtlas().findRegion("KeyFirst_p"))) );
			setKeyImage(new Image(new TextureRegionDrawable(getAssets().getKeysUpAtlas().findRegion("KeyFirst"))));
			setKeyHighlightImage(new Image(new TextureRegionDrawable(getAssets().getKeysHighlightAtlas().findRegion("KeyFirst_h"))));
		} else if (getNoteNumber() == 108) {
			setKeyPressedImage(new Image(new TextureRegionDrawable(getAssets().getKeysDownAtlas().findRegion("KeyLast_p"))) );
			setKeyImage(new Image(new TextureRegionDrawable(getAssets().getKeysUpAtlas().findRegion("KeyLast"))));
			setKeyHighlightImage(new Image(new TextureRegionDrawable(getAssets().getKeysHighlightAtlas().findRegion("KeyLast_h"))));
		} else {
			// The other keys choose their image by index in octave, for example "Key3", "Key3_p"
			// and "Key3_h".
			setKeyPressedImage(new Image(new TextureRegionDrawable(getAssets().getKeysDownAtlas().findRegion("Key" + getIndexInOctave() + "_p"))) );
			setKeyImage(new Image(new TextureRegionDrawable(getAssets().getKeysUpAtlas().findRegion("Key" + getIndexInOctave()))));
			setKeyHighlightImage(new Image(new TextureRegionDrawable(getAssets().getKeysHighlightAtlas().findRegion("Key" + getIndexInOctave() + "_h"))));
		}
		
		getKeyHighlightImage().addAction(Actions.fadeOut(0.0F));
		
		getKeyPressedImage().setVisible(false);

		float width = getDimensions().getWidth() / mainKeyboard.getKeysHighlightAmount();
		// When the keyboard is not muted, keys take 95% of the height.
		float height = mainKeyboard.isMute() ? getDimensions().getHeight() : getDimensions().getHeight() * 0.95F;
		
		addActor(
			new Container<Image>(getKeyImage())
				.top()
				.width(width)
				.height(height)
			);
		
		addActor(
				new Container<Image>(getKeyPressedImage())
					.top()
					.width(width)
					.height(height)
				);
		
		addActor(
				new Container<Image>(getKeyHighlightImage())
					.top()
					.width(width)
					.height(height)
				);
		
		if (isKeyLabelEnabled()) {
			noteLabel = new Label(getNoteName(), new Label.LabelStyle(getAssets().getKeysBitmapFont(), Color.LIGHT_GRAY));

			noteLabel.setTouchable(Touchable.disabled);
				
			noteLabel.setAlignment(Align.bottom);
			// The font shrinks as more keys are shown. Example: 9.5 keys gives (41.5-9.5)/32 =
			// 1.0, and 17.5 keys gives 0.75.
			noteLabel.setFontScale((41.5F - mainKeyboard.getKeysHighlightAmount()) / 32.0F);
				
			labelContainer = new Container<Label>(noteLabel)
			.height(getDimensions().getHeight() * 0.8F)
			.padBottom(75);
			
			// This name lets resize() recognise the label container.
			labelContainer.setName("noteLabel");
			labelContainer.addAction(Actions.fadeOut(0.0F));
				
			addActor(labelContainer);
				
			// The label fades in over 0.5s, after a further 0.5s when keyLabelsDelay is set.
			labelContainer.addAction(Actions.delay(keyLabelsDelay ? 0.5F : 0F, Actions.fadeIn(0.5F)));
		}
	}
}
