/*
 * Builds and draws a piano keyboard as scene2d actors and maps note numbers to key actors.
 * setNoteFrameMeasures must run first: it picks an octave range from a note range and derives key
 * size, padding and baseline. drawKeyboard then adds a deck and the white and black keys, filling
 * the two note-keyed maps. Keys are laid out from both edges toward the middle: the left half
 * counts octaves up from startOctave, the right half counts down from endOctave, and each key gets
 * a factor that shrinks toward the centre and is negated on the right. draw, getNoteNormalizedX
 * and onNotePressed all work from those maps.
 */
package com.callavex.piano.gamewidgets;

import android.util.Pair;
import android.util.SparseArray;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.callavex.piano.ApplicationSettings;

/**
 * Class that holds all Piano keys - both White and Black what is a Keyboard ;-)
 */
public class KeyboardGroup extends Group {

    /**
     * Divisor of pianoHeight that gives the deck's vertical position in drawKeyboard.
     */
    public static final float KEYBOARD_STOP_LINE_PROPORTION = 3.4f;
    private final int octavesCount = 7;
    private final int whiteNotesInOctave = 7;
    /**
     * startOctave and endOctave are octave indices set by setNoteFrameMeasures; a key's note value
     * is octave * 12 plus an entry of the tables below.
     */
    private int startOctave = 0;
    private int endOctave = octavesCount;

    /**
     * Note values for octave 0; each octave adds 12, so octave 2 with 24 gives 48. The white table
     * has seven entries, matching the seven steps of each octave loop, and the black table has
     * five.
     */
    int[] whiteNotesValues = new int[]{24, 26, 28, 29, 31, 33, 35};
    int[] blackNotesValues = new int[]{25, 27, 30, 32, 34};

    /**
     * Keyed by note number; SparseArray keeps its keys sorted, so the draw loops visit keys in
     * ascending note order.
     */
    private final SparseArray<PianoKey> pianoWhiteKeyMap = new SparseArray<>();
    private final SparseArray<PianoKey> pianoBlackKeyMap = new SparseArray<>();


    private float pianoHeight;
    private float pianoWidth;
    private float pianoX;

    /**
     * Size and baseline of one white key, all set by setNoteFrameMeasures.
     */
    private float width;
    private float height;
    private float y;

    /**
     * Number of octaves laid out, endOctave - startOctave + 1.
     */
    private int octavesToDraw;

    /**
     * Note width from settings, used by getNoteNormalizedX to shift a note left of a key's mX.
     */
    private float noteWidth;

    /**
     * Divisors of pianoWidth and pianoHeight for the side padding and the key baseline.
     */
    private static final float paddingXProportion = 7.3f;
    private static final float paddingYProportion = 5.9f;

    private float paddingX;


    public KeyboardGroup() {

    }

    /**
     * Paints in layers over what Group.draw has drawn: tops of all white keys, then tops of all
     * black keys, then fronts of white keys, then fronts of black keys, so each black layer covers
     * the white layer before it.
     */
    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);

        PianoKey pianoKey;

        for (int i = 0; i < pianoWhiteKeyMap.size(); i++) {

            int noteValue = pianoWhiteKeyMap.keyAt(i);

            pianoKey = pianoWhiteKeyMap.get(noteValue);
            pianoKey.drawTop(batch);

        }

        for (int i = 0; i < pianoBlackKeyMap.size(); i++) {

            int noteValue = pianoBlackKeyMap.keyAt(i);

            pianoKey = pianoBlackKeyMap.get(noteValue);
            pianoKey.drawTop(batch);
        }

        for (int i = 0; i < pianoWhiteKeyMap.size(); i++) {

            int noteValue = pianoWhiteKeyMap.keyAt(i);

            pianoKey = pianoWhiteKeyMap.get(noteValue);
            pianoKey.drawFront(batch);
        }

        for (int i = 0; i < pianoBlackKeyMap.size(); i++) {

            int noteValue = pianoBlackKeyMap.keyAt(i);

            pianoKey = pianoBlackKeyMap.get(noteValue);
            pianoKey.drawFront(batch);
        }

    }

    /**
     * Requires setNoteFrameMeasures to have run, since it reads width, height, y, paddingX and
     * octavesToDraw. Each call creates and adds a new deck and key set; a map entry for a note
     * already present is replaced by put.
     */
    public void drawKeyboard() {

        //white keys
        //draw left side
        float currentX = pianoX + paddingX;

        // The left side gets the smaller half when the count is odd: 5 octaves give 2 on the left
        // and 3 on the right.
        int halfOctaves = octavesToDraw / 2;

        float proportionalReducerFactor = 1.25f;
        // Integer division happens before the float conversion: 5 octaves give 35 / 2 = 17, so the
        // factor falls by 1.25 * width / 17 per key.
        float keysCount = octavesToDraw * whiteNotesInOctave / 2;
        float proportionalWidth = width * proportionalReducerFactor;
        float proportionalScaleFactorReduction = proportionalWidth / keysCount;
        float proportionalWidthFactorLeft = proportionalWidth;

        PianoDeck pianoDeck = new PianoDeck();

        pianoDeck.initialize(0,
                pianoHeight / KEYBOARD_STOP_LINE_PROPORTION,
                pianoWidth,
                pianoHeight / 4.5f
        );

        // Added before any key, so the deck is earlier in child order and Group.draw paints it
        // under the keys.
        addActor(pianoDeck);

        for (int octave = 0; octave < halfOctaves; octave++) {

            for (int noteStep = 0; noteStep < whiteNotesInOctave; noteStep++) {

                int noteValue;
                int keyValue;

                PianoWhiteKey pianoWhiteKey = new PianoWhiteKey();


                pianoWhiteKey.initialize(currentX, y, width, height, proportionalWidthFactorLeft);
                // Left keys ascend from startOctave: with startOctave 1, octave 0 and step 0, the
                // key value is 1 * 12 + 24 = 36.
                noteValue = whiteNotesValues[noteStep];

                //add current octave value to midi note
                keyValue = (octave + startOctave) * 12 + noteValue;

                pianoWhiteKeyMap.put(keyValue, pianoWhiteKey);


                addActor(pianoWhiteKey);

                currentX = currentX + width;

                proportionalWidthFactorLeft -= proportionalScaleFactorReduction;


            }
        }

        // The right side starts at the last white key slot inside the right padding and moves
        // left.
        currentX = pianoX + pianoWidth - paddingX - width;

        float proportionalWidthFactorRight = proportionalWidth;

        //draw right side

        for (int octave = 0; octave < octavesToDraw - halfOctaves; octave++) {

            for (int noteStep = 0; noteStep < whiteNotesInOctave; noteStep++) {

                int noteValue;
                int keyValue;


                PianoWhiteKey pianoWhiteKey = new PianoWhiteKey();

                pianoWhiteKey.initialize(currentX, y, width, height, -proportionalWidthFactorRight);

                // Walks the white table backwards so notes descend as x decreases; with endOctave
                // 6 the first right key is 6 * 12 + 35 = 107 and the next is 105. The right loops
                // cover octaves endOctave down to startOctave + halfOctaves, so together with the
                // left loops each octave in range is built once.
                noteValue = whiteNotesValues[whiteNotesValues.length - 1 - noteStep];

                //add current octave value to midi note
                keyValue = (endOctave - octave) * 12 + noteValue;

                pianoWhiteKeyMap.put(keyValue, pianoWhiteKey);

                addActor(pianoWhiteKey);

                currentX = currentX - width;

                proportionalWidthFactorRight -= proportionalScaleFactorReduction;


            }
        }

        //black keys
        //draw left side

        //magic number which is used important to position black keys a bit shifted to the right
        double blackKeysShift = 0.01;

        currentX = pianoX + paddingX;

        // Black keys start halfway up a white key and are 0.6 of its width and 0.7 of its height.
        float blackYCoordinate = (y + height * 0.5f);
        float proportionalWidthFactorRightBlack = proportionalWidth;


        for (int octave = 0; octave < halfOctaves; octave++) {

            int midiArrayBlackNote = 0;

            for (int aliquotNote = 0; aliquotNote < whiteNotesInOctave; aliquotNote++) {

                //no black notes between E-F & B-C
                if (aliquotNote == 0 || aliquotNote == 3) {
                    // Steps 0 and 3 have no black key, so only x and the factor advance, which
                    // keeps both in step with the white keys; the other five steps take the five
                    // black values in order.
                    currentX += width;
                    proportionalWidthFactorRightBlack -= proportionalScaleFactorReduction;
                    continue;
                }

                // Shifts each black key right by 1% of a white key width; the shifts add up across
                // the keys on each side.
                currentX = (float) (currentX + width * (blackKeysShift));


                //add current octave value to midi note
                int midiNote = (octave + startOctave) * 12 + blackNotesValues[midiArrayBlackNote];

                PianoBlackKey pianoBlackKey = new PianoBlackKey();

                pianoBlackKey.initialize(currentX, blackYCoordinate, width * 0.60f, height * 0.7f, proportionalWidthFactorRightBlack * 0.6f);

                pianoBlackKeyMap.put(midiNote, pianoBlackKey);

                addActor(pianoBlackKey);

                currentX = currentX + width;

                proportionalWidthFactorRightBlack -= proportionalScaleFactorReduction;


                midiArrayBlackNote++;


            }
        }

        // Right black keys start 1.7 white widths in from the right padding and move left,
        // skipping steps 3 and 6, which mirror steps 0 and 3 on the left.
        currentX = pianoX + pianoWidth - paddingX - width - width * 0.70f;


        //draw right side
        proportionalWidthFactorRightBlack = proportionalWidth;


        for (int octave = 0; octave < octavesToDraw - halfOctaves; octave++) {

            int midiArrayBlackNote = 0;


            for (int aliquotNote = 0; aliquotNote < whiteNotesInOctave; aliquotNote++) {

                //no black notes between E-F & B-C
                if (aliquotNote == 3 || aliquotNote == 6) {


                    // On a skipped step x gains 0.09 of a width before moving one white width
                    // left.
                    currentX = (float) (currentX + width * 0.09);
                    currentX = currentX - width;
                    proportionalWidthFactorRightBlack -= proportionalScaleFactorReduction;

                    continue;


                }


                PianoBlackKey pianoBlackKey = new PianoBlackKey();

                pianoBlackKey.initialize(currentX, blackYCoordinate, width * 0.60f, height * 0.7f, -proportionalWidthFactorRightBlack * 0.6f);

                //add current octave value to midi note
                int midiNote = (endOctave - octave) * 12 + blackNotesValues[blackNotesValues.length - 1 - midiArrayBlackNote];

                // Black values are read from the end of the table, so the first right black key in
                // octave endOctave is endOctave * 12 + 34.
                pianoBlackKeyMap.put(midiNote, pianoBlackKey);

                addActor(pianoBlackKey);

                currentX = currentX - width;

                proportionalWidthFactorRightBlack -= proportionalScaleFactorReduction;


                midiArrayBlackNote++;

            }
        }
    }

    //returns -1 if note is not in keyboard
    public float getNoteNormalizedX(int noteValue) {
        // The white map is checked first; the result is the key's mX shifted left by half the note
        // width.
        PianoKey pianoWhiteKey = pianoWhiteKeyMap.get(noteValue);
        PianoKey pianoBlackKey = pianoBlackKeyMap.get(noteValue);

        if (pianoWhiteKey != null)
            return pianoWhiteKey.mX - noteWidth / 2f;
        else if (pianoBlackKey != null)
            return pianoBlackKey.mX - noteWidth / 2f;
        else {
            Gdx.app.error(getClass().getSimpleName(), "don't have note position : " + noteValue);
            return -1;
        }
    }

    /**
     * Checks the white map first, then the black map; an unknown note is only logged.
     */
    public void onNotePressed(int midiNoteNumber, boolean playSound) {

        PianoKey pianoWhiteKey = pianoWhiteKeyMap.get(midiNoteNumber);
        PianoKey pianoBlackKey = pianoBlackKeyMap.get(midiNoteNumber);

        if (pianoWhiteKey != null)
            pianoWhiteKey.setIsPressed(true, playSound);
        else if (pianoBlackKey != null)
            pianoBlackKey.setIsPressed(true, playSound);
        else Gdx.app.error(getClass().getSimpleName(), "don't have note: " + midiNoteNumber);

    }

    /**
     * Also decides startOctave and endOctave; a null pair, or a null side of it, falls back to 25
     * and 107.
     */
    public void setNoteFrameMeasures(float pianoX, float pianoWidth, float pianoHeight, Pair<Integer, Integer> startEndPair) {
        this.pianoHeight = pianoHeight;
        this.pianoWidth = pianoWidth;
        this.pianoX = pianoX;

        int minNote = 25;
        int maxNote = 107;

        if (startEndPair != null) {

            if (startEndPair.first != null)
                minNote = startEndPair.first;
            if (startEndPair.second != null)
                maxNote = startEndPair.second;

        }

        // startOctave becomes one below the first octave whose base note i * 12 + 24 is above
        // minNote: minNote 40 fails at 36 and passes at 48, giving 1. If minNote is 96 or more, no
        // octave matches and startOctave keeps its earlier value.
        for (int i = 1; i < octavesCount; i++) {
            if (minNote < (i * 12 + whiteNotesValues[0])) {

                startOctave = i - 1;
                break;
            }
        }


        // endOctave becomes the highest octave whose base note is below maxNote: maxNote 70 first
        // passes at 3 * 12 + 24 = 60, giving 3. If maxNote is 36 or less, endOctave keeps its
        // earlier value.
        for (int i = 6; i > 0; i--) {
            if (maxNote > (i * 12 + whiteNotesValues[0])) {

                endOctave = i;
                break;
            }
        }

        //if too narrow - stretch horizontally

        int currentOctaveDiff = endOctave - startOctave;

        // Widens the range until it spans at least four octaves. It grows upward when the gap is
        // odd and endOctave is not 6, or when startOctave is already 0; otherwise it grows
        // downward. From 1..3, a gap of 2 lowers start to 0, then a gap of 3 raises end to 4, so 5
        // octaves are drawn.
        while (currentOctaveDiff < 4) {
            if ((currentOctaveDiff % 2 != 0 && endOctave != 6) || startOctave <= 0) {
                if (endOctave <= octavesCount)
                    endOctave++;
            } else {
                startOctave--;
            }
            currentOctaveDiff = endOctave - startOctave;
        }

        octavesToDraw = currentOctaveDiff + 1;

        int whiteNotesCount = octavesToDraw * whiteNotesInOctave;

        paddingX = pianoWidth / paddingXProportion;

        height = pianoHeight / 9.6f;

        // White keys fill the width between the side paddings: 7 octaves give 49 keys, each
        // (pianoWidth - 2 * pianoWidth / 7.3) / 49 wide.
        width = (pianoWidth - paddingX * 2f) / whiteNotesCount;

        y = pianoHeight / paddingYProportion;


        this.noteWidth = ApplicationSettings.getInstance().getNoteWidth();


    }


}
