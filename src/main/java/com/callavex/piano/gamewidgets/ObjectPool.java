/*
 * Keeps one pre-filled pool per kind of game widget, so notes, chords, shadows, stars, touch marks
 * and line animations are reused instead of created during play. Callers take instances through
 * the get methods and hand each back through the matching release method. Releasing a chord first
 * lets the chord release its notes through this same object, and only then returns the chord
 * itself.
 */
package com.callavex.piano.gamewidgets;

@SuppressWarnings("ALL")
public class ObjectPool {

    private final static String TAG = "ObjectPool";

    /**
     * Each number is how many instances the pool creates up front; when a pool runs empty, obtain
     * creates more.
     */
    PredefinedCapacityPool<NoteView> notesPool = new PredefinedCapacityPool<>(NoteView.class, 30);
    PredefinedCapacityPool<ChordItemView> chordItemsPool = new PredefinedCapacityPool<>(ChordItemView.class, 40);
    PredefinedCapacityPool<ChordView> chordsPool = new PredefinedCapacityPool<>(ChordView.class, 30);
    PredefinedCapacityPool<ShadowView> shadowsPool = new PredefinedCapacityPool<>(ShadowView.class, 30);
    PredefinedCapacityPool<StarView> starsPool = new PredefinedCapacityPool<>(StarView.class, 30);
    PredefinedCapacityPool<TouchView> touchPool = new PredefinedCapacityPool<>(TouchView.class, 50);
    PredefinedCapacityPool<EmptyShadow> emptyShadows = new PredefinedCapacityPool<>(EmptyShadow.class, 15);
    PredefinedCapacityPool<LineShineAnimation> lineShineAnimations = new PredefinedCapacityPool<>(LineShineAnimation.class, 15);
    PredefinedCapacityPool<LineHitAnimation> lineHitAnimations = new PredefinedCapacityPool<>(LineHitAnimation.class, 15);

    public NoteView getNote() {
        return notesPool.obtain();
    }

    public ShadowView getShadow() {
        return shadowsPool.obtain();
    }

    public TouchView getTouch() {
        return touchPool.obtain();
    }

    public StarView getStar() {
        return starsPool.obtain();
    }

    public EmptyShadow getEmptyShadow() {
        return emptyShadows.obtain();
    }

    public LineShineAnimation getLineShine() {
        return lineShineAnimations.obtain();
    }

    public LineHitAnimation getLineHit() {
        return lineHitAnimations.obtain();
    }


    public ChordItemView getChordItem() {
        return chordItemsPool.obtain();
    }

    public ChordView getChord() {
        return chordsPool.obtain();
    }


    /**
     * Freeing puts the object back for reuse, and the libGDX pool resets it first if it implements
     * Poolable.
     */
    public void releaseNoteView(NoteView note) {
        notesPool.free(note);
    }
    public void releaseShadow(ShadowView shadow) {
        shadowsPool.free(shadow);
    }
    public void releaseTouch(TouchView touch) {
        touchPool.free(touch);
    }
    public void releaseStar(StarView star) {
        starsPool.free(star);
    }

    public void releaseEmptyShadow(EmptyShadow shadow) {
        emptyShadows.free(shadow);
    }

    public void releaseLineShineAnimation(LineShineAnimation shine) {
        lineShineAnimations.free(shine);
    }

    public void releaseLineHitAnimation(LineHitAnimation hit) {
        lineHitAnimations.free(hit);
    }

    public void releaseChordItemView(ChordItemView chordItemView) {
        chordItemsPool.free(chordItemView);
    }

    public void releaseChordView(ChordView chordView) {
        // This call comes before the chord is freed and receives this object, so the chord's notes
        // are released while the chord is still intact.
        chordView.releaseNotes(this);
        chordsPool.free(chordView);
    }
}
