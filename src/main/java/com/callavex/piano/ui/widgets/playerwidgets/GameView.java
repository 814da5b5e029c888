/*
 * Runs the falling-notes piano game on a transparent SurfaceView: notes from a MIDI song fall from
 * the top toward a target line, and touches on them score points. A separate note retriever thread
 * calls retrieveNotes, which pulls due notes from the song and starts a tween that drops each one.
 * The render thread alternates onUpdateNotes, which advances the tweens and the played time, with
 * doDraw. Touch handling, drawing, tween updates and note retrieval all lock on the surface
 * holder, so the shared object pool is never changed mid-frame. The song bitmaps and paints are
 * static and shared by every instance; layout values are fixed on the first surfaceChanged.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badoo.mobile.util.WeakHandler;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.audio.MidiSong;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.FalseClickAnimationAccessor;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.GameViewInterface;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.NoteShadowViewAccessor;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.NoteViewAccessor;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.NoteViewInterface;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.ProgressAccessor;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.StarsAnimationAccessor;
import com.callavex.piano.utils.GameViewEventsInterface;
import com.callavex.piano.utils.SurfaceRunThread;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.leff.midi.event.NoteOn;

import java.util.ArrayList;

/**
 * Also acts as the SurfaceHolder callback, so the render thread lives from surfaceCreated to
 * surfaceDestroyed, and it serves as the GameViewInterface that the note views and pool query for
 * geometry and timing.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, GameViewInterface {
    public static final String TAG = "GameView";

    public static final PorterDuff.Mode clearMode = PorterDuff.Mode.CLEAR;

    // Reference screen size; the scale factors for bitmaps and HUD elements are computed against it.
    protected static int ORIGINAL_WIDTH = 1196;
    protected static int ORIGINAL_HEIGHT = 768;

    protected static float screenDensity = GalmefenApplication.getInstance().getResources().getDisplayMetrics().density;
    /**
     * Seconds a note takes to fall the full view height; overwritten from resources in every
     * constructor, and shared through the static field by all instances.
     */
    private static float NOTES_TIME_SEC = 1.2f;
    /**
     * The same travel time in milliseconds, kept in step with NOTES_TIME_SEC.
     */
    private static int NOTES_TIME_MSEC = 1200;

    /**
     * Number of piano keys; the view width is split into this many horizontal note slots.
     */
    private static final int NOTES_NUMBER = 88;
    /**
     * Fraction of the width left empty on each side on tablets, so notes fall within the middle
     * 60%.
     */
    private static final float TABLET_PADDING_PERCENTAGE = 0.2f;
    private static final int NUMBER_OF_PARTICLES = 7;

    /**
     * Shared by all instances and freed by recycleImages; a recycled or null singleNote makes
     * initializeAndScaleBitmaps reload the whole set.
     */
    public static Bitmap singleNote, leftChord4View, middleChord4View, rightChord4View, lastChord4View,
            leftChord3View, middleChord3View, rightChord3View, lastChord3View,
            leftChord2View, rightChord2View, lastChord2View, chordBarView,
            leftChordView, middleChordView, rightChordView, lastChordView, singleNoteBitmap,
            pauseBitmap, starView;

    /**
     * True once the HUD objects have been built for the current bitmap set; cleared whenever the
     * bitmaps have to be reloaded.
     */
    private boolean bitmapsLoaded;
    protected PauseView pause;

    protected float scaleX;
    protected float scaleY;

    protected int windowHeight;
    protected int windowWidth;

    public static Paint connectorPaint, falseClickPaint, scorePaint;
    /**
     * Target line as a fraction of the view height, replaced from resources in the constructor.
     */
    protected float linePosition = 0.6f;

    /**
     * Frames drawn in the current one-second window; framesCountAvg keeps the last full window's
     * total and drives fpsDelta.
     */
    protected int framesCount = 60;
    protected int framesCountAvg = 60;
    protected long framesTimer = 0L;

    /**
     * Milliseconds per frame derived from framesCountAvg; used as the tween step and passed to the
     * lines animation.
     */
    protected float fpsDelta = 0.0f;

    protected GameObjectPool objectPool;
    protected ScoreView scoreView;

    protected SurfaceHolder holder;
    protected SurfaceRunThread thread;

    protected TweenManager tweenManager;
    protected TweenManager tutorialTweenManager;

    protected long now;

    /**
     * Y pixel of the target line: view height times linePosition.
     */
    protected float targetPosition;
    /**
     * X of the last handled touch, used by ACTION_MOVE to ignore moves smaller than one note slot.
     */
    private float lastTouchEvent;
    /**
     * Time in milliseconds of the last note hit; moves within 150 ms of it are ignored.
     */
    private long lastHandledTouchEvent;

    /**
     * Pixel width of one of the 88 note slots, derived from the view width minus one note bitmap
     * width.
     */
    private int noteOffset;
    /**
     * Minimum horizontal gap between notes of one chord, read by chord layout through
     * getMinLengthBetweenNotesInChord.
     */
    private float minDistanceBetweenChordNotes;
    private boolean isTutorialPaused;

    protected GameLoopThread noteRetrieverThread;
    protected DifficultyLevel level;

    private float songLength;
    private int offsetTime;

    /**
     * Milliseconds of song played; only advances while the game is running, unpaused, clickable
     * and not held by the tutorial.
     */
    private double deltaSinceBeginning;
    private boolean isPaused;
    private boolean isGameStarted;
    /**
     * Blocks touches and stops the played time while false; onResumeGame clears it and
     * enableClicks sets it again.
     */
    private boolean isClickable;
    protected MidiSong midiSong;

    private boolean isTutorialMode;


    private boolean isTablet;
    /**
     * Tablet-only horizontal bounds that note positions are remapped into; both stay 0 on phones.
     */
    private int newMinX;
    private int newMaxX;

    protected LinesAnimationView linesAnimation;

    public GameView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initializeGameComponents();
    }

    public GameView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initializeGameComponents();
    }

    public GameView(final Context context) {
        super(context);
        initializeGameComponents();
    }

    public float getLinePosition() {
        return linePosition;
    }

    private boolean isPreviewMode;

    protected GameViewEventsInterface gameViewEventsInterface;

    @Override
    public int getNumberOfParticles() {
        return NUMBER_OF_PARTICLES;
    }

    /**
     * Each tween callback is a GameViewTweenListener bound to this view with its own index, so one
     * listener class serves all six animation kinds.
     */
    protected TweenCallback onNoteShadowFinished = new GameViewTweenListener(this, 0);
    protected TweenCallback onStarsAnimationFinished = new GameViewTweenListener(this, 1);
    protected TweenCallback onProgressFinished = new GameViewTweenListener(this, 2);
    protected TweenCallback onNotesAnimationFinished = new GameViewTweenListener(this, 3);
    protected TweenCallback onTutorialAnimationFinished = new GameViewTweenListener(this, 4);
    protected SongProgress songProgressView;
    private WeakHandler handler;
    private TweenCallback onFalseClickFinished = new GameViewTweenListener(this, 5);

    /**
     * Reloads the shared bitmaps if they were recycled, then builds the pause button, score view
     * and progress bar only while bitmapsLoaded is false. In preview mode the single note and the
     * four plain chord bitmaps are also rescaled by scaleX in both directions, which keeps their
     * aspect ratio. Needs windowWidth, scaleX and scaleY set first, as initializeView does.
     */
    private void initializeAndScaleBitmaps(int viewWidth, int viewHeight) {
        if(singleNote == null || singleNote.isRecycled()) {
            bitmapsLoaded = false;
            // Clearing the flag first matters: loadBitmaps only decodes while bitmapsLoaded is
            // false.
            loadBitmaps();
        }
        // PREPARE SIZE OF BITMAPS and HUD ELEMENTS
        if (!bitmapsLoaded) {
            pause = new PauseView(0, viewHeight, pauseBitmap);
            scoreView = new ScoreView(this,
                    windowWidth - scaleX * 30,
                    scaleY * 80);
            if (isPreviewMode) {
                // Scale bitmaps
                singleNote = Bitmap.createScaledBitmap(singleNote, (int) (singleNote.getWidth() * scaleX), (int) (singleNote.getHeight() * scaleX), true);
                leftChordView = Bitmap.createScaledBitmap(leftChordView, (int) (leftChordView.getWidth() * scaleX), (int) (leftChordView.getHeight() * scaleX), true);
                rightChordView = Bitmap.createScaledBitmap(rightChordView, (int) (rightChordView.getWidth() * scaleX), (int) (rightChordView.getHeight() * scaleX), true);
                middleChordView = Bitmap.createScaledBitmap(middleChordView, (int) (middleChordView.getWidth() * scaleX), (int) (middleChordView.getHeight() * scaleX), true);
                lastChordView = Bitmap.createScaledBitmap(lastChordView, (int) (lastChordView.getWidth() * scaleX), (int) (lastChordView.getHeight() * scaleX), true);
            }
            songProgressView = new SongProgress(scaleX);
        }
        bitmapsLoaded = true;
    }

    /**
     * Runs from every constructor: makes the surface a transparent overlay, reads the travel time
     * and line position from resources, loads bitmaps, and creates the tween engine, object pool,
     * handler and note retriever thread. Size-dependent setup waits for surfaceChanged.
     */
    private void initializeGameComponents() {
        // Make view transparent
        holder = getHolder();
        // Putting the surface above the window and using a transparent format lets the views
        // underneath show through wherever doDraw clears the canvas.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);

        // Load values from resources, and bitmaps.
        TypedValue value = new TypedValue();
        Resources resources = getResources();
        if (resources != null) {
            resources.getValue(R.dimen.note_travel_time, value, true);
            NOTES_TIME_SEC = value.getFloat();
            // For example, a travel time of 1.2 s becomes 1200 ms.
            NOTES_TIME_MSEC = (int) (NOTES_TIME_SEC * 1000);
            resources.getValue(R.dimen.line_position, value, true);
            linePosition = value.getFloat();
        }
        loadBitmaps();
        initializeTweenEngine();
        objectPool = new GameObjectPool(this);
        handler = new WeakHandler();
        noteRetrieverThread = new GameLoopThread(this);
    }

    /**
     * Needs leftChordView loaded and scaleX set, so it runs from initializeView after scaling. The
     * connector stroke is 21% of the chord bitmap height, and the score text grows with scaleX,
     * e.g. 55 px at scaleX 1.
     */
    private void initializePaints() {
        connectorPaint = new Paint();
        connectorPaint.setAntiAlias(false);
        connectorPaint.setDither(false);
        connectorPaint.setColor(Color.parseColor("#A26BFF"));
        connectorPaint.setStrokeWidth(leftChordView.getHeight() * 0.21f);

        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setStyle(Paint.Style.FILL);
        scorePaint.setTextAlign(Paint.Align.RIGHT);
        scorePaint.setTextSize(scaleX * 55);
        scorePaint.setColor(Color.WHITE);

        GameView.falseClickPaint = new Paint();
        falseClickPaint.setAntiAlias(false);
        falseClickPaint.setDither(false);
        falseClickPaint.setStyle(Paint.Style.STROKE);
        falseClickPaint.setStrokeWidth(3);
        falseClickPaint.setColor(Color.WHITE);
        falseClickPaint.setAlpha(180);
    }

    /**
     * Tween accessor registration is static in the tween library, so it applies to every instance.
     * ChordView reuses NoteViewAccessor, so chords and single notes animate the same properties.
     * Pool capacities of 30 are reserved up front.
     */
    private void initializeTweenEngine() {
        tweenManager = new TweenManager();
        tweenManager.ensureCapacity(30);
        tweenManager.resume();
        Tween.ensurePoolCapacity(30);
        Timeline.ensurePoolCapacity(30);
        Tween.registerAccessor(SongProgress.class, new ProgressAccessor());
        Tween.registerAccessor(NoteView.class, new NoteViewAccessor());
        Tween.registerAccessor(ChordView.class, new NoteViewAccessor());
        Tween.registerAccessor(FalseClickAnimationView.class, new FalseClickAnimationAccessor());
        Tween.registerAccessor(StarsAnimation.class, new StarsAnimationAccessor());
        Tween.registerAccessor(NoteShadowView.class, new NoteShadowViewAccessor());
    }


    /**
     * Runs on every surfaceChanged but sets up only while both stored sizes are still 0, so later
     * size changes keep the first layout. Order matters: the scale factors must exist before
     * bitmaps are scaled, and the bitmaps before noteOffset, paints, velocity and offset time are
     * derived from their sizes.
     */
    private void initializeView(int width, int height) {
        if (this.windowWidth == 0 && this.windowHeight == 0) {
            this.windowWidth = width;
            this.windowHeight = height;
            // With height 768 and linePosition 0.6 the target line is at 460.8 px.
            targetPosition = height * linePosition;
            // VALUES FROM RESOURCES
            TypedValue value = new TypedValue();
            Resources resources = getResources();
            if (resources != null) {
                resources.getValue(R.dimen.min_distance_between_chords_number, value, true);
                isTablet = resources.getBoolean(R.bool.isTablet);
            }

            if (!isPreviewMode && resources != null) {
                // The resource value is a divisor: a width of 1196 and a value of 6 give about 199
                // px. Preview mode, or missing resources, always uses 6.
                minDistanceBetweenChordNotes = this.windowWidth / value.getFloat();
            } else {
                minDistanceBetweenChordNotes = this.windowWidth / 6.0f;
            }

            // Scale factors relative to the reference screen size
            scaleX = (float) windowWidth / (float) ORIGINAL_WIDTH;
            // For a 1920x1080 surface: scaleX = 1920/1196 ≈ 1.605 and scaleY = 1080/768 ≈ 1.406.
            scaleY = (float) windowHeight / (float) ORIGINAL_HEIGHT;
            initializeAndScaleBitmaps(this.windowWidth, this.windowHeight);
            // Integer division: width 1196 and a 40 px note give 1156/88 = 13 px per slot.
            noteOffset = (this.windowWidth - singleNote.getWidth()) / NOTES_NUMBER;

            initializePaints();
            // The pool receives the view height plus one chord bitmap height.
            objectPool.setVelocity(windowHeight + leftChordView.getHeight());
            // Time for a note to reach the middle of a chord bitmap on the target line. With
            // target 460.8, chord height 60 (half is 30 by int division) and height 768:
            // 490.8/768*1200 ≈ 766 ms.
            offsetTime = (int) ((targetPosition + (middleChordView.getHeight() / 2)) / windowHeight * NOTES_TIME_MSEC);

            if (isTablet) {
                // For width 1196: padding = 239 and newMaxX = (int) 956.8 = 956.
                final int padding = (int) (windowWidth * TABLET_PADDING_PERCENTAGE);
                newMinX = padding;
                newMaxX = (int) (windowWidth - windowWidth * TABLET_PADDING_PERCENTAGE);
            }
        }

    }

    /**
     * Decodes the whole bitmap set only while bitmapsLoaded is false. RGB_565 stores 16 bits per
     * pixel, half the memory of ARGB_8888, with no alpha channel.
     */
    private void loadBitmaps() {
        if (!bitmapsLoaded) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            singleNote = BitmapFactory.decodeResource(getResources(), R.drawable.player_single_note, options);
            leftChord4View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_4_left_note, options);
            rightChord4View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_4_right_note, options);
            middleChord4View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_4_center_note, options);
            lastChord4View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_4_last_note, options);
            leftChord3View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_3_left_note, options);
            rightChord3View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_3_right_note, options);
            middleChord3View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_3_center_note, options);
            lastChord3View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_3_last_note, options);
            leftChord2View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_2_left_note, options);
            rightChord2View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_2_right_note, options);
            lastChord2View = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_2_last_note, options);
            chordBarView = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_bar, options);
            leftChordView = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_left_note, options);
            rightChordView = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_right_note, options);
            middleChordView = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_center_note, options);
            lastChordView = BitmapFactory.decodeResource(getResources(), R.drawable.player_chord_last_note, options);
            starView = BitmapFactory.decodeResource(getResources(), R.drawable.star, options);
            pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_pause, options);

            // A failed decode is only logged to Crashlytics, not thrown; the later size math
            // dereferences these bitmaps.
            if (singleNote == null || leftChordView == null || rightChordView == null || middleChordView == null) {
                FirebaseCrashlytics.getInstance()
                                   .log("bitmaps were not loaded");
            }
        }
    }

    /**
     * Recycles every shared bitmap and nulls the field. Because the fields are static, this
     * affects every GameView instance; the next initializeAndScaleBitmaps reloads them.
     */
    private void recycleImages() {
        if (singleNote != null) {
            singleNote.recycle();
            singleNote = null;
        }
        if (leftChord4View != null) {
            leftChord4View.recycle();
            leftChord4View = null;
        }
        if (middleChord4View != null) {
            middleChord4View.recycle();
            middleChord4View = null;
        }
        if (rightChord4View != null) {
            rightChord4View.recycle();
            rightChord4View = null;
        }
        if (lastChord4View != null) {
            lastChord4View.recycle();
            lastChord4View = null;
        }
        if (leftChord3View != null) {
            leftChord3View.recycle();
            leftChord3View = null;
        }
        if (middleChord3View != null) {
            middleChord3View.recycle();
            middleChord3View = null;
        }
        if (rightChord3View != null) {
            rightChord3View.recycle();
            rightChord3View = null;
        }
        if (lastChord3View != null) {
            lastChord3View.recycle();
            lastChord3View = null;
        }
        if (leftChord2View != null) {
            leftChord2View.recycle();
            leftChord2View = null;
        }
        if (rightChord2View != null) {
            rightChord2View.recycle();
            rightChord2View = null;
        }
        if (lastChord2View != null) {
            lastChord2View.recycle();
            lastChord2View = null;
        }
        if (chordBarView != null) {
            chordBarView.recycle();
            chordBarView = null;
        }
        if (leftChordView != null) {
            leftChordView.recycle();
            leftChordView = null;
        }
        if (middleChordView != null) {
            middleChordView.recycle();
            middleChordView = null;
        }
        if (rightChordView != null) {
            rightChordView.recycle();
            rightChordView = null;
        }
        if (lastChordView != null) {
            lastChordView.recycle();
            lastChordView = null;
        }
        if (starView != null) {
            starView.recycle();
            starView = null;
        }
        if (pauseBitmap != null) {
            pauseBitmap.recycle();
            pauseBitmap = null;
        }
    }

    /**
     * Tear-down order: drop the handler so touches no longer post delayed tasks, clear the lines
     * animation, freeze tweens, flag the retriever thread to stop, then free the bitmaps.
     */
    public void cleanupGameView() {
        handler = null;
        if (linesAnimation != null) {
            linesAnimation.clearView();
        }
        tweenManager.pause();
        noteRetrieverThread.running = false;
        recycleImages();
    }

    /**
     * Called by the render thread. The canvas is cleared to transparent every frame because the
     * surface is an overlay and nothing else erases the last frame. The game layers are drawn only
     * while started and unpaused. The FPS window is counted even when the canvas is null.
     */
    public void doDraw(final Canvas canvas) {
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, clearMode);
            if (isGameStarted && !isPaused) {
                if(linesAnimation!=null) {
                    linesAnimation.doDraw(canvas, fpsDelta);
                }
                // The holder lock keeps touch handling and note retrieval from changing the pool
                // while it is drawn.
                synchronized (holder) {

                    //draw falling notes
                    objectPool.onDrawObjects(canvas, singleNote);
                }
                // Draw the HUD unless in preview mode
                if (!isPreviewMode) {
                    pause.draw(canvas);
                    scoreView.draw(canvas);
                    songProgressView.draw(canvas, this);
                }
            }
        }
        // Calculate the FPS
        now = System.currentTimeMillis();
        framesCount++;
        // Once more than a second has passed, the frames counted become the new average and the
        // count restarts.
        if (now - framesTimer > 1000) {
            framesTimer = now;
            framesCountAvg = framesCount;
            framesCount = 0;
        }
    }

    /**
     * Maps a MIDI note value to an x pixel: one slot per step above 20. With noteOffset 13, note
     * 60 gives (60-20)*13 = 520. On tablets the phone x is rescaled into the padded range: for
     * width 1196, 520/1196 ≈ 0.4348, and 0.4348*(956-239)+239 ≈ 550.
     */
    @Override
    public int getCoordinateByNoteValue(final int note) {
        int xCoordinate = (note - 20) * noteOffset;

        if (isTablet) {
            float percentage = (xCoordinate * 1f) / windowWidth;
            xCoordinate = (int) (percentage * (newMaxX - newMinX) + newMinX);
        }

        return xCoordinate;
    }

    @Override
    public DifficultyLevel getDifficultyLevel() {
        return level;
    }

    @Override
    public int getGameViewHeight() {
        return windowHeight;
    }

    @Override
    public int getGameViewWidth() {
        return windowWidth;
    }

    @Override
    public int getMaxLimit() {
        return newMaxX;
    }

    @Override
    public float getMinLengthBetweenNotesInChord() {
        return minDistanceBetweenChordNotes;
    }

    @Override
    public int getMinLimit() {
        return newMinX;
    }

    @Override
    public GameObjectPool getObjectPool() {
        return objectPool;
    }

    /**
     * Played time in whole milliseconds.
     */
    public int getPlayedTime() {
        return (int) deltaSinceBeginning;
    }

    public ScoreView.PlayScore getScore() {
        // Played time is passed in whole seconds, e.g. 95400 ms becomes 95.
        return scoreView.getScore((int) (deltaSinceBeginning / 1000));
    }

    @Override
    public ScoreView getScoreView() {
        return scoreView;
    }

    @Override
    public float getTargetPosition() {
        return targetPosition;
    }

    @Override
    public TweenManager getTweenManager() {
        return tweenManager;
    }


    public boolean isGameStarted() {
        return isGameStarted;
    }

    @Override
    public boolean isTablet() {
        return isTablet;
    }

    /**
     * Does nothing before the tween engine exists. The progress tween is killed rather than
     * paused, so it is gone after a resume. Clicks stay blocked until something re-enables them.
     */
    public void onPauseGame() {
        if (tweenManager != null) {
            synchronized (holder) {
                tweenManager.pause();
                tweenManager.killTarget(songProgressView);
                isPaused = true;
                isClickable = false;
            }
        }
    }

    /**
     * Unpauses but keeps clicks off; a GameViewTask is posted 1.5 s later. Until clicks are
     * allowed again, onUpdateNotes does not advance the played time or the main tweens.
     */
    public void onResumeGame() {
        isClickable = false;
        isPaused = false;
        handler.postDelayed(new GameViewTask(this, 0), 1500);
    }

    /**
     * Takes effect only while the game has not started; restart clears the flag. A Java Thread can
     * be started only once, so restart makes a fresh GameLoopThread before the next start. The
     * length is in milliseconds: 90000 makes the progress bar tween to the full width in 90 s. A
     * length of 0 gets no progress tween.
     */
    public void onSetGameStarted(final float wholeSongLength, final MidiSong midiSong) {
        if (!isGameStarted) {
            this.midiSong = midiSong;
            isGameStarted = true;
            isClickable = true;
            songLength = wholeSongLength;
            deltaSinceBeginning = 0f;
            noteRetrieverThread.running = true;
            noteRetrieverThread.start();
            if (wholeSongLength != 0) {
                // start the progress bar animation
                Tween tween = Tween.to(songProgressView, 1, wholeSongLength / 1000f)
                        .target(windowWidth)
                        .setCallback(onProgressFinished);
                tween.start(tweenManager);
            }
        }
    }

    public void onSetGameViewEventsInterface(GameViewEventsInterface gameViewEventsInterface) {
        this.gameViewEventsInterface = gameViewEventsInterface;
    }

    /**
     * Tutorial animations get their own manager, which onUpdateNotes advances even while the main
     * game time is held.
     */
    public void onSetIsPlayerInTutorialMode(boolean isTutorialMode) {
        this.isTutorialMode = isTutorialMode;
        tutorialTweenManager = new TweenManager();
        tutorialTweenManager.ensureCapacity(30);
        tutorialTweenManager.resume();
    }

    public void onSetIsPreviewMode(boolean isPreviewMode) {
        this.isPreviewMode = isPreviewMode;
    }

    public void onSetLevel(final DifficultyLevel level) {
        this.level = level;
    }

    public void onSetLinesAnimation(LinesAnimationView lines) {
        linesAnimation = lines;
    }

    /**
     * Touches are consumed and ignored while paused, not started or not clickable; preview mode
     * hands them to the default handler. A down touch either pauses, hits a note, or shows a
     * false-click ring; other actions only update the drag tracking.
     */
    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        if (isPaused || !isGameStarted || !isClickable) {
            return true;
        }

        // used for preview mode
        if (isPreviewMode) {
            return super.onTouchEvent(touchEvent);
        }

        final int index = touchEvent.getActionIndex();
        switch (touchEvent.getActionMasked()) {
            case (MotionEvent.ACTION_DOWN):
            case (MotionEvent.ACTION_POINTER_DOWN):

                lastTouchEvent = touchEvent.getX(index);

                // The pause button is checked before notes, so a note under it cannot be hit.
                if (pause.wasHit(touchEvent.getX(index), touchEvent.getY(index))) {
                    gameViewEventsInterface.onPause();
                    return true;
                }
                NoteViewInterface noteViewToRemove;
                synchronized (holder) {
                    // The pool decides what was hit at this point and may mark the note dead; a
                    // returned view that is not dead is left on screen but still gets the hit
                    // effects below.
                    noteViewToRemove = objectPool.hitObject(gameViewEventsInterface, touchEvent.getX(index),
                            touchEvent.getY(index));
                }
                if (noteViewToRemove != null) {
                    if (noteViewToRemove.isDead()) {
                        synchronized (holder) {
                            int pointerCount = touchEvent.getPointerCount();
                            int notesCount = noteViewToRemove.getInitialNoteNumbers();
                            // Score is given only when the fingers on screen do not outnumber the
                            // notes: a 3-note chord with 2 fingers gives -1 and scores, while 4
                            // fingers give 1 and score nothing.
                            int fingerCount = pointerCount - notesCount;
                            if (fingerCount <= 0) {
                                int score = noteViewToRemove.getAmountOfAwardedCoins();
                                // The reward is doubled when the note is within 10% of the view
                                // height from the target line, e.g. within 76.8 px on a 768 px
                                // view.
                                boolean withinTimeThreshold = Math.abs(getTargetPosition() - noteViewToRemove.getY()) < getGameViewHeight() * 0.1;
                                if (withinTimeThreshold) {
                                    score = score * 2;
                                }
                                scoreView.addScore(score);
                            }
                            handleTutorialClick(noteViewToRemove);
                            // The note's running tweens are killed before the view goes back to
                            // the pool, so its fall callback cannot fire for a reused object.
                            tweenManager.killTarget(noteViewToRemove);
                            objectPool.freeNoteView(noteViewToRemove);
                        }
                    }

                    // Once the song track is no longer active, each later hit outside the tutorial
                    // posts a GameViewTask one second later.
                    if (!midiSong.isTrackActive() && !isTutorialMode && handler != null) {
                        handler.postDelayed(new GameViewTask(this, 1), 1000);
                    }
                    NoteShadowView shadow = objectPool.getSingleNoteShadow();
                    if (shadow != null) {
                        shadow.initializeShadow(this, touchEvent.getX(index), touchEvent.getY(index));
                    }
                    StarsAnimation animation = objectPool.getStarAnimation();
                    animation.initializeAnimation(touchEvent.getX(index), touchEvent.getY(index));

                    synchronized (holder) {
                        // In the tutorial the effects run on the tutorial manager, so they keep
                        // animating while the tutorial holds the main clock.
                        if (isTutorialMode) {
                            if (shadow != null) {
                                shadow.makeAnimation(tutorialTweenManager, onNoteShadowFinished,
                                        screenDensity);
                            }
                            animation.makeAnimation(tutorialTweenManager, onStarsAnimationFinished);
                        } else {
                            if (shadow != null) {
                                shadow.makeAnimation(tweenManager, onNoteShadowFinished,
                                        screenDensity);
                            }
                            animation.makeAnimation(tweenManager, onStarsAnimationFinished);
                        }
                    }
                    lastHandledTouchEvent = System.currentTimeMillis();
                    return true;
                } else {
                    synchronized (holder) {
                        float xPosition = touchEvent.getX(index);
                        // The pool may have no false-click view free; the miss is then consumed
                        // with no effect.
                        FalseClickAnimationView falseClick = objectPool.getFalseClickView();
                        if (falseClick != null) {
                            falseClick.initializeView(scaleX * 30, touchEvent.getX(index), touchEvent.getY(index));
                            if (isTutorialMode) {
                                // The ring grows from 30 to 50 times scaleX over 0.3 s, linearly.
                                Tween.to(falseClick, 1, 300 / 1000f).target(scaleX * 50).ease(Linear.INOUT)
                                        .start(tutorialTweenManager).setUserData(falseClick).setCallback(onFalseClickFinished);
                            } else {
                                Tween.to(falseClick, 1, 300 / 1000f).target(scaleX * 50).ease(Linear.INOUT)
                                        .start(tweenManager).setUserData(falseClick).setCallback(onFalseClickFinished);
                            }
                            return true;
                        }
                    }
                    return true;
                }
            case MotionEvent.ACTION_MOVE:
                // Only tracks the last finger position, throttled by time and note distance

                long currentTime = System.currentTimeMillis();

                // Moves within 150 ms of the last note hit are ignored.
                if (Math.abs(lastHandledTouchEvent - currentTime) < 150) return true;

                float currentX = touchEvent.getX(index);

                // Moves smaller than one note slot are ignored; otherwise only the new x is
                // stored.
                if (Math.abs(lastTouchEvent - currentX) < noteOffset) return true;

                lastTouchEvent = currentX;
                return true;
            default:
                return true;
        }
    }

    /**
     * Called each loop with the elapsed milliseconds. The played time and main tweens advance only
     * while started, unpaused, clickable and not held by the tutorial. The tutorial manager ticks
     * in tutorial mode regardless.
     */
    public void onUpdateNotes(final float deltaTime) {
        if (framesCountAvg != 0) {
            // Both operands are ints, so 60 fps gives 16 ms, not 16.67, and tweens step by 0.016
            // s.
            fpsDelta = 1000 / framesCountAvg; // calculate the time BETWEEN frames
        }
        if (isGameStarted && !isPaused && !isTutorialPaused && isClickable) {
            deltaSinceBeginning += deltaTime;
            synchronized (holder) {
                // Advance all running tweens
                if (null != tweenManager) {
                    tweenManager.update(fpsDelta / 1000f);
                }
            }
        }

        if (isTutorialMode) {
            synchronized (holder) {
                if (null != tutorialTweenManager) {
                    tutorialTweenManager.update(fpsDelta / 1000f);
                }
            }
        }
    }

    private void handleTutorialClick(NoteViewInterface noteViewToRemove) {
        if (isTutorialPaused) {
           if  (level != DifficultyLevel.BEGINNER) {
               isTutorialPaused = false;
               return;
           }
           if (Math.abs(noteViewToRemove.getY() - (windowHeight * linePosition + middleChordView.getHeight())) < middleChordView.getHeight() / 2) {
               isTutorialPaused = false; // Pause resumes with the click
           }
        }
    }

    @Override
    public void pauseTutorial(boolean isPause) {
        isTutorialPaused = isPause;
    }

    /**
     * Returns to the not-started state so onSetGameStarted can run again, and leaves preview mode.
     * All reset steps share one try block: any throwable is printed, the remaining steps are
     * skipped, and the caller sees no error.
     */
    public void restart() {
        deltaSinceBeginning = 0;
        isGameStarted = false;
        isPaused = false;
        isPreviewMode = false;
        isTutorialPaused = false;
        try {
            tweenManager.killAll();
            songProgressView.setProgress(0);
            objectPool.resetObjectPool();
            scoreView.reset();
            midiSong.reset();
            // The old thread is told to stop and replaced, because a finished Thread cannot be
            // started again.
            noteRetrieverThread.running = false;
            noteRetrieverThread = new GameLoopThread(this);
            tweenManager.resume();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        initializeView(width, height);
        Log.i(TAG, "Surface changed");
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Only one render thread runs per surface lifetime; a surface re-created while the thread
        // still exists reuses it.
        if (thread == null) {
            Log.i(TAG, "Surface created, creating new thread");
            thread = new SurfaceRunThread(this);
            thread.setRunning(true);
            thread.start();
        } else {
            Log.i(TAG, "Surface created");
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // Stops the render thread and waits for it to finish before the surface goes away, so it
        // never draws on a released surface. An interrupted join is retried, and the game is
        // paused afterwards.
        boolean retry = true;
        if (thread != null) {
            Log.i(TAG, "Surface destroyed, releasing a thread");
            thread.setRunning(false);
            while (retry) {
                try {

                    thread.join();
                    retry = false;
                } catch (InterruptedException e) {
                }
            }
            thread = null;
        } else {
            Log.i(TAG, "Surface destroyed");
        }
        onPauseGame();
    }

    // Static accessors to the view's private state
    public static WeakHandler getHandler(GameView view) {
        return view.handler;
    }

    public static boolean isGamePaused(GameView view) {
        return view.isPaused;
    }

    public static boolean isInPreviewMode(GameView view) {
        return view.isPreviewMode;
    }

    public static float getSongLength(GameView view) {
        return view.songLength;
    }

    public static void enableClicks(GameView view) {
        view.isClickable = true;
    }

    public static float getNotesTimeSec() {
        return NOTES_TIME_SEC;
    }

    /**
     * One step of the note retriever thread: the user notes whose time has come by the time played
     * so far enter at the top, a lone note as a note and notes within 50 ms of it as one chord, and
     * fall the whole view height in the notes travel time.
     */
    public static void retrieveNotes(GameView view) {
        // Skipped while paused, not started, without a song, or without the tween engine.
        if (view.isPaused || !view.isGameStarted || view.midiSong == null || view.tweenManager == null) {
            return;
        }
        synchronized (view.holder) {
            // Asks the song for the user notes due by the played time, with 50 ms as the chord
            // grouping window.
            ArrayList<NoteOn> notes = view.midiSong.getNextUserEventsUpTimeWithPossibleChord(view.deltaSinceBeginning, 50);
            NoteViewInterface noteView = null;
            if (notes.size() == 1) {
                NoteView note = view.objectPool.getNoteView();
                if (note != null) {
                    // A single note starts one bitmap height above the top edge, so it slides in
                    // from off screen.
                    note.initializeNote(view.getCoordinateByNoteValue(notes.get(0).getNoteValue()), -singleNote.getHeight(), notes.get(0));
                    noteView = note;
                }
            } else if (notes.size() > 1) {
                ChordView chord = view.objectPool.getChordView();
                if (chord != null) {
                    chord.initializeChord(view, notes.toArray(new NoteOn[0]));
                    noteView = chord;
                }
            }
            if (noteView != null) {
                // Every new note or chord falls to the bottom edge over the note travel time at a
                // constant speed; the finish callback receives the view as user data.
                Tween.to(noteView, NoteViewAccessor.POSITION_Y, NOTES_TIME_SEC).target(view.windowHeight).ease(Linear.INOUT)
                        .setUserData(noteView).setCallback(view.onNotesAnimationFinished).start(view.tweenManager);
            }
        }
    }

}
