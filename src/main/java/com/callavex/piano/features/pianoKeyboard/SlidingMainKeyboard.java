/*
 * Draws an 88-key piano (notes 21 to 108) as a scene2d group whose key actors span 52 white-key
 * widths. Only totalVisibleKeys of those widths fit the window, and the keyboard scrolls by moving
 * the group's x. The constructor sizes keys from the window width, builds every NoteKey once and
 * lays them out through updateNotesBounds, which also rebuilds the two position maps keyed by x;
 * increaseKeysWindow and decreaseKeysWindow change the visible count and rerun that layout. Key
 * states are switched by note number through press, release and highlight calls that index the
 * notes list at noteId - 21. Touch input goes to a KeyboardTouchListener, static accessors give
 * other classes the live maps and flags, and note events fan out to registered
 * PlayedNoteListeners.
 */
package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.features.utils.GdxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Piano keyboard with all 88 keys (notes 21 - 108), moved horizontally inside its window bounds.
 */
public class SlidingMainKeyboard extends Group implements KeysWindowChangeListener,
        SliderPositionListener {

    /**
     * One key actor. init sets its pitch, name and textures, and draw renders it in one of three
     * states (0 up, 1 pressed, 2 highlighted), with a name label on white keys.
     */
    public static class NoteKey extends Actor implements Pool.Poolable {

        /**
         * Indexed by pitch class (noteId % 12, with C at 0). White keys use the value as their
         * texture number, so C is Key1 and B is Key7. Sharps use it in resetXPosition as a
         * sideways shift in steps of 8% of their width: -1 moves left, 0 not at all, 1 right.
         */
        private static final int[] whiteKeyIndices = {1, -1, 2, 1, 3, 4, -1, 5, 0, 6, 1, 7};
        private static final String[] noteNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#",
                "A", "A#", "B"};

        private boolean isSharp;

        private int noteNumber;

        private int octave;
        private int octaveIndex;

        private String noteName;

        private TextureRegion upKeyRegion;
        private TextureRegion downKeyRegion;
        private TextureRegion lightKeyRegion;

        private Drawable upDrawable;
        private Drawable downDrawable;
        private Drawable lightDrawable;

        private float keyScale = 1;

        private GlyphLayout glyphLayout;
        private BitmapFont keysBitmapFont;
        private PianoKeyboardPlayGame game;

        private float origAlpha;

        public static boolean isSharp(NoteKey key) {
            return key.isSharp;
        }

        public static String getNoteName(NoteKey key) {
            return key.noteName;
        }

        public static int getNoteNumber(NoteKey key) {
            return key.noteNumber;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Culling: the key is skipped when its origin in stage coordinates ends left of 0 or
            // starts right of the screen width.
            Vector2 vector2 = new Vector2(0, 0);
            vector2 = localToStageCoordinates(vector2);
            if (vector2.x + getWidth() < 0) {
                return;
            }
            if (vector2.x > Gdx.graphics.getWidth()) {
                return;
            }
            final Color col = getColor();
            batch.setColor(col.r, col.g, col.b, col.a * parentAlpha);
            if (state == 0) {
                upDrawable.draw(batch, getX(), getY(), getWidth() * getScaleX(), getHeight()
                        * getScaleY());
            } else if (state == 1) {
                downDrawable.draw(batch, getX(), getY(), getWidth() * getScaleX(), getHeight()
                        * getScaleY());
            } else if (state == 2) {
                // A highlighted sharp uses its highlight texture alone, while a white key gets the
                // highlight drawn over its up texture.
                if (isSharp) {
                    lightDrawable.draw(batch, getX(), getY(), getWidth() * getScaleX(), getHeight()
                            * getScaleY());
                } else {
                    // first draw key image
                    upDrawable.draw(batch, getX(), getY(), getWidth() * getScaleX(), getHeight()
                            * getScaleY());
                    // then draw highlight over it
                    lightDrawable.draw(batch, getX(), getY(), getWidth() * getScaleX(), getHeight()
                            * getScaleY());
                }
            }

            if (!isSharp) {
                // draw name
                float labelWidth = getGlyphLayout().width;
                // The alpha is set from the value first seen rather than multiplied in place, so
                // repeated frames fade with the parent without compounding.
                getKeysBitmapFont().getColor().a = origAlpha * parentAlpha;
                // A pressed key lowers its label from a quarter to a fifth of its height. The
                // label is centered using the measured glyph width.
                float labelY = state == 1 ? getHeight() * getScaleY() / 5 : getHeight()
                        * getScaleY() / 4;

                getKeysBitmapFont().draw(
                        batch,
                        noteName,
                        getX() + getWidth() * getScaleX() / 2 - labelWidth / 2, getY() + labelY);
            }
        }

        public GlyphLayout getGlyphLayout() {
            // Measured once on first use. updateNotesBounds resets and re-measures it after
            // changing the font scale.
            if (glyphLayout == null) {
                glyphLayout = new GlyphLayout();
                glyphLayout.setText(getKeysBitmapFont(), noteName);
            }
            return glyphLayout;
        }

        public float getKeyScale() {
            return keyScale;
        }

        public BitmapFont getKeysBitmapFont() {
            // Fetched from the game's assets on first use, so init must have set game. The alpha
            // at that moment becomes the base for later label fades.
            if (keysBitmapFont == null) {
                this.keysBitmapFont = game.getAssets().getKeysBitmapFont();
                origAlpha = keysBitmapFont.getColor().a;
            }
            return keysBitmapFont;
        }

        public void highlight() {
            this.state = 2;
        }

        public void init(final PianoKeyboardPlayGame game,
                final TextureAtlas whiteAtlas,
                final TextureAtlas blackAtlas,
                final TextureAtlas lightAtlas,
                final int noteId) {

            this.game = game;

            this.noteNumber = noteId;

            this.isSharp = GdxUtils.isSharpNote(noteId);

            // Octave is n / 12 - 1 and pitch class is n % 12: 21 gives A0, 60 gives C4 and 108
            // gives C8.
            this.octave = noteId / 12 - 1;
            this.octaveIndex = noteId % 12;
            this.noteName = noteNames[octaveIndex] + octave;

            if (isSharp) {
                // Shifts the bounds the caller set before init. noteNumber and octaveIndex are
                // assigned above because the shift needs them.
                resetXPosition();
                // Sharp regions come from the same three atlases as white keys, under the KeySharp
                // names.
                upKeyRegion = whiteAtlas.findRegion("KeySharp");
                downKeyRegion = blackAtlas.findRegion("KeySharp_p");
                lightKeyRegion = lightAtlas.findRegion("KeySharp_h");
            } else {

                // The lowest and highest keys use their own end textures. Note 23 (B0) maps to
                // Key7, the same value the table gives.
                if (noteId == 21) {
                    upKeyRegion = whiteAtlas.findRegion("KeyFirst");
                    downKeyRegion = blackAtlas.findRegion("KeyFirst_p");
                    lightKeyRegion = lightAtlas.findRegion("KeyFirst_h");
                } else
                    if (noteId == 23) {
                        upKeyRegion = whiteAtlas.findRegion("Key7");
                        downKeyRegion = blackAtlas.findRegion("Key7_p");
                        lightKeyRegion = lightAtlas.findRegion("Key7_h");
                    } else
                        if (noteId == 108) {
                            upKeyRegion = whiteAtlas.findRegion("KeyLast");
                            downKeyRegion = blackAtlas.findRegion("KeyLast_p");
                            lightKeyRegion = lightAtlas.findRegion("KeyLast_h");
                        } else {
                            upKeyRegion = whiteAtlas.findRegion("Key" + whiteKeyIndices[octaveIndex]);
                            downKeyRegion = blackAtlas.findRegion("Key"
                                    + whiteKeyIndices[octaveIndex] + "_p");
                            lightKeyRegion = lightAtlas.findRegion("Key"
                                    + whiteKeyIndices[octaveIndex] + "_h");
                        }

            }

            upDrawable = new TextureRegionDrawable(upKeyRegion);
            downDrawable = new TextureRegionDrawable(downKeyRegion);
            lightDrawable = new TextureRegionDrawable(lightKeyRegion);
        }

        public void press() {
            this.state = 1;
        }

        public void release() {
            this.state = 0;
        }

        public void resetXPosition() {

            // Adds to the current x, so callers set the bounds first; both callers do, which keeps
            // the shift from piling up. Example: a sharp 5.5 wide at D# (index 1) moves 5.5 * 0.08
            // = 0.44 right, and note 22 is never shifted.
            float xShift = getWidth() * getScaleX() * 0.08f * (noteNumber == 22 ? 0
                    : whiteKeyIndices[octaveIndex]);

            setX(getX() + xShift);
        }

        @Override
        public void reset() {
        }

        public void setKeyScale(float scale) {
            // Changes the scale on the font object itself, not on this key alone.
            getKeysBitmapFont().getData().setScale(scale);
            keyScale = scale;
        }

        // STATES: 0 - up, 1 - pressed, 2 - highlighted
        private int state = 0;

    }

    /**
     * These static accessors return the live fields, not copies, so callers see and change the
     * keyboard's own maps and flags.
     */
    public static TreeMap getAllNotesByPosition(SlidingMainKeyboard keyboard) {
        return keyboard.allNotesByPosition;
    }

    public static boolean isDown(SlidingMainKeyboard keyboard) {
        return keyboard.down;
    }

    public static Map getPressedNotesByButton(SlidingMainKeyboard keyboard) {

        return keyboard.pressedNotesByButton;
    }

    public static float getKeyWidth(SlidingMainKeyboard keyboard) {
        return keyboard.whiteKeyWidth;
    }

    public static TreeMap getWhiteNotesByPosition(SlidingMainKeyboard keyboard) {
        return keyboard.whiteNotesByPosition;
    }

    public static void setDown(SlidingMainKeyboard keyboard, boolean down) {

        keyboard.down = down;
    }

    public static void setDragging(SlidingMainKeyboard keyboard, boolean dragging) {

        keyboard.dragging = dragging;
    }

    /**
     * Static wrappers let callers holding a keyboard fire notifications while the instance methods
     * stay private.
     */
    public static void notifyNotePlayed(SlidingMainKeyboard keyboard, int note) {
        keyboard.notifyNotePlayed(note);
    }

    public static void notifyNoteReleased(SlidingMainKeyboard keyboard, int note) {
        keyboard.notifyNoteReleased(note);
    }

    private List<NoteKey> notes;

    /**
     * Number of white-key widths that fit the window; whiteKeyWidth is windowBounds.width divided
     * by this.
     */
    private float totalVisibleKeys = 11.75f;
    /**
     * Group width measured in white-key widths.
     */
    private int totalKeys = 52;
    private int firstVisibleKeyIndex = 0;

    private float lastDimensionHeight;

    private float velocity = 0.25f;
    private boolean down = false;
    private boolean dragging = false;
    private boolean smoothScroll = true;


    private List<PlayedNoteListener> playedNoteListeners = new ArrayList<PlayedNoteListener>();

    // for keeping positions
    private TreeMap<Float, NoteKey> allNotesByPosition = new TreeMap<Float, NoteKey>();
    /**
     * Holds only white keys. After each updateNotesBounds, its keys carry the same offset start
     * positions as allNotesByPosition.
     */
    private TreeMap<Float, NoteKey> whiteNotesByPosition = new TreeMap<Float, NoteKey>();

    // for keeping previously pressed notes, and their IDs. Later we use it to
    // unpress them
    private Map<Integer, List<NoteKey>> pressedNotesByButton;
    /**
     * Maps loop index i (note 21 + i) to the number of white keys placed up to and including that
     * note.
     */
    private Map<Integer, Integer> nearestWhiteKeyIndex = new HashMap<Integer, Integer>();

    private PianoKeyboardPlayGame game;

    private Texture backgroundTexture;
    private TextureRegion backgroundLineTextureRegion;
    private TextureAtlas pianoKeysAtlasNormal, pianoKeysAtlasDown, pianoKeysAtlasLight;


    private Rectangle windowBounds; // bounds for keys window
    private float whiteKeyWidth;
    private float sharpKeyWidth;

    public SlidingMainKeyboard(final PianoKeyboardPlayGame game, final Rectangle dimensions) {

        this.game = game;

        // get never returns null: a missing button ID gets an empty list stored and returned, so
        // plain lookups also add entries. A key that is not an Integer fails the cast.
        pressedNotesByButton = new HashMap<Integer, List<NoteKey>>() {

            @Override
            public List<NoteKey> get(Object key) {
                List<NoteKey> list = super.get(key);
                if (list == null) {
                    list = new ArrayList<NoteKey>();
                    put((Integer) key, list);
                }
                return list;
            }
        };

        backgroundTexture = new Texture("black_background.png");
        backgroundLineTextureRegion = game.getAssets().getPianoNotesAtlas().findRegion("connector");


        pianoKeysAtlasNormal = new TextureAtlas("textures/keyboard/piano_keys_normal.atlas");
        pianoKeysAtlasDown = new TextureAtlas("textures/keyboard/piano_keys_pressed.atlas");
        pianoKeysAtlasLight = new TextureAtlas("textures/keyboard/piano_keys_highlighted.atlas");

        windowBounds = dimensions;

        // Example: a window 117.5 wide gives white keys 10 wide, sharps 5.5 wide and a group 520
        // wide.
        whiteKeyWidth = dimensions.width / totalVisibleKeys;
        sharpKeyWidth = whiteKeyWidth * 0.55f;

        // Size and y are set before populating because key bounds are computed from getY() and
        // getHeight().
        setWidth(whiteKeyWidth * totalKeys);
        setHeight(dimensions.height);
        setY(windowBounds.y);

        populateVisibleNoteKeys();

        computePosition();

        // inputs touch
        addCaptureListener(new KeyboardTouchListener(this, game));
    }

    // PIANO KEYBOARD NOTES AND KEYS

    private void computePosition() {
        // With firstVisibleKeyIndex at 0, the first key lines up with the window's left edge.
        setX(windowBounds.x - firstVisibleKeyIndex * whiteKeyWidth);
    }

    private void notifyNotePlayed(final int noteId) {
        // Listeners are called synchronously, in registration order.
        if (playedNoteListeners.isEmpty()) {
            return;
        }
        for (PlayedNoteListener playedNoteListener : playedNoteListeners) {
            playedNoteListener.notePressed(noteId);
        }
    }

    private void notifyNoteReleased(final int noteId) {
        if (playedNoteListeners.isEmpty()) {
            return;
        }
        for (PlayedNoteListener playedNoteListener : playedNoteListeners) {
            playedNoteListener.noteReleased(noteId);
        }
    }

    /**
     * Creates the 88 keys once, in note order, so notes.get(noteId - 21) finds any note. The
     * placement here is redone by updateNotesBounds at the end, which also sets the final map
     * contents.
     */
    private void populateVisibleNoteKeys() {
        notes = new ArrayList<NoteKey>();

        List<NoteKey> whiteNotes = new ArrayList<NoteKey>();
        List<NoteKey> sharpNotes = new ArrayList<SlidingMainKeyboard.NoteKey>();
        int whiteKeyPositionIndex = 0;

        int initialNoteNumber = 21;
        boolean lastWasSharp = false;

        for (int i = 0; i < 88; i++) {
            final int noteNumber = initialNoteNumber + i;
            final NoteKey noteKey = new NoteKey();
            if (GdxUtils.isSharpNote(noteNumber)) {
                // A sharp is centered on the boundary before the next white key: after A0 (index
                // 1) with white keys 10 wide, A#0 starts at 10 - 2.75 = 7.25. Its y sits 45% up
                // the height, and it is 57% tall.
                noteKey.setBounds(
                        whiteKeyPositionIndex * whiteKeyWidth - sharpKeyWidth / 2,
                        getY() + getHeight() * 0.44f + getHeight() * 0.01f, sharpKeyWidth, getHeight() * 0.57f);
                sharpNotes.add(noteKey);
                allNotesByPosition.put(noteKey.getX(), noteKey);
                lastWasSharp = true;
            } else {
                noteKey.setBounds(
                        whiteKeyPositionIndex * whiteKeyWidth,
                        getY() + getHeight() * 0.01f,
                        whiteKeyWidth,
                        getHeight());
                whiteNotes.add(noteKey);

                // A white key that follows a sharp is keyed at its x plus half a sharp width,
                // which is where that sharp's unshifted right edge falls.
                allNotesByPosition.put(lastWasSharp ? noteKey.getX() + sharpKeyWidth / 2
                                : noteKey.getX(),
                        noteKey);
                whiteNotesByPosition.put(noteKey.getX(), noteKey);

                whiteKeyPositionIndex++;
                lastWasSharp = false;
            }

            nearestWhiteKeyIndex.put(i, whiteKeyPositionIndex);

            // init runs after setBounds because a sharp's resetXPosition shifts the x set just
            // above.
            noteKey.init(game,
                    pianoKeysAtlasNormal,
                    pianoKeysAtlasDown,
                    pianoKeysAtlasLight,
                    noteNumber);
            notes.add(noteKey);
            // Stores the width ratio as the actor's name, as text.
            noteKey.setName(keyWidthRatio()+"");
        }

        // Sharps are added before white keys, so white keys come later in child order and are
        // drawn after them.
        for (NoteKey sharpNoteKey : sharpNotes) {
            addActor(sharpNoteKey);
        }

        for (NoteKey whiteNoteKey : whiteNotes) {
            addActor(whiteNoteKey);
        }

        updateNotesBounds();
    }

    /**
     * Re-lays out all keys for the current key widths and rebuilds both maps from scratch, so no
     * positions from an old width remain.
     */
    private void updateNotesBounds() {
        allNotesByPosition.clear();
        whiteNotesByPosition.clear();

        int whiteKeyPositionIndex = 0;

        boolean lastWasSharp = false;
        for (int i = 0; i < 88; i++) {
            NoteKey noteKey = notes.get(i);
            if (NoteKey.isSharp(noteKey)) {
                noteKey.setBounds(
                        whiteKeyPositionIndex * whiteKeyWidth - sharpKeyWidth / 2,
                        getY() + getHeight() * 0.44f + getHeight() * 0.01f, sharpKeyWidth, getHeight() * 0.57f);

                // The shift is applied after setBounds, and the map stores the shifted x.
                noteKey.resetXPosition();
                allNotesByPosition.put(noteKey.getX(), noteKey);
                lastWasSharp = true;
            } else {
                noteKey.setBounds(
                        whiteKeyPositionIndex * whiteKeyWidth,
                        getY() + getHeight() * 0.01f,
                        whiteKeyWidth,
                        getHeight());

                allNotesByPosition.put(lastWasSharp ? noteKey.getX() + sharpKeyWidth / 2
                                : noteKey.getX(),
                        noteKey);
                whiteNotesByPosition.put(lastWasSharp ? noteKey.getX() + sharpKeyWidth / 2
                                : noteKey.getX(),
                        noteKey);
                whiteKeyPositionIndex++;
                lastWasSharp = false;
            }

            // The label scale follows key width: a quarter of whiteKeyWidth over the default font
            // size. The glyph layout is then re-measured at that scale.
            noteKey.setKeyScale(getKeyWidth() * 0.25f / PianoKeyboardGameAssets
                    .getDefaultFontSize());
            noteKey.getGlyphLayout().reset();
            noteKey.getGlyphLayout().setText(noteKey.getKeysBitmapFont(), NoteKey.getNoteName(noteKey));
        }

    }

    @Override
    public void decreaseKeysWindow(float increaseWindow) {

        // The argument is subtracted from the visible count. x is left as is, so the group keeps
        // its current offset while the keys change width.
        totalVisibleKeys -= increaseWindow;
        whiteKeyWidth = windowBounds.width / totalVisibleKeys;
        sharpKeyWidth = whiteKeyWidth * 0.55f;

        setWidth(whiteKeyWidth * totalKeys);
        setHeight(windowBounds.height);
        setY(windowBounds.y);

        updateNotesBounds();
    }

    /**
     * Puts the key into the pressed state; ids outside 21 to 108 are ignored.
     */
    public void dimmNote(int noteId) {

        if (!(notes.isEmpty())) {
            if ((noteId - 21 >= 0) && noteId - 21 < this.notes.size()) {

                NoteKey ox = this.notes.get(noteId - 21);
                ox.press();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color col = getColor();
        batch.setColor(col.r, col.g, col.b, col.a * parentAlpha);
        batch.draw(backgroundTexture,
                getX(),
                getY(),
                getWidth() * getScaleX(),
                getHeight() * getScaleY());

        //draw line representing keyboard edge
        batch.setColor(col.r, col.g, col.b, col.a * 0.5f * parentAlpha);
        // The connector is drawn along the top edge at half alpha, centered on it and raised 2
        // units. Full alpha is then restored so the keys do not inherit the half.
        batch.draw(backgroundLineTextureRegion,
                getX(),
                getY() + getHeight() * getScaleY() - backgroundLineTextureRegion.getRegionHeight() * getScaleY() / 2 + 2,
                getWidth() * getScaleX(),
                backgroundLineTextureRegion.getRegionHeight() * getScaleY());
        batch.setColor(col.r, col.g, col.b, col.a * parentAlpha);

        super.draw(batch, parentAlpha);


    }

    public Rectangle getDimensions() {
        return windowBounds;
    }

    public float getInnerWidth() {
        return getWidth();
    }

    public float getInnerX() {
        return getX();
    }

    public float getKeyWidth() {
        return whiteKeyWidth;
    }

    /**
     * Returns the key's horizontal center and its bottom y in group coordinates. A noteId outside
     * 21 to 108 throws.
     */
    public Vector2 getNoteKeyCenter(final int noteId, final float y) {
        NoteKey noteKey = notes.get(noteId - 21);
        return new Vector2(noteKey.getX() + noteKey.getWidth() / 2, noteKey.getY());
    }

    public void highlightNote(int noteId) {
        if (!(notes.isEmpty())) {
            if (noteId - 21 >= 0 && noteId - 21 < this.notes.size()) {

                NoteKey ox = this.notes.get(noteId - 21);
                ox.highlight();
            }
        }
    }

    @Override
    public void increaseKeysWindow(float value) {

        // Example: adding 1 to 11.75 in a window 117.5 wide narrows white keys from 10 to about
        // 9.22.
        totalVisibleKeys += value;
        whiteKeyWidth = windowBounds.width / totalVisibleKeys;
        sharpKeyWidth = whiteKeyWidth * 0.55f;

        setWidth(whiteKeyWidth * totalKeys);
        setHeight(windowBounds.height);
        setY(windowBounds.y);

        updateNotesBounds();
    }


    public float keyHeightRatio() {
        // lastDimensionHeight stays 0 until setLastDimensionHeight is called, so before then this
        // gives Infinity or NaN.
        return getHeight() / lastDimensionHeight * getScaleY();
    }

    public float keyWidthRatio() {
        // Number of window widths the group spans: with the constructor's sizes, 520 / 11.75 / 10
        // ≈ 4.43, which is totalKeys / totalVisibleKeys.
        return getWidth() / totalVisibleKeys / whiteKeyWidth;
    }

    public void noteReleased(final int noteId) {
        simulateNoteRelease(noteId);
    }


    public void registerPlayedNoteListener(final PlayedNoteListener listener) {
        playedNoteListeners.add(listener);
    }

    public void setLastDimensionHeight(float lastDimensionHeight) {
        this.lastDimensionHeight = lastDimensionHeight;
    }


    public void simulateNotePress(int noteId) {
        // No range check here: ids outside 21 to 108 throw, unlike in dimmNote and
        // simulateNoteRelease.
        notes.get(noteId - 21).press();
    }

    public void simulateNoteRelease(int noteId) {
        if (!(notes.isEmpty())) {
            if ((noteId - 21 >= 0) && noteId - 21 < this.notes.size()) {

                NoteKey ox = this.notes.get(noteId - 21);
                ox.release();
            }
        }
    }

    @Override
    public void sliderPositionPercentChanged(float value, boolean fromSlider) {
        // value 0 puts the left edge at the window start and 1 the right edge at the window end;
        // for example a width of 520 in a 117.5 window scrolls 402.5. The width is that of all
        // the keys: a table cell may have sized the group to its window.
        float w = whiteKeyWidth * totalKeys - windowBounds.width;
        float dW = value * w;

        float newX = windowBounds.x - dW;
        // Clears the down and dragging flags as well as moving the group.
        dragging = false;
        down = false;
        setX(newX);
    }

    public void ensureNoteVisibility(final int noteAfterKeysWidthChange) {
    }
}
