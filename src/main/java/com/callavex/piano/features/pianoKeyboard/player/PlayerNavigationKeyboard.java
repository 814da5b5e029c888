/*
 * Draws a compact overview strip of the whole keyboard, 80% of the stage wide and 13% high, and
 * highlights the notes that are sounding. The constructor maps every note from 21 to 108 to a
 * position in white-key widths. It then stacks a faded backdrop, the base image, white and black
 * highlight images, and a NavigationScrollPane on top. notePressed and noteReleased add and remove
 * per-note rectangles in the highlight images' clipping maps. Window-size changes are clamped here
 * and forwarded to KeysWindowChangeListeners, while scroll fractions reach SliderPositionListeners
 * through notifySliderPositionListeners.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.callavex.piano.features.luckyPiano.ui.screens.CullableImage;
import com.callavex.piano.features.pianoKeyboard.KeysWindowChangeListener;
import com.callavex.piano.features.pianoKeyboard.PlayedNoteListener;
import com.callavex.piano.features.pianoKeyboard.SliderPositionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerNavigationKeyboard extends Container<Actor> implements PlayedNoteListener {
	public static final float MAX_KEYS_WINDOW_AMOUNT = 18.5f;
	public static final float MIN_KEYS_WINDOW_AMOUNT = 9.5f;

	private float keysHighlightAmount = MIN_KEYS_WINDOW_AMOUNT;
	private List<KeysWindowChangeListener> keysWindowListeners = new ArrayList<KeysWindowChangeListener>();
	List<SliderPositionListener> sliderListeners = new ArrayList<SliderPositionListener>();
	/**
	 * Maps a note number to its position in white-key widths: whole numbers are white keys and
	 * halves are black keys.
	 */
	private Map<Integer, Float> notePositions = new HashMap<Integer, Float>();
	private PianoKeyboardPlayerGame game;
	private Stage stage;
	private Stack keyStack;
	CullableImage baseImage;
	private CullableImage whiteHighlight;
	private CullableImage blackHighlight;

	/**
	 * Passes the scroll fraction to each slider listener in registration order.
	 */
	static void notifySliderPositionListeners(PlayerNavigationKeyboard keyboard, float percent) {
		if (!keyboard.sliderListeners.isEmpty()) {
			for (SliderPositionListener listener : keyboard.sliderListeners) {
				listener.sliderPositionPercentChanged(percent);
			}
		}
	}

	public PlayerNavigationKeyboard(PianoKeyboardPlayerGame game, Stage stage) {
		this.game = game;
		this.stage = stage;

		int[] whiteOffsets = {0, 2, 4, 5, 7, 9, 11};
		int[] blackOffsets = {1, 3, 6, 8, 10};

		// Positions start with A0 = 0, A0# = 0.5 and B0 = 1. The counter then jumps to 2 for C1
		// (24) and adds 1 per white key up to B7 (50). C8 lands on 51, which gives the 52 slots
		// used by the width divisor below.
		float counter = 0f;

		notePositions.put(21, counter);
		notePositions.put(22, counter += 0.5f);
		notePositions.put(23, counter += 0.5f);
		counter++;
		for (int i = 1; i <= 7; i++) {
			for (int j = 1; j <= 7; j++) {
				int noteIndex = 12 + (i * 12) + whiteOffsets[j - 1];
				notePositions.put(noteIndex, counter);
				counter++;
			}
		}
		notePositions.put(108, counter);

		// each black key sits half a key to the right of the white key below it
		for (int i = 1; i <= 7; i++) {
			for (int j = 1; j <= 5; j++) {
				int noteIndex = 12 + (i * 12) + blackOffsets[j - 1];
				// The white positions must already be stored, because each lookup reads noteIndex
				// - 1. For example, C#1 (25) reads C1 (24) at 2 and gets 2.5.
				notePositions.put(noteIndex, notePositions.get(noteIndex - 1) + 0.5f);
			}
		}

		keyStack = new Stack();

		// Background
		Image allKeysBackground = new Image(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("textures/keyboard/allkeys_p.png")))));
		allKeysBackground.setScaling(Scaling.stretch);
		allKeysBackground.addAction(Actions.alpha(0.45f));
		keyStack.add(new Container<Image>(allKeysBackground).width(this.stage.getWidth() * 0.8f).height(this.stage.getHeight() * 0.13f));

		// Primary image (foreground)
		baseImage = new CullableImage(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("textures/keyboard/allkeys_p.png")))));
		baseImage.setScaling(Scaling.stretch);
		// Registers one fixed rectangle under key 0 in the base image's map. notePressed never
		// touches this image.
		baseImage.getClippingRectangles().put(0, new Rectangle(0, 0, 178f, 81f));
		keyStack.add(new Container<CullableImage>(baseImage).width(this.stage.getWidth() * 0.8f).height(this.stage.getHeight() * 0.13f));

		whiteHighlight = new CullableImage(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("textures/keyboard/allkeys_h.png")))));
		whiteHighlight.setScaling(Scaling.stretch);
		Container<CullableImage> container = new Container<CullableImage>(whiteHighlight).width(this.stage.getWidth() * 0.8f).height(this.stage.getHeight() * 0.13f);
		container.setTouchable(Touchable.disabled);
		keyStack.add(container);

		blackHighlight = new CullableImage(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal("textures/keyboard/black_keys_h.png")))));
		blackHighlight.setScaling(Scaling.stretch);
		this.stage.getWidth();
		container = new Container<CullableImage>(blackHighlight).width(this.stage.getWidth() * 0.8f).height(this.stage.getHeight() * 0.13f);
		container.setTouchable(Touchable.disabled);
		keyStack.add(container);

		// One white-key width on the strip, for example 1040 / 52 = 20 on a 1300-wide stage.
		float xAmount = this.stage.getWidth() * 0.8f / 52.0f;
		// The content is twice the pane's width, so the scroll range equals one strip width.
		// layout() must run before getMaxX() is read, and updateVisualScroll() snaps the view to
		// the middle without animation.
		NavigationScrollPane scrollPane = new NavigationScrollPane(this, new Container<Actor>().width(this.stage.getWidth() * 1.6f).height(this.stage.getHeight() * 0.13f), xAmount);
		scrollPane.setOverscroll(false, false);
		scrollPane.setWidth(this.stage.getWidth() * 0.8f);
		scrollPane.setHeight(this.stage.getHeight() * 0.13f);
		scrollPane.setFlingTime(2f);
		scrollPane.setVelocityX(0f);
		scrollPane.setSmoothScrolling(false);
		scrollPane.layout();
		scrollPane.setScrollX(scrollPane.getMaxX() * 0.5f);
		scrollPane.updateVisualScroll();
		keyStack.add(scrollPane);

		keyStack.setSize(stage.getWidth() * 0.8f, stage.getHeight() * 0.13f);
		setActor(keyStack);
		setSize(stage.getWidth() * 0.8f, stage.getHeight() * 0.13f);
	}

	public PianoKeyboardPlayerGame getGame() {
		return game;
	}

	public void setGame(PianoKeyboardPlayerGame game) {
		this.game = game;
	}

	public float getKeysHighlightAmount() {
		return keysHighlightAmount;
	}

	public void setKeysHighlightAmount(float keysHighlightAmount) {
		this.keysHighlightAmount = keysHighlightAmount;
	}

	/**
	 * Clamps the result to 9.5–18.5, but listeners receive the requested amount rather than the
	 * change applied. For example, at 18.0 an increase of 1 stores 18.5 while listeners still get
	 * 1.
	 */
	public void increaseKeysWindow(float amount) {
		setKeysHighlightAmount(MathUtils.clamp(getKeysHighlightAmount() + amount, MIN_KEYS_WINDOW_AMOUNT, MAX_KEYS_WINDOW_AMOUNT));
		notifyKeysWindowListeners(true, amount);
	}

	public void decreaseKeysWindow(float amount) {
		setKeysHighlightAmount(MathUtils.clamp(getKeysHighlightAmount() - amount, MIN_KEYS_WINDOW_AMOUNT, MAX_KEYS_WINDOW_AMOUNT));
		notifyKeysWindowListeners(false, amount);
	}

	private void notifyKeysWindowListeners(boolean add, float amount) {
		if (!keysWindowListeners.isEmpty()) {
			for (KeysWindowChangeListener listener : keysWindowListeners) {
				if (add) {
					listener.increaseKeysWindow(amount);
				} else {
					listener.decreaseKeysWindow(amount);
				}
			}
		}
	}

	/**
	 * The exact float comparison holds because clamp returns the bound itself once the sum passes
	 * it.
	 */
	public boolean isMaxKeysWindow() {
		return getKeysHighlightAmount() == MAX_KEYS_WINDOW_AMOUNT;
	}

	public boolean isMinKeysWindow() {
		return getKeysHighlightAmount() == MIN_KEYS_WINDOW_AMOUNT;
	}

	public void registerKeysWindowChangeListener(KeysWindowChangeListener listener) {
		keysWindowListeners.add(listener);
	}

	public void unregisterKeysWindowChangeListener(KeysWindowChangeListener listener) {
		keysWindowListeners.remove(listener);
	}

	public void registerSliderPositionListener(SliderPositionListener listener) {
		sliderListeners.add(listener);
	}

	public void unregisterSliderPositionListener(SliderPositionListener listener) {
		sliderListeners.remove(listener);
	}

	@Override
	public void notePressed(int note) {
		float width = this.stage.getWidth() * 0.8f / 52.0f;
		Float index = notePositions.get(note);

		boolean isWhite = index == index.intValue();
		Gdx.app.log(PlayerNavigationKeyboard.class.getSimpleName(), String.format("Highlighting Note = %s, Index = %s", note, index));
		if (!isWhite) {
			blackHighlight.getClippingRectangles().put(note, new Rectangle((index * width) - 0.5f, 0, width + 0.5f, blackHighlight.getHeight()));
		} else {
			whiteHighlight.getClippingRectangles().put(note, new Rectangle((index * width) - 0.5f, 0, width + 0.5f, whiteHighlight.getHeight()));
		}

		blackHighlight.addAction(Actions.fadeIn(0.15f));
	}

	@Override
	public void noteReleased(int note) {
		Gdx.app.log(PlayerNavigationKeyboard.class.getSimpleName(), String.format("Releasing Note = %s", note));
		whiteHighlight.getClippingRectangles().remove(Integer.valueOf(note));
		blackHighlight.getClippingRectangles().remove(Integer.valueOf(note));
		if (blackHighlight.getClippingRectangles().isEmpty()) {
			blackHighlight.addAction(Actions.fadeOut(0.15f));
		}
	}


}
