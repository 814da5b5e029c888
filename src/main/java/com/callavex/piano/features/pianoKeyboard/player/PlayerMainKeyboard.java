/*
 * Builds the playable keyboard from A0 to C8 as a scene2d Stack inside a ScrollPane, holding a
 * black background, a sharp-key row laid out with empty spacer containers, and a white-key row.
 * Every spacer and step width comes from the stage width divided by keysHighlightAmount, so a
 * window-size callback tears down and rebuilds the whole tree. The horizontal view moves only
 * through sliderPositionPercentChanged, and notifyPlayedNoteListener fans press and release events
 * out to registered listeners.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.callavex.piano.features.pianoKeyboard.KeysWindowChangeListener;
import com.callavex.piano.features.pianoKeyboard.PianoNoteKeyboardItem;
import com.callavex.piano.features.pianoKeyboard.PlayedNoteListener;
import com.callavex.piano.features.pianoKeyboard.SliderPositionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerMainKeyboard extends Container<Actor> implements KeysWindowChangeListener, SliderPositionListener {
	public static final float MAX_KEYS_WINDOW_AMOUNT = 18.5f;
	public static final float MIN_KEYS_WINDOW_AMOUNT = 9.5f;

	boolean active = true;
	long lastUpdateTime = 0l;
	/**
	 * Number of key steps across the stage width; buildKeyboard divides by it, so a larger value
	 * gives a smaller step. It starts at the minimum.
	 */
	private float keysHighlightAmount = MIN_KEYS_WINDOW_AMOUNT;
	ArrayList[] itemLists;
	Map<Integer, PianoNoteKeyboardItem>[] itemMaps;
	private List<PlayedNoteListener> playedNoteListeners = new ArrayList<>();
	private PianoKeyboardPlayerGame game;
	private Stage stage;
	private Stack keyStack;
	private ScrollPane scrollPane;
	HorizontalGroup whiteKeys;
	HorizontalGroup sharpKeys;
	private Texture backgroundTexture;

	public PlayerMainKeyboard(PianoKeyboardPlayerGame game, Stage stage) {
		this.game = game;
		this.stage = stage;

		// Fills slots 0–9 with one empty ArrayList and one empty HashMap each before any key is
		// built.
		in: {
			itemLists = new ArrayList[10];
			itemMaps = new HashMap[10];

			for (int i = 0; i < 10; i++) {
				itemMaps[i] = new HashMap<Integer, PianoNoteKeyboardItem>();
				itemLists[i] = new ArrayList<PianoNoteKeyboardItem>();
			}
		}

		buildKeyboard();
	}

	/**
	 * The stack gets the background, then the sharp row, then the white row. A Stack draws later
	 * children above earlier ones and offers hits to them first, so the white row is on top. The
	 * background texture is loaded only once and is reused across rebuilds.
	 */
	private void buildKeyboard() {
		keyStack = new PlayerKeyStack(this);

		Stack stack = keyStack;
		if (backgroundTexture == null) {
			backgroundTexture = new Texture(Gdx.files.internal("black_background.png"));
		}
		Image background = new Image(new TextureRegionDrawable(new TextureRegion(backgroundTexture)));
		background.setScaling(Scaling.stretch);
		background.setTouchable(Touchable.disabled);
		Container backgroundContainer = new Container<Image>(background).fillX().height(stage.getHeight() * 0.74f);
		backgroundContainer.setTouchable(Touchable.disabled);
		stack.add(backgroundContainer);

		stack = keyStack;
		sharpKeys = new HorizontalGroup();
		sharpKeys.setTouchable(Touchable.childrenOnly);
		sharpKeys.setHeight(stage.getHeight() * 0.74f);
		sharpKeys.align(Align.top).top().rowTop();
		int[] offsets = {1, 3, 6, 8, 10};
		// For example, a 950-wide stage at 9.5 gives percent 100, halfPercent 50, adj1 57.5, adj2
		// 54.75, minusPercent 75, adj3 71.25 and adj4 69.375. These become the spacer widths
		// between sharp keys.
		float percent =  stage.getWidth() / getKeysHighlightAmount();
		float halfPercent = percent / 2f;
		float adj1 = halfPercent * 1.15f;
		float adj2 = halfPercent * 1.095f;
		float minusPercent = percent / 4f * 3f;
		float adj3 = minusPercent * 0.95f;
		float adj4 = minusPercent * 0.925f;
		sharpKeys.addActor(new Container<Actor>().width(minusPercent).height(stage.getHeight() * 0.74f));
		sharpKeys.addActor(new PianoPlayerSharpKeyboardItem(game.getAssets(), stage, this, 22, 1, 0, "A0#"));
		sharpKeys.addActor(new Container<Actor>().width(minusPercent).height(stage.getHeight() * 0.74f));
		// Each octave lays out spacer, C#, spacer, D#, two spacers where E–F has no sharp, F#,
		// spacer, G#, spacer, A#, spacer. Note numbers are 12 + 12·i + offset, so octave 4 gives
		// C4# = 61 and A4# = 70.
		for (int i = 1; i <= 7; i++) {
			sharpKeys.addActor(new Container<Actor>().width(adj3).height(stage.getHeight() * 0.74f));
			sharpKeys.addActor(new PianoPlayerSharpKeyboardItem(game.getAssets(), stage, this, 12 + (i * 12) + offsets[0], 1, i, "C" + i + "#"));
			sharpKeys.addActor(new Container<Actor>().width(adj1).height(stage.getHeight() * 0.74f));
			sharpKeys.addActor(new PianoPlayerSharpKeyboardItem(game.getAssets(), stage, this, 12 + (i * 12) + offsets[1], 2, i, "D" + i + "#"));
			sharpKeys.addActor(new Container<Actor>().width(adj3).height(stage.getHeight() * 0.74f));
			sharpKeys.addActor(new Container<Actor>().width(adj3).height(stage.getHeight() * 0.74f));
			sharpKeys.addActor(new PianoPlayerSharpKeyboardItem(game.getAssets(), stage, this, 12 + (i * 12) + offsets[2], 3, i, "F" + i + "#"));
			sharpKeys.addActor(new Container<Actor>().width(adj2).height(stage.getHeight() * 0.74f));
			sharpKeys.addActor(new PianoPlayerSharpKeyboardItem(game.getAssets(), stage, this, 12 + (i * 12) + offsets[3], 4, i, "G" + i + "#"));
			sharpKeys.addActor(new Container<Actor>().width(adj2).height(stage.getHeight() * 0.74f));
			sharpKeys.addActor(new PianoPlayerSharpKeyboardItem(game.getAssets(), stage, this, 12 + (i * 12) + offsets[4], 5, i, "A" + i + "#"));
			sharpKeys.addActor(new Container<Actor>().width(adj4).height(stage.getHeight() * 0.74f));
		}
		sharpKeys.addActor(new Container<Actor>().width(percent).height(stage.getHeight() * 0.74f));
		stack.add(sharpKeys);

		stack.add(createWhiteKeys());
		// Touch is enabled on the stack itself so that KeyStackListener receives events landing on
		// it. Its rows only pass events on to their children.
		stack.setTouchable(Touchable.enabled);

		setActor(wrapScrollPane(keyStack));
		setTouchable(Touchable.childrenOnly);

		// The listener gets one key step horizontally and half of the stack's current height
		// vertically.
		float xStep = stage.getWidth() / getKeysHighlightAmount();
		float yStep = keyStack.getHeight() / 2;
		keyStack.addListener(new KeyStackListener(this, xStep, yStep));
	}

	/**
	 * Removes entries from the pane's capture and regular listener arrays by index. It then turns
	 * off smooth scrolling so that setScrollX moves the view without an animated catch-up.
	 * layout() runs last so that the scroll range is computed.
	 */
	private Actor wrapScrollPane(Actor actor) {
		scrollPane = new ScrollPane(actor);
		scrollPane.setTouchable(Touchable.childrenOnly);
		scrollPane.setHeight(stage.getHeight() * 0.74f);
		Array<EventListener> captureListeners = scrollPane.getCaptureListeners();
		for (int i = 0; i < captureListeners.size; i++) {
			scrollPane.removeCaptureListener(captureListeners.get(i));
		}
		Array<EventListener> listeners = scrollPane.getListeners();
		for (int i = 0; i < listeners.size; i++) {
			scrollPane.removeListener(listeners.get(i));
		}
		scrollPane.setSmoothScrolling(false);
		scrollPane.layout();
		return scrollPane;
	}

	/**
	 * Adds the keys left to right: A0 (21), B0 (23), then C–B for octaves 1–7, then C8 (108), 52
	 * keys in all. For example, i = 4 and j = 5 give 12 + 48 + 7 = 67, labelled "G4".
	 */
	private Actor createWhiteKeys() {
		whiteKeys = new HorizontalGroup();
		whiteKeys.setTouchable(Touchable.childrenOnly);
		whiteKeys.setHeight(stage.getHeight() * 0.74f);
		whiteKeys.addActor(new PianoPlayerWhiteKeyboardItem(game.getAssets(), stage, this, 21, 1, 0, "A0"));
		whiteKeys.addActor(new PianoPlayerWhiteKeyboardItem(game.getAssets(), stage, this, 23, 7, 0, "B0"));

		int[] offsets = {0, 2, 4, 5, 7, 9, 11};
		char[] strings = {'C','D','E','F','G','A','B'};
		for (int i = 1; i <= 7; i++) {
			for (int j = 1; j <= 7; j++) {
				whiteKeys.addActor(new PianoPlayerWhiteKeyboardItem(game.getAssets(), stage, this, 12 + (i * 12) + offsets[j - 1], j, i, strings[j - 1] + "" + i));
			}
		}

		whiteKeys.addActor(new PianoPlayerWhiteKeyboardItem(game.getAssets(), stage, this, 108, 1, 8, "C8"));
		return whiteKeys;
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
	 * Adds amount exactly as given, with no bounds check here. It then discards the old stack and
	 * pane contents and rebuilds, because every width was fixed from the old size at build time.
	 * decreaseKeysWindow does the same with subtraction.
	 */
	@Override
	public void increaseKeysWindow(float amount) {
		setKeysHighlightAmount(getKeysHighlightAmount() + amount);
		whiteKeys.remove();
		whiteKeys.clear();
		keyStack.remove();
		keyStack.clear();
		scrollPane.clearChildren();
		buildKeyboard();
	}

	@Override
	public void decreaseKeysWindow(float amount) {
		setKeysHighlightAmount(getKeysHighlightAmount() - amount);
		whiteKeys.remove();
		whiteKeys.clear();
		keyStack.remove();
		keyStack.clear();
		scrollPane.clearChildren();
		buildKeyboard();
	}

	@Override
	public void sliderPositionPercentChanged(float percent) {
		scrollPane.setScrollX(scrollPane.getMaxX() * percent);
	}

	public void registerPlayedNoteListener(PlayedNoteListener listener) {
		playedNoteListeners.add(listener);
	}

	public void unregisterPlayedNoteListener(PlayedNoteListener listener) {
		playedNoteListeners.remove(listener);
	}

	/**
	 * Calls notePressed or noteReleased on each listener in registration order. The enhanced for
	 * makes a listener that registers or unregisters inside the callback throw
	 * ConcurrentModificationException.
	 */
	public void notifyPlayedNoteListener(boolean press, int note) {
		if (!playedNoteListeners.isEmpty()) {
			for (PlayedNoteListener listener : playedNoteListeners) {
				if (press) {
					listener.notePressed(note);
				} else {
					listener.noteReleased(note);
				}
			}
		}
	}

}
