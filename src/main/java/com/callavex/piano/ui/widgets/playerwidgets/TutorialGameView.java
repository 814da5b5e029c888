/*
 * Runs the tutorial version of the game surface. It places one, two or three practice notes on
 * request and animates notes and a rain of note shadows through the tween manager and object pool
 * inherited from GameView. Each frame, onUpdateNotes advances tweens and pool notes by a step
 * taken from the measured frame rate, while doDraw clears and repaints the pool and counts frames
 * for that rate. A touch that lands on a note frees the note and reports a completed step to the
 * TutorialCallback. The callback must be set before the surface is created or a note is hit,
 * because both paths call it without a null check.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import aurelienribon.tweenengine.TweenManager;

import com.callavex.piano.MathHelper;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.NoteViewInterface;
import com.callavex.piano.utils.GalmefenLog;

public class TutorialGameView extends GameView
{
    /**
     * Number of equal column slices the width is split into for the shadow rain.
     */
    private static final int NUMBER_OF_FALLING_NOTES = 12;
    public static final int NUMBER_OF_SHINING_BITMAPS = 13;

    // receives the tutorial's events
    public interface TutorialCallback
    {
        public void onSkipClicked();

        /**
         * Called after each tapped note is freed.
         */
        public void onStepCompleted();

        /**
         * Called only on the first surface creation of this view.
         */
        public void onSurfaceCreated();
    }

    private float touchLineHeight;
    private TutorialCallback tutorialCallback;
    private float touchLinePosition;
    private boolean wasSurfaceCreated = false;
    /**
     * -1 means the pool has not yet had a shining update; otherwise the field holds the time
     * accumulated since the last one.
     */
    private float timeSinceLastShiningsUpdate = -1;

    public TutorialGameView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TutorialGameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TutorialGameView(Context context)
    {
        super(context);
    }

    @Override
    public void doDraw(Canvas canvas)
    {
        try {
            if (canvas != null) {
                // Clears to transparent so nothing from the previous frame remains.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                if (linesAnimation != null)
                    linesAnimation.doDraw(canvas, fpsDelta);

                // draw each object in the pool
                objectPool.onDrawObjects(canvas, UiUtils.getScaledBitmap(singleNote, 1, 1));
            }
            now = System.currentTimeMillis();

            framesCount++;

            // Once more than a second has passed, that window's frame count becomes
            // framesCountAvg, which onUpdateNotes turns into a step size.
            if (now - framesTimer > 1000) {
                framesTimer = now;
                framesCountAvg = framesCount;
                framesCount = 0;
            }
        } catch (Throwable e) {
            // Any failure while drawing is only logged, so this method does not throw.
            GalmefenLog.info(TAG, e.getMessage());
        }
    }

    public void makeNoteShadowsRain()
    {
        NoteShadowView noteShadowView;
        int xPos;
        // Starting at 1 makes eleven shadows, one in each of the first eleven slices. With a width
        // of 1200, shadow i gets a random x between 100·(i−1) and 100·i.
        for (int i = 1; i < NUMBER_OF_FALLING_NOTES; i++) {
            xPos = MathHelper.randInt((int) (getGameViewWidth() / ((float) NUMBER_OF_FALLING_NOTES) * (i - 1)), (int) (getGameViewWidth() / ((float) NUMBER_OF_FALLING_NOTES) * i));
            noteShadowView = objectPool.getSingleNoteShadow();
            noteShadowView.initializeShadow(this, xPos, 0f);

            noteShadowView.makeFallingRainAnimation(getTweenManager(), onNoteShadowFinished);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        NoteViewInterface hitNote;
        float[] xs, ys;
        int pointerIndex = event.getActionIndex();
        int maskedAction = event.getActionMasked();
        // Only pointers going down are handled; moves and releases do nothing. The method still
        // returns true so the view keeps receiving the gesture.
        if (maskedAction == MotionEvent.ACTION_DOWN || maskedAction == MotionEvent.ACTION_POINTER_DOWN) {
            switch (maskedAction) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // a further pointer went down
                    xs = new float[event.getPointerCount()];
                    ys = new float[event.getPointerCount()];

                    // All pointers' coordinates feed the hit test, but the note taken is the one
                    // at the pointer that caused this event.
                    for (int size = 0; size < event.getPointerCount(); size++) {
                        xs[size] = event.getX(size);
                        ys[size] = event.getY(size);
                    }

                    // check if the event was hit on a note
                    if (this.objectPool.wasHit(xs, ys)) {
                        // register the touch through the game view events interface
                        hitNote = this.objectPool.hitObject(gameViewEventsInterface, event.getX(pointerIndex), event.getY(pointerIndex));

                        // free the note in the objectPool
                        synchronized (this.holder) {
                            // The note is freed while holding the surface holder's lock, so this
                            // does not interleave with other code synchronized on the same holder.
                            objectPool.freeNoteView(hitNote);
                            this.tutorialCallback.onStepCompleted();
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    xs = new float[event.getPointerCount()];
                    ys = new float[event.getPointerCount()];
                    for (int size = 0; size < event.getPointerCount(); size++) {
                        xs[size] = event.getX(size);
                        ys[size] = event.getY(size);
                    }
                    // check if the touch event was a hit
                    if (this.objectPool.wasHit(xs, ys)) {
                        // hit object and free it
                        hitNote = this.objectPool.hitObject(gameViewEventsInterface, event.getX(pointerIndex),
                                event.getY(pointerIndex));
                        // free the note and notify the tutorial callback
                        synchronized (this.holder) {
                            objectPool.freeNoteView(hitNote);
                            this.tutorialCallback.onStepCompleted();
                        }
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public void onUpdateNotes(float deltaTimeMillis)
    {
        // deltaTimeMillis is ignored; the step comes from the last measured frame rate. For
        // example, 50 frames per second gives a 20 ms step, and the tween manager advances by 0.02
        // s.
        if (framesCountAvg != 0)
            fpsDelta = 1000 / framesCountAvg;

        if(tweenManager != null)
        {
            tweenManager.update(fpsDelta/1000f);
        }
        if (objectPool != null)
        {
            // true is passed on the first call and then whenever more than 50 ms have built up. At
            // a 20 ms step, that is every fourth call after the first.
            if (timeSinceLastShiningsUpdate == -1 || timeSinceLastShiningsUpdate > 50){
                objectPool.updateTutorialNotes(fpsDelta, true);
                timeSinceLastShiningsUpdate = 0;
            } else {
                timeSinceLastShiningsUpdate += fpsDelta;
                objectPool.updateTutorialNotes(fpsDelta, false);
            }
        }
    }

    public void setTimelineHeight(int height)
    {
        this.touchLineHeight = height;
    }

    public void setTutorialCallback(TutorialCallback callback)
    {
        this.tutorialCallback = callback;
    }

    public void showTapOneNoteAnimation()
    {
        NoteView noteView = objectPool.getNoteView();
        // Places a single note at the top edge, just left of centre by a quarter of the chord
        // view's width.
        noteView.initializeNote(((getGameViewWidth() / 2) - (leftChord4View.getWidth() * 0.25f)), 0, null);
    }

    public void showTapThreeNotesAnimation()
    {
        // initialize three notes
        NoteView anotherNoteView = objectPool.getNoteForChord();
        // The chord notes start one chord-view height above the screen. With a width of 1000 and a
        // chord view 100 wide, the three x positions are 350, 475 and 600.
        anotherNoteView.initializeNote(((getGameViewWidth() / 2) - (leftChord4View.getWidth() * 1.5f)), -leftChord4View.getHeight(), null);

        NoteView anotherNoteView1 = objectPool.getNoteForChord();
        anotherNoteView1.initializeNote(((getGameViewWidth() / 2) - (leftChord4View.getWidth() * 0.25f)), -leftChord4View.getHeight(), null);

        NoteView anotherNoteView2 = objectPool.getNoteForChord();
        anotherNoteView2.initializeNote(((getGameViewWidth() / 2) + (leftChord4View.getWidth() * 1.0f)), -leftChord4View.getHeight(), null);

        // create an array for the three notes
        NoteView[] tempNotes = new NoteView[3];
        tempNotes[0] = anotherNoteView;
        tempNotes[1] = anotherNoteView1;
        tempNotes[2] = anotherNoteView2;

        objectPool.getChordView().initializeChord(tempNotes, this);
    }

    public void showTapTwoNotesAnimation()
    {
        // initialize two notes
        NoteView anotherNoteView = objectPool.getNoteForChord();
        // With the same sizes, the two x positions are 400 and 560.
        anotherNoteView.initializeNote(((getGameViewWidth() / 2) - (leftChord4View.getWidth() * 1.0f)), -leftChord4View.getHeight(), null);

        NoteView anotherNoteView1 = objectPool.getNoteForChord();
        anotherNoteView1.initializeNote(((getGameViewWidth() / 2) + (leftChord4View.getWidth() * 0.6f)), -leftChord4View.getHeight(), null);

        // create an array for the two notes
        NoteView[] tempNotes = new NoteView[2];
        tempNotes[0] = anotherNoteView;
        tempNotes[1] = anotherNoteView1;

        objectPool.getChordView().initializeChord(tempNotes, this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        super.surfaceChanged(holder, format, width, height);
        // The touch line is fixed on the first surface change. Later size changes keep it and only
        // re-apply it as the pool velocity.
        if (touchLinePosition == 0)
            this.touchLinePosition = height * linePosition;

        objectPool.setVelocity((int) touchLinePosition);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        super.surfaceCreated(holder);
        // Tween updates restart every time the surface is created.
        tweenManager.resume();
        // The callback fires once per view and not on later re-creation.
        if (!wasSurfaceCreated)
        {
            tutorialCallback.onSurfaceCreated();
            wasSurfaceCreated = true;
        }
    }
}
