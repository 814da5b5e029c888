/*
 * Base for piano keys that holds their geometry and draws the pressed look. setIsPressed marks a
 * key as pressed as a note or as a chord and stamps the time; act clears the flag once 500 ms have
 * passed, so a press shows briefly without any explicit release. initialize stores position and
 * size, builds a tilted top quad for each press kind and sizes the pressed front strip. Subclasses
 * call it first and then add their resting geometry.
 */
package com.callavex.piano.gamewidgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.callavex.piano.ApplicationSettings;

/**
 * Abstract Class for a piano key.
 *
 */
@SuppressWarnings("ALL")
public abstract class PianoKey extends Actor {

    /**
     * Milliseconds a press stays visible, measured against the wall clock in act.
     */
    private final static float PRESSED_THRESHOLD = 500f;

    protected boolean isChord;
    protected boolean isPressed;
    /**
     * The front strip height is the key height divided by this, e.g. 100 / 5 = 20.
     */
    protected int pianoFrontHeightProportion = 5;
    protected final Texture flatTop;
    protected final Texture front;
    protected final Texture pressedChord;
    protected final Texture pressedNote;
    protected final float baseColorBits;
    protected float[] verticesNotePlayed;
    protected float[] verticesChordPlayed;
    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    private float frontY;
    private float frontPressedHeight;
    private long startTime;

    public PianoKey(Texture flatTop, Texture front, float whiteBits) {
        this.flatTop = flatTop;
        this.front = front;
        pressedChord = ApplicationSettings.getInstance().getPianoPressedChordFont();
        pressedNote = ApplicationSettings.getInstance().getPianoPressedNoteFont();
        baseColorBits = whiteBits;
    }

    @Override
    public void act(float delta) {
        // Uses System.currentTimeMillis rather than delta, so the timeout follows wall time
        // however often act runs.
        if (isPressed && (System.currentTimeMillis() - startTime) >= PRESSED_THRESHOLD) {
            isPressed = false;
        }
    }

    public void drawFront(Batch batch) {
        setColor(Color.WHITE);
        Texture texture = isChord ? pressedChord : pressedNote;
        batch.draw(texture, mX, frontY, mWidth, frontPressedHeight);
    }

    public void drawTop(Batch batch) {
        setColor(Color.WHITE);
        float vertices[] = isChord ? verticesChordPlayed : verticesNotePlayed;
        // Both vertex arrays hold 20 floats, so the chord array's length fits either choice.
        batch.draw(flatTop, vertices, 0, verticesChordPlayed.length);
    }

    public void initialize(float mX, float mY, float mWidth, float mHeight, float offsetX) {
        this.mX = mX;
        this.mY = mY;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        float pressedNoteColor = Color.toFloatBits(124, 229, 240, 255);
        float pressedchordColor = Color.toFloatBits(160, 106, 255, 255);
        // The offset comes from mY, not from the height: mY 160 gives 10, which lowers the pressed
        // bottom corners to 150.
        float topOffset = mY / 16;
        verticesNotePlayed = new float[]{
                mX, mY - topOffset, pressedNoteColor, 0, 0,
                mX + offsetX, mY + mHeight, baseColorBits, 0, 1,
                mX + mWidth + offsetX, mY + mHeight, baseColorBits, 1, 0,
                mX + mWidth, mY - topOffset, pressedNoteColor, 1, 1
        };
        verticesChordPlayed = new float[]{
                mX, mY - topOffset, pressedchordColor, 0, 0,
                mX + offsetX, mY + mHeight, baseColorBits, 0, 1,
                mX + mWidth + offsetX, mY + mHeight, baseColorBits, 1, 0,
                mX + mWidth, mY - topOffset, pressedchordColor, 1, 1
        };
        frontY = mY - (mHeight / pianoFrontHeightProportion);
        // With mY 160 and mHeight 100, the pressed front starts 20 below mY and is 20 - 10 = 10
        // high.
        frontPressedHeight = (mHeight / pianoFrontHeightProportion) - topOffset;
    }

    public void setIsPressed(boolean isPressed, boolean isChord) {
        this.isPressed = isPressed;
        // The time is stamped on every call, including one that clears the press.
        startTime = System.currentTimeMillis();
        this.isChord = isChord;
    }
}
