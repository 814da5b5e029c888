package com.callavex.piano;

import android.util.Pair;

/**
 * Settings of one run of the player game, filled in by the loader before the game is built and
 * read by the game and its screens.
 */
public class GameConfig {

    /**
     * The notes the song plays, lowest and highest; the whole 88-key piano (A0 to C8) until the
     * loader sets the song's own range.
     */
    private Pair<Integer, Integer> minMaxNoteValue = Pair.create(21, 108);
    /**
     * In milliseconds.
     */
    private long songLength;
    /**
     * The flags start false, the numbers below 0 and densityResourcePath null until the loader
     * sets them.
     */
    private boolean tutorialMode;
    private boolean previewMode;
    private boolean tablet;
    /**
     * The screen width is divided by this to give the smallest gap between two notes of a chord.
     */
    private float notesDistanceFactor;
    /**
     * Seconds a note takes to fall through the whole screen.
     */
    private float noteVelocity;
    /**
     * Screen density in dots per inch.
     */
    private int density;
    /**
     * Screen width in whole inches.
     */
    private int screenDp;
    /**
     * Name of the density folder of the textures, such as "xhdpi".
     */
    private String densityResourcePath;
    /**
     * Distance from the hit line within which a hit counts as on time.
     */
    private int notesThreshold;

    /**
     * The pair is returned as stored, not copied.
     */
    public Pair<Integer, Integer> getMinMaxNoteValue() {
        return minMaxNoteValue;
    }

    /**
     * The pair is kept as given, so it replaces the whole-piano default (21, 108) outright rather
     * than narrowing it.
     */
    public void setMinMaxNoteValue(Pair<Integer, Integer> minMaxNoteValue) {
        this.minMaxNoteValue = minMaxNoteValue;
    }

    public long getSongLength() {
        return songLength;
    }

    public void setSongLength(long songLength) {
        this.songLength = songLength;
    }

    public boolean isTutorialMode() {
        return tutorialMode;
    }

    public void setTutorialMode(boolean tutorialMode) {
        this.tutorialMode = tutorialMode;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

    public float getNotesDistanceFactor() {
        return notesDistanceFactor;
    }

    /**
     * A larger factor gives a smaller gap: a width of 1080 and a factor of 20 give 54.
     */
    public void setNotesDistanceFactor(float notesDistanceFactor) {
        this.notesDistanceFactor = notesDistanceFactor;
    }

    public float getNoteVelocity() {
        return noteVelocity;
    }

    /**
     * A larger value makes notes fall more slowly, since it is the time taken for the whole
     * screen.
     */
    public void setNoteVelocity(float noteVelocity) {
        this.noteVelocity = noteVelocity;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public int getScreenDp() {
        return screenDp;
    }

    public void setScreenDp(int screenDp) {
        this.screenDp = screenDp;
    }

    public String getDensityResourcePath() {
        return densityResourcePath;
    }

    public void setDensityResourcePath(String densityResourcePath) {
        this.densityResourcePath = densityResourcePath;
    }

    public int getNotesThreshold() {
        return notesThreshold;
    }

    /**
     * A hit farther from the hit line than this does not count as on time.
     */
    public void setNotesThreshold(int notesThreshold) {
        this.notesThreshold = notesThreshold;
    }
}
