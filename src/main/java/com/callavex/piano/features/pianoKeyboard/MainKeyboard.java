/*
 * Builds an 88-key piano keyboard (MIDI 21 to 108) from white and sharp key actors layered in a
 * stack inside a scroll pane, and provides zoom, scroll and note-playback operations on it. The
 * constructor stores the game, dimensions and mute flag before init, because init reads both to
 * size and skin the keys. Key width is the dimensions width divided by keysHighlightAmount, and
 * init records the starting value as the baseline. Zoom calls change keysHighlightAmount and
 * animate the stack's scale to the ratio of the new key width to that baseline, while slider
 * callbacks set the pane's horizontal scroll. Pressing a note looks it up by MIDI number in
 * noteKeyByIndex, tells registered PlayedNoteListener objects, and schedules its release on the
 * game's UI thread.
 */
package com.callavex.piano.features.pianoKeyboard;

import app.util.TextHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @brief This class implements the main piano keyboard used in the game.
 *        It also listens for user touch events on the keys. The class also notifies
 *        registered listeners about played notes.
 */
public class MainKeyboard extends Container<Actor> implements KeysWindowChangeListener, SliderPositionListener {

    // Constants
    private static final String TAG = "MainKeyboard";
    /**
     * Bounds for keysHighlightAmount, the number of white-key widths that fit across the
     * dimensions width; the keyboard starts at MIN, so with a width of 950 each key is 100 wide.
     */
    public static final float MIN_KEYS_WINDOW_AMOUNT = 9.5f;
    public static final float MAX_KEYS_WINDOW_AMOUNT = 18.5f;

    // Reference to the game.
    private PianoKeyboardPlayGame game;

    // All the sharp keys, in creation order.
    private List<PianoSharpKeyboardItem> sharpKeysIndex = new ArrayList<PianoSharpKeyboardItem>();
    private boolean down = true;
    private long lastTouchDown = 0;

    // The actual width of each key.
    private float actualKeyWidth;
    // How many keys are currently displayed.
    private float keysHighlightAmount = MIN_KEYS_WINDOW_AMOUNT;

    /**
     * Layers the background, the sharp keys and the white keys. Zooming scales this stack, not the
     * individual keys.
     */
    private Stack mainStack;

    /**
     * Holds the 52 white keys from A0 to C8 in pitch order.
     */
    private HorizontalGroup whiteKeysGroup;
    /**
     * Holds the 36 sharp keys with fixed-width spacer containers between them, so each sharp lines
     * up over the gap between two white keys.
     */
    private HorizontalGroup sharpKeysGroup;
    /**
     * Looks up a key by MIDI number. Every lookup in this class dereferences the result, so any
     * index it is asked for must be present.
     */
    private Map<Integer, PianoNoteKeyboardItem> noteKeyByIndex = new HashMap<Integer, PianoNoteKeyboardItem>();
    /**
     * Ordered by x. White keys are stored at their x plus a quarter key width and sharp keys at
     * their own x; if two positions are equal, the later put (the sharp key) replaces the earlier
     * one.
     */
    private TreeMap<Float, PianoNoteKeyboardItem> keysPositions = new TreeMap<Float, PianoNoteKeyboardItem>();

    // Registered listeners to this element
    private List<PlayedNoteListener> listeners = new ArrayList<PlayedNoteListener>();

    /**
     * Supplies the width and height that every key, spacer and ratio is computed from.
     */
    private Rectangle dimensions;
    /**
     * Its widget is mainStack, so getScrollX and getMaxX here are in the stack's scaled
     * coordinates.
     */
    private ScrollPane scrollPane;

    /**
     * Divisor in keyHeightRatio. It starts at 0, so that ratio is finite only after
     * setLastDimensionHeight stores a non-zero height.
     */
    private float lastDimensionHeight;

    /**
     * When true, zooming disables smooth scrolling, applies the scale instantly and also scales
     * the height.
     */
    private boolean mute;

    /**
     * Twenty slots that line up by position with pressedNotesMaps.
     */
    private ArrayList[] pressedIndicesArrays;
    private Map<Integer, PianoNoteKeyboardItem>[] pressedNotesMaps;

    /**
     * Uses a background and sound, which is the same as calling the full constructor with
     * includeBackground true and mute false.
     */
    public MainKeyboard(PianoKeyboardPlayGame game, Rectangle dimensions) {
        this(game, true, dimensions, false);
    }

    public MainKeyboard(PianoKeyboardPlayGame game, boolean includeBackground, Rectangle dimensions,
                        boolean mute) {
        this.game = game;
        this.dimensions = dimensions;
        this.mute = mute;

        // Creates 20 slots, each holding an empty list and an empty map, so no slot is ever null.
        pressedIndicesArrays = new ArrayList[20];
        pressedNotesMaps = new HashMap[20];

        for (int i = 0; i < pressedNotesMaps.length; i++) {
            pressedNotesMaps[i] = new HashMap<Integer, PianoNoteKeyboardItem>();
            pressedIndicesArrays[i] = new ArrayList<Integer>();
        }

        // Must run after game and dimensions are assigned, because building the keys reads assets
        // from game and sizes from dimensions.
        init(includeBackground);

    }

    private void init(boolean includeBackground) {

        // With false, sharpKeys and whiteKeys always create fresh groups instead of reusing
        // existing ones.
        boolean isStretchKeys = false;

        // Initialize the main group
        mainStack = new ChildHitStack();

        // Order matters: the background goes at the bottom, then the sharp keys, then the white
        // keys.
        mainStack.add(keyboardBackground());
        mainStack.add(sharpKeys(isStretchKeys));
        mainStack.add(whiteKeys(includeBackground, isStretchKeys));

        // The stack must accept touches itself so that the ClickListener added below receives
        // them.
        mainStack.setTouchable(Touchable.enabled);

        // Group transforms must be on for the scale actions used in zooming to affect how the
        // children are drawn.
        mainStack.setTransform(true);

        Actor actor = scrollPane(mainStack);

        setActor(actor);

        // The container ignores hits on itself and passes them to its children.
        setTouchable(Touchable.childrenOnly);

        // Anchors scaling at the top-left corner, so zooming grows or shrinks the keyboard
        // rightward and downward from a fixed corner.
        mainStack.setOrigin(Align.topLeft);

        // Baseline key width for keyWidthRatio. Later zooms are measured against this value, so
        // scaling never compounds.
        actualKeyWidth = getDimensions().getWidth() / getKeysHighlightAmount();

        // Captured once here, so later height or scale changes do not move the probe line.
        final float halfHeight = mainStack.getHeight() / 2;

        // Each touch phase moves y to the vertical middle and x to the left edge of the actor hit
        // there, so ClickListener tracks the key under the finger rather than the raw touch point.
        mainStack.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // initial hit position can be out of bounds
                x = mainStack.hit(x, halfHeight, true).getX();
                return super.touchDown(event, x, halfHeight, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                x = mainStack.hit(x, halfHeight, true).getX();
                super.touchDragged(event, x, halfHeight, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                x = mainStack.hit(x, halfHeight, true).getX();
                super.touchUp(event, x, halfHeight, pointer, button);
            }
        });

        // Initialize the index keysPositions
        for (final Actor child : whiteKeysGroup.getChildren()) {
            // The quarter-width offset moves each white key's entry right of its left edge; sharp
            // keys are stored at their exact x.
            keysPositions.put((child.getX() + actualKeyWidth * 0.25f), (PianoNoteKeyboardItem) child);
        }
        for (final PianoSharpKeyboardItem child : sharpKeysIndex) {
            keysPositions.put(child.getX(), child);
        }

    }

    /**
     * Stretches a black image across the full width at the dimensions height. It is not touchable,
     * so touches fall through to the keys.
     */
    private Actor keyboardBackground() {
        TextureRegionDrawable blackDrawable1 =
                new TextureRegionDrawable(getGame().getAssets().getPianoIconsAtlas()
                .findRegion("black_background"));
        Image blackBackground = new Image(blackDrawable1);
        blackBackground.setScaling(Scaling.stretch);
        blackBackground.setTouchable(Touchable.disabled);
        Container blackBackgroundContainer =
                new Container(blackBackground).fillX().height(getDimensions().getHeight());
        blackBackgroundContainer.setTouchable(Touchable.disabled);
        return blackBackgroundContainer;
    }

    /**
     * Wraps the stack in a ScrollPane that only passes touches to its children.
     */
    private Actor scrollPane(Actor widget) {
        scrollPane = new ScrollPane(widget);
        scrollPane.setTouchable(Touchable.childrenOnly);
        scrollPane.setSmoothScrolling(true);
        scrollPane.setHeight(getDimensions().getHeight());

        // Detaches listeners that ScrollPane registers on itself. In this class, scrolling is set
        // through setScrollX in sliderPositionPercentChanged.
        Array<EventListener> captureListeners = scrollPane.getCaptureListeners();
        for (int i = 0; i < captureListeners.size; i++) {
            scrollPane.removeCaptureListener(captureListeners.get(i));
        }

        Array<EventListener> listeners = scrollPane.getListeners();
        for (int i = 0; i < listeners.size; i++) {
            scrollPane.removeListener(listeners.get(i));
        }

        scrollPane.layout();

        return scrollPane;
    }

    /**
     * Spacer widths scale with keyWidth. With keyWidth 100, the edge spacers are 75, innerPadding2
     * is 71.25, innerPadding is 69.375, the short padding is 57.5 and the long padding is 54.75.
     */
    private Actor sharpKeys(boolean isStretch) {
        if (sharpKeysGroup == null || !isStretch) {
            sharpKeysGroup = new HorizontalGroup();
            sharpKeysGroup.setTouchable(Touchable.childrenOnly);
            sharpKeysGroup.align(Align.top);
            sharpKeysGroup.top().rowTop();
        }

        sharpKeysGroup.setHeight(getDimensions().getHeight());

        // Semitone offsets within an octave of C#, D#, F#, G# and A#.
        int[] sharpKeysOffsets = new int[] {1, 3, 6, 8, 10};
        int octaveBase = 0;
        float keyWidth = getDimensions().getWidth() / getKeysHighlightAmount();
        float keyWidthHalf = keyWidth / 2f;
        float renderKeysShortPadding = 1.15f * keyWidthHalf;
        float renderKeysLongPadding = 1.095f * keyWidthHalf;
        float timesTwoRenderKeysPadding = keyWidth / 4f * 3f;
        float innerPadding = 0.925f * timesTwoRenderKeysPadding;
        float innerPadding2 = 0.95f * timesTwoRenderKeysPadding;

        sharpKeysGroup.addActor(new Container().width(timesTwoRenderKeysPadding)
                .height(getDimensions().getHeight()));

        // MIDI 12 + 0 + 10 = 22, the sharp just above A0 (21).
        PianoSharpKeyboardItem sharpA0 =
                new PianoSharpKeyboardItem(game.getAssets(), getDimensions(), this, 12 * 1
                        + octaveBase + sharpKeysOffsets[4], 1, 0, "A0#");
        sharpKeysIndex.add(sharpA0);
        sharpKeysGroup.addActor(sharpA0);

        sharpKeysGroup.addActor(new Container().width(timesTwoRenderKeysPadding)
                .height(getDimensions().getHeight()));

        // Octave n produces MIDI 12n + 12 + offset, so octave 1 starts at C#1 = 25 and octave 7
        // ends at A#7 = 106.
        for (int octave = 1; octave <= 7; octave++) {
            sharpKeysGroup.addActor(new Container().width(innerPadding2)
                    .height(getDimensions().getHeight()));

            PianoSharpKeyboardItem sharp1 =
                    new PianoSharpKeyboardItem(game.getAssets(), getDimensions(), this, 12 * octave
                            + octaveBase + 12 + sharpKeysOffsets[0], 1, octave,
                            TextHelpers.concatIntStrings(octave, "C", "#"));
            sharpKeysIndex.add(sharp1);
            sharpKeysGroup.addActor(sharp1);

            sharpKeysGroup.addActor(new Container().width(renderKeysShortPadding)
                    .height(getDimensions().getHeight()));

            PianoSharpKeyboardItem sharp2 =
                    new PianoSharpKeyboardItem(game.getAssets(), getDimensions(), this, 12 * octave
                            + octaveBase + 12 + sharpKeysOffsets[1], 2, octave,
                            TextHelpers.concatIntStrings(octave, "D", "#"));
            sharpKeysIndex.add(sharp2);
            sharpKeysGroup.addActor(sharp2);

            // Two spacers in a row span the E-F gap, where there is no sharp key.
            sharpKeysGroup.addActor(new Container().width(innerPadding2)
                    .height(getDimensions().getHeight()));

            sharpKeysGroup.addActor(new Container().width(innerPadding2)
                    .height(getDimensions().getHeight()));

            PianoSharpKeyboardItem sharp4 =
                    new PianoSharpKeyboardItem(game.getAssets(), getDimensions(), this, 12 * octave
                            + octaveBase + 12 + sharpKeysOffsets[2], 3, octave,
                            TextHelpers.concatIntStrings(octave, "F", "#"));
            sharpKeysIndex.add(sharp4);
            sharpKeysGroup.addActor(sharp4);

            sharpKeysGroup.addActor(new Container().width(renderKeysLongPadding)
                    .height(getDimensions().getHeight()));

            PianoSharpKeyboardItem sharp5 =
                    new PianoSharpKeyboardItem(game.getAssets(), getDimensions(), this, 12 * octave
                            + octaveBase + 12 + sharpKeysOffsets[3], 4, octave,
                            TextHelpers.concatIntStrings(octave, "G", "#"));
            sharpKeysIndex.add(sharp5);
            sharpKeysGroup.addActor(sharp5);

            sharpKeysGroup.addActor(new Container().width(renderKeysLongPadding)
                    .height(getDimensions().getHeight()));

            PianoSharpKeyboardItem sharp6 =
                    new PianoSharpKeyboardItem(game.getAssets(), getDimensions(), this, 12 * octave
                            + octaveBase + 12 + sharpKeysOffsets[4], 5, octave,
                            TextHelpers.concatIntStrings(octave, "A", "#"));
            sharpKeysIndex.add(sharp6);
            sharpKeysGroup.addActor(sharp6);

            sharpKeysGroup.addActor(new Container().width(innerPadding)
                    .height(getDimensions().getHeight()));
        }

        // Trailing spacer of one full key width next to C8, which has no sharp.
        sharpKeysGroup.addActor(new Container().width(keyWidth).height(getDimensions().getHeight()));

        return sharpKeysGroup;
    }

    /**
     * Initializes all the group of white keys.
     */
    private Actor whiteKeys(boolean includeBackground, boolean isStretch) {

        // Because isStretch is false, a new group is built on every call.
        if (whiteKeysGroup == null || !isStretch) {
            whiteKeysGroup = new HorizontalGroup();
            whiteKeysGroup.setTouchable(Touchable.childrenOnly);
            whiteKeysGroup.align(Align.top);
            whiteKeysGroup.top().rowTop();
        }

        whiteKeysGroup.setHeight(getDimensions().getHeight());

        // A0 is MIDI 21 and B0 is MIDI 23, the two white keys below octave 1.
        whiteKeysGroup.addActor(new PianoWhiteKeyboardItem(game.getAssets(), getDimensions(), this,
                0 + 12 * 1 + 9, 1, 0, "A0", includeBackground));
        whiteKeysGroup.addActor(new PianoWhiteKeyboardItem(game.getAssets(), getDimensions(), this,
                0 + 12 * 1 + 11, 7, 0, "B0", includeBackground));

        String[] whiteKeysNotes = new String[] {"C", "D", "E", "F", "G", "A", "B"};
        int[] whiteKeysOffsets = new int[] {0, 2, 4, 5, 7, 9, 11};
        int octaveBase = 0;

        // Octave n, note i produces MIDI 12n + 12 + offset[i]. For example, C1 = 24 and B7 = 84 +
        // 12 + 11 = 107, giving 49 keys in total.
        for (int octave = 1; octave <= 7; octave++) {
            for (int index = 0; index < whiteKeysNotes.length; index++) {
                whiteKeysGroup.addActor(new PianoWhiteKeyboardItem(game.getAssets(),
                        getDimensions(), this, 12 * octave + octaveBase + 12 + whiteKeysOffsets[index], index + 1,
                        octave, whiteKeysNotes[index] + octave, includeBackground));
            }
        }

        // 12 + 12 + 84 = 108, the top white key.
        whiteKeysGroup.addActor(new PianoWhiteKeyboardItem(game.getAssets(), getDimensions(), this,
                0 + 12 * 1 + 12 + 7 * 12, 1, 8, "C8", includeBackground)); // C8

        return whiteKeysGroup;
    }

    /**
     * Notifies all registered listeners to this element that a note was pressed or released on the keyboard.
     */
    public void notifyPlayedNoteListener(boolean pressed, int midiNumber) {
        // Each listener in registration order gets notePressed or noteReleased with the same MIDI
        // number. Registering or unregistering from inside a callback would make the for-each loop
        // throw ConcurrentModificationException.
        if (!listeners.isEmpty()) {
            for (PlayedNoteListener listener : listeners) {
                if (pressed) {
                    listener.notePressed(midiNumber);
                } else {
                    listener.noteReleased(midiNumber);
                }
            }
        }
    }

    /**
     * Converts the key's x into view space by applying the stack's horizontal scale and
     * subtracting the scroll. For example, x 300 at scale 0.5 with scroll 40 gives 110. The y
     * value is returned unscaled.
     */
    public Vector2 getNoteKeyCenter(int toKey) {

        final PianoNoteKeyboardItem actor = getNoteKeyByIndex().get(toKey);
        float x = actor.getX();

        return new Vector2(mainStack.getScaleX() * x - scrollPane.getScrollX(), actor.getY());
    }

    /**
     * With unchanged dimensions this equals baseline amount / current amount. For example, 9.5 /
     * 14.25 ≈ 0.667 after increasing by 4.75, which means keys are drawn two thirds as wide.
     */
    public float keyWidthRatio() {
        return getDimensions().getWidth() / getKeysHighlightAmount() / actualKeyWidth;
    }

    /**
     * Relates the current height to the stored one and multiplies by the current vertical scale.
     */
    public float keyHeightRatio() {
        return (getDimensions().getHeight() / lastDimensionHeight) * mainStack.getScaleY();
    }

    /**
     * Fewer visible keys make each key wider, so ratioWidth rises above 1. Nothing here clamps the
     * new amount to the MIN and MAX constants.
     */
    @Override
    public void decreaseKeysWindow(float howMuch) {
        setKeysHighlightAmount(getKeysHighlightAmount() - howMuch);
        float ratioWidth = keyWidthRatio();
        float ratioHeight = keyHeightRatio();
        Gdx.app.log(TAG, "decrease keyHeightRatio " + ratioHeight);
        if (mute) {
            scrollPane.setSmoothScrolling(false);
        }
        // scaleTo is absolute, so the ratio is applied against the baseline. The runnable starts
        // 0.25 after the scale action finishes, not after the call.
        mainStack.addAction(Actions.sequence(Actions.scaleTo(ratioWidth, mute ? ratioHeight : 1, mute ? 0 : 0.5f, Interpolation.fade),
                Actions.delay(0.25f, Actions.run(new SmoothScrollRunnable(this, 1)))));
    }

    /**
     * More visible keys make each key narrower, so ratioWidth drops below 1. The only difference
     * from decreaseKeysWindow is the runnable's argument, 0 instead of 1.
     */
    @Override
    public void increaseKeysWindow(float howMuch) {
        setKeysHighlightAmount(getKeysHighlightAmount() + howMuch);
        float ratioWidth = keyWidthRatio();
        float ratioHeight = keyHeightRatio();
        Gdx.app.log(TAG, "increase keyHeightRatio " + ratioHeight);
        if (mute) {
            scrollPane.setSmoothScrolling(false);
        }
        mainStack.addAction(Actions.sequence(Actions.scaleTo(ratioWidth, mute ? ratioHeight : 1, mute ? 0 : 0.5f, Interpolation.fade),
                Actions.delay(0.25f, Actions.run(new SmoothScrollRunnable(this, 0)))));
    }

    /**
     * Only the reference is replaced. Existing keys, spacers and actualKeyWidth keep their old
     * sizes, but getKeyWidth and keyWidthRatio use the new width immediately.
     */
    public void setDimensions(Rectangle dimensions) {
        this.dimensions = dimensions;

    }

    public float getKeysHighlightAmount() {
        return keysHighlightAmount;
    }

    public float getActualKeyWidth() {
        return actualKeyWidth;
    }

    /**
     * Unlike actualKeyWidth, this follows the current zoom and dimensions.
     */
    public float getKeyWidth() {
        return getDimensions().getWidth() / getKeysHighlightAmount();
    }

    public void setKeysHighlightAmount(float keysHighlightAmount) {
        this.keysHighlightAmount = keysHighlightAmount;
    }

    public void setGame(PianoKeyboardPlayGame game) {
        this.game = game;
    }

    public void setNoteKeyByIndex(Map<Integer, PianoNoteKeyboardItem> keyByIndex) {
        this.noteKeyByIndex = keyByIndex;
    }

    /**
     * A map of the keyboard keys by note index.
     */
    public Map<Integer, PianoNoteKeyboardItem> getNoteKeyByIndex() {
        return noteKeyByIndex;
    }

    public Rectangle getDimensions() {
        return dimensions;
    }

    public PianoKeyboardPlayGame getGame() {
        return game;
    }

    /**
     * Duplicates are allowed; a listener added twice is notified twice and must be unregistered
     * twice.
     */
    public void registerPlayedNoteListener(PlayedNoteListener listener) {
        this.listeners.add(listener);
    }

    public void unregisterPlayedNoteListener(PlayedNoteListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * @brief Presses the key of the given note, notifies the listeners and schedules the
     *        release of the key after a time derived from the note length.
     */
    public void pressNoteWithLength(int index, int noteLength) {
        // The index must be a key in noteKeyByIndex; otherwise clickedNote is null and press()
        // throws NullPointerException.
        PianoNoteKeyboardItem clickedNote = getNoteKeyByIndex().get(index);
        clickedNote.press();
        notifyPlayedNoteListener(true, index);
        // The release runs after the shortened length, so the key rises before the full note
        // length has passed.
        getGame()
                .runLaterInUIThread(
                        fixedLengthFromNoteLength(noteLength),
                        new KeyReleaseRunnable(this, clickedNote, index));
    }

    public void unhighlightNote(int index) {
        Gdx.app.log(TAG, "unhighlightNote: " + index);
        this.getNoteKeyByIndex().get(index).unhighlight();
    }

    public void highlightNote(int index) {
        Gdx.app.log(TAG, "highlightNote: " + index);
        this.getNoteKeyByIndex().get(index).highlight();
    }

    /**
     * @param index
     * @param marginLeft
     * @return
     * @brief This method is an overloaded version for the getNoteKeyCenter(int index) method, in
     *        this method we add another value which is marginLeft. For sharp keys the position
     *        is moved left by half of the difference between half a key width and marginLeft.
     */
    public Vector2 getNoteKeyCenter(int index, float marginLeft) {

        // Non-sharp keys keep a shift of 0, which gives the same result as getNoteKeyCenter(int).
        float marginLeftCalculation = 0.0f;
        final PianoNoteKeyboardItem actor = getNoteKeyByIndex().get(index);
        // Only sharp keys are shifted, for all other notes there is no need to change the spacing.
        if (actor instanceof PianoSharpKeyboardItem) {
            // With keyWidth 100 and marginLeft 20, the shift is (50 - 20) / 2 = 15 to the left. A
            // marginLeft above half a key width gives a negative value and shifts the key to the
            // right.
            marginLeftCalculation = (getKeyWidth() / 2f - marginLeft) / 2f;
        }
        float x = actor.getX() - marginLeftCalculation;

        return new Vector2(mainStack.getScaleX() * x - scrollPane.getScrollX(), actor.getY());
    }

    /**
     * Takes 80% of the length, capped at 750 and truncated to int. For example, 500 becomes 400
     * and 2000 becomes 750.
     */
    private int fixedLengthFromNoteLength(int noteLength) {
        return (int) Math.min(noteLength * 0.8f, 750);
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    public float getInnerWidth() {
        // ScrollPane's maximum horizontal scroll, not the stack's full width.
        return scrollPane.getMaxX();
    }

    /**
     * @brief Returns the X position of the widget inside the scroll pane.
     */
    public float getInnerX() {
        // The scroll pane's widget is mainStack, so this and the scale getters below report the
        // stack's position and zoom.
        return scrollPane.getWidget().getX();
    }

    public float getKeyboardScaleX() {
        return scrollPane.getWidget().getScaleX();
    }

    public float getKeyboardScaleY() {
        return scrollPane.getWidget().getScaleY();
    }

    public boolean isMute() {
        return mute;
    }

    @Override
    public void sliderPositionPercentChanged(float percent, boolean fromUser) {
        // totalWidth and knobWidth are the same value, so lastRange = width × (1 − scaleX). For
        // example, width 1000 at scale 0.8 gives a lastRange of 200.
        float totalWidth = mainStack.getWidth();
        float knobWidth = mainStack.getWidth();
        float scaleDelta = mainStack.getScaleX() * knobWidth;
        float lastRange = totalWidth - scaleDelta;
        // Percent runs from 0 to 1 across the range left after removing lastRange from maxX. With
        // maxX 500 and lastRange 200, a percent of 0.5 scrolls to 150. A negative result comes
        // from maxX below lastRange.
        scrollPane.setScrollX((scrollPane.getMaxX() - lastRange) * percent);

    }

    public float getLastDimensionHeight() {
        return lastDimensionHeight;
    }

    /**
     * Must be set to a non-zero value before keyHeightRatio is used, because it is the divisor
     * there.
     */
    public void setLastDimensionHeight(float lastDimensionHeight) {
        this.lastDimensionHeight = lastDimensionHeight;
    }
}
