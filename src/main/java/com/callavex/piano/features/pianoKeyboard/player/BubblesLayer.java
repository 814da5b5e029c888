/*
 * Draws the scrolling note bubbles of the piano player and reacts to song-roller and keyboard
 * events. Each timeline key with user notes can become a pooled ChordView, stored in chordViewMap
 * under that key, whose vertical point is the key scaled by bubblesSpaceFactor. Key presses are
 * checked through the song roller; a matched note plays a pop and, when the bubble is close
 * enough, burst animations on the effects layer, and dims keys on both keyboards. Roller callbacks
 * are forwarded as NoteEventTask runnables to the render thread, while a repeating BubblesFadeTask
 * runs on the game scheduler from construction until dispose.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import app.zalmelor.BubblesFadeTask;
import app.zalmelor.LogWriteTask;
import app.zalmelor.LoopbackNoteReleaseTask;
import app.zalmelor.NoteEventTask;
import app.zalmelor.ScoreEndTask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.pianoKeyboard.KeysWindowChangeListener;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardGameAssets;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;
import com.callavex.piano.features.pianoKeyboard.PlayedNoteListener;
import com.callavex.piano.features.pianoKeyboard.SliderPositionListener;
import com.callavex.piano.features.utils.GdxUtils;
import com.callavex.piano.features.utils.MoveToYAction;
import com.callavex.piano.features.utils.NotesTimedStore;
import com.callavex.piano.features.utils.NotesTimeline;
import com.leff.midi.event.NoteOn;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This is the layer that renders all the "bubbles" (the rectangles the user needs to hit)
 */
public class BubblesLayer extends Group implements SliderPositionListener, PlayedNoteListener, KeysWindowChangeListener, SongRollListener, Disposable {

    public static final String TAG = BubblesLayer.class.getSimpleName();
    private float bubblesSpaceFactor = 0.5f;
    private PianoKeyboardPlayerScreen screen;
    private PianoKeyboardPlayGame game;
    private Long songLength;
    private NotesTimeline notesTimeline;
    private long lastUpNextPosition = 0L;
    private Pool<ChordView> chordViewsPool;
    private Pool<BurstAnimation> burstAnimationPool;
    private Pool<BurstLineAnimation> burstLineAnimationPool;
    private Pool<PopAnimation> popAnimationPool;
    private Pool<MoveToYAction> moveToYActionPool;
    /**
     * Keyed by the raw timeline position of each chord, so notePressed can find the bubble from a
     * NoteOn's note position.
     */
    private Map<Long, ChordView> chordViewMap = new HashMap<Long, ChordView>();
    private NoteOn lastPlayedNote = null;
    // number of the last played note
    private int lastPlayedNoteNumber = 0;
    private Label markerLabel;
    private SecureRandom random = new SecureRandom();

    /**
     * Earliest timeline key whose store has at least one user note; pressing a note at exactly
     * this position tells the screen the first note was hit.
     */
    private Long firstPointInTime;
    /**
     * Kept so dispose can cancel the repeating task started in the constructor.
     */
    private ScheduledFuture<?> updateScheduler;



    public BubblesLayer(PianoKeyboardPlayerScreen screen, Long songLength, NotesTimeline notesTimeline) {
        super();
        this.screen = screen;
        this.game = screen.getGame();
        this.songLength = songLength;
        this.notesTimeline = notesTimeline;
        // Turns timeline milliseconds into vertical distance; on a 1920x1080 screen the factor is
        // 1 - 1080/1920 = 0.4375, so a chord at 2000 ms sits 875 units up the timeline.
        bubblesSpaceFactor = 1.0f - (float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth();

        // Pools.get returns a shared pool per class, capped here at the given maximum of free
        // objects.
        chordViewsPool = Pools.get(ChordView.class, 50);
        burstAnimationPool = Pools.get(BurstAnimation.class, 6);
        burstLineAnimationPool = Pools.get(BurstLineAnimation.class, 6);
        popAnimationPool = Pools.get(PopAnimation.class, 6);
        moveToYActionPool = Pools.get(MoveToYAction.class, 20);

        float innerWidth = screen.getMainKeyboard().getInnerWidth();
        setBounds(0, 0, innerWidth, Gdx.graphics.getHeight() - 1);
        // skip to the first point in time that has user notes
        firstPointInTime = notesTimeline.firstKey();
        Map.Entry<Long, NotesTimedStore> first = notesTimeline.firstEntry();
        // Starts from the first entry and steps with higherEntry until an entry holding user notes
        // is found, updating firstPointInTime along the way.
        while(first.getValue().getUserNotes().isEmpty()) {
            first = notesTimeline.higherEntry(firstPointInTime);
            firstPointInTime = first.getKey();
        }

        // Runs BubblesFadeTask in mode 1 immediately and then two seconds after each run finishes,
        // off the render thread.
        updateScheduler = game.getScheduler().scheduleWithFixedDelay(new BubblesFadeTask(this, 1), 0, 2, TimeUnit.SECONDS);


    }

    // accessors used by the task classes
    public static Pool accessBurstAnimationPool(BubblesLayer layer) {
        return layer.burstAnimationPool;
    }

    public static Pool accessBurstLineAnimationPool(BubblesLayer layer) {
        return layer.burstLineAnimationPool;
    }

    public static Map accessChordViewMap(BubblesLayer layer) {
        return layer.chordViewMap;
    }

    public static Long accessFirstPointInTime(BubblesLayer layer) {
        return layer.firstPointInTime;
    }

    public static PianoKeyboardPlayGame accessGame(BubblesLayer layer) {
        return layer.game;
    }

    public static Label accessMarkerLabel(BubblesLayer layer) {
        return layer.markerLabel;
    }

    public static Pool accessPopAnimationPool(BubblesLayer layer) {
        return layer.popAnimationPool;
    }

    public static PianoKeyboardPlayerScreen accessScreen(BubblesLayer layer) {
        return layer.screen;
    }

    /**
     * Fixed lookahead for the task classes: at most two timeline keys, each no more than 150 ms
     * ahead of the current song position.
     */
    public static List accessNextNotes(BubblesLayer layer) {
        return layer.getNextNotes(2, 150L);
    }

    /**
     * Fixed preload window of five seconds ahead of the current song position.
     */
    public static void accessLoadNextNotes(BubblesLayer layer) {
        layer.loadNextNotes(5);
    }

    public static Actor accessNoteActor(BubblesLayer layer, Long key, List list) {
        return layer.noteActor(key, list);
    }

    /**
     * Fades every actor on the text layer out over a quarter second while sliding it down by one
     * percent of the screen height.
     */
    private void clearLabels() {
        for(Actor actor: screen.getTextLayer().getChildren()) {
            actor.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.25f), Actions.moveBy(0, -Gdx.graphics.getHeight() * 0.01f, 0.25f, Interpolation.fade))));
        }
    }

    /**
     * Creates and adds a bubble for every timeline entry with user notes at once; the notes are
     * copied into a new list before being handed to the view.
     */
    private void createNoteBubbles() {

        for(Map.Entry<Long, NotesTimedStore> entry: notesTimeline.entrySet()) {
            if(!entry.getValue().getUserNotes().isEmpty()) {
                addActor(noteActor(entry.getKey(), new ArrayList<NoteOn>(entry.getValue().getUserNotes())));
            }
        }

    }

    public float getBubblesSpaceFactor() {
        return bubblesSpaceFactor;
    }

    /**
     * Walks forward key by key from the roller position and stops at the first key further than
     * minInterval ms away. With position 1000, count 2, minInterval 150 and keys 1100 and 1200,
     * 1100 is taken (100 ms) and 1200 ends the walk (200 ms), so one note is returned.
     */
    private List<NoteOn> getNextNotes(int count, long minInterval) {

        List<NoteOn> result = new ArrayList<NoteOn>();
        long value = screen.getSongRoller().getCurrentPosition();
        for(int i = 0; i < count;i++) {
            Long key = notesTimeline.higherKey(value);
            if(key == null) {
                break;
            }
            long interval = key - screen.getSongRoller().getCurrentPosition();
            if(interval > minInterval) {
                break;
            }
            NotesTimedStore entry = notesTimeline.get(key);
            // Only single-note entries contribute; chords are skipped but still advance the walk.
            if(entry != null && entry.getUserNotes().size() == 1) {
                result.addAll(entry.getUserNotes());
            }
            value = key;
        }
        return result;
    }

    /**
     * Collects the user notes of every key until the summed gaps reach the given seconds; with
     * position 0, one second and keys 400, 900 and 1300, all three are collected because the key
     * that crosses 1000 ms is still included before the loop exits.
     */
    private List<NoteOn> getNextNotesSeconds(int seconds) {

        List<NoteOn> result = new ArrayList<NoteOn>();
        long value = screen.getSongRoller().getCurrentPosition();
        long time = 0;
        while(time < TimeUnit.SECONDS.toMillis(seconds)) {
            Long key = notesTimeline.higherKey(value);
            if(key == null) {
                // No later key exists, so the time is forced to the limit to end the loop.
                time = TimeUnit.SECONDS.toMillis(seconds);
            } else {
                NotesTimedStore entry = notesTimeline.get(key);
                if(entry != null && !entry.getUserNotes().isEmpty()) {
                    result.addAll(entry.getUserNotes());
                }
                time += (key - value);
                value = key;
            }
        }
        return result;
    }


    /**
     * Uses the same forward walk as getNextNotesSeconds, but instead of collecting notes it posts
     * a LogWriteTask to the render thread for each key with user notes that has no bubble in
     * chordViewMap yet.
     */
    private void loadNextNotes(int seconds) {
        long value = screen.getSongRoller().getCurrentPosition();
        long time = 0;
        while(time < TimeUnit.SECONDS.toMillis(seconds)) {
            Long key = notesTimeline.higherKey(value);
            if(key == null) {
                time = TimeUnit.SECONDS.toMillis(seconds);
            } else {
                NotesTimedStore entry = notesTimeline.get(key);
                if(entry != null && !entry.getUserNotes().isEmpty() && !chordViewMap.containsKey(key)) {
                    // load note
                    Gdx.app.log(TAG, "Preloading notes ...");
                    Gdx.app.postRunnable(new LogWriteTask(this, 0,key, entry));
                }
                time += (key - value);
                value = key;
            }
        }
    }



    /**
     * Obtains a pooled ChordView, initialises it with its scaled timeline point and notes, and
     * registers it in chordViewMap; adding it to the group is left to the caller.
     */
    private Actor noteActor(Long key, List<NoteOn> value) {

        ChordView result = chordViewsPool.obtain();

        result.init(game, screen, this, key * bubblesSpaceFactor, value);

        result.setName("ChordView");
        // Parks the new bubble at one and a half screen heights, above the visible area, until its
        // position is updated.
        result.setY(Gdx.graphics.getHeight() * 1.5f);
        chordViewMap.put(key, result);
        return result;
    }

    /**
     * Sizes the bubble to the current key width and places it relative to song progress; any
     * exception is printed and swallowed so one bad child does not stop the caller.
     */
    private void updateChild(ChordView child) {
        try {
            float mainKeyboardHeight = screen.getMainKeyboard().getDimensions().getHeight();
            float navigationKeyBoardHeight = screen.getNavigationKeyboard().getHeight();

            child.setHeight(screen.getMainKeyboard().getKeyWidth() * 0.65f);
            child.setWidth(screen.getMainKeyboard().getKeyWidth());

            // The bubble centre sits on top of both keyboards when its point equals the song
            // progress; with point 875, progress 500, keyboard heights 200 and 50 and bubble
            // height 40, y = 875 - 500 + 250 - 20 = 605.
            float y = child.getPointInTimeline() - game.getSongProgress() + mainKeyboardHeight + navigationKeyBoardHeight - child.getHeight() / 2;
            // The bubble is only shown and moved once it reaches the screen height; above that it
            // keeps its earlier position and visibility.
            if(y <= Gdx.graphics.getHeight()) {

                child.setVisible(true);
                child.setY(y);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void update() {
    }


    /**
     * Shows a reaction message in the shared marker label, localised to the current UI language,
     * and optionally schedules a BubblesFadeTask after delayMillis.
     */
    public Actor label(String text, long delayMillis) {

        clearLabels();

        // The text argument is a key into the reactions asset; an unknown key gives an empty
        // localisation map.
        Map reactionMap = (Map) game.getAssets().getReactions().get(text);

        Map<String, String> localizedText;

        if(reactionMap != null) {
            localizedText = (Map<String, String>) reactionMap.get("localizedText");
        } else {
            localizedText = new HashMap<String, String>();
        }

        String l = GalmefenSettings.getInstance().getCurrentUiLanguage();
        String actualLang = GalmefenSettings.getInstance().getCurrentUiLanguage();
        // Lookup and font language are kept apart: Hebrew is looked up under "iw" but rendered as
        // "he", and Chinese is looked up under "zh-Hans" while the font uses the setting as read.
        if(l.equalsIgnoreCase("he")) {
            l = "iw"; // legacy ISO code for Hebrew
            actualLang = "he";
        } else if(l.equalsIgnoreCase("zh")) {
            l = "zh-Hans";
        }

        // English entries use the "default" key. If no reaction matches, the map is empty, key
        // becomes null, and the Russian branch below is skipped.
        String key = localizedText.get(l.equals("en") ? "default" : l);

        String labelText = ""+game.getAssets().getStringForLang(key, actualLang);

        // RU specific: look up the lower-cased key
        if(l.equalsIgnoreCase("ru") && key != null) {
            labelText = ""+game.getAssets().getStringForLang(key.toLowerCase(), actualLang);
        }

        // The label is created once and reused; later calls only replace its text, so the font
        // built on first creation is kept.
        if(markerLabel == null) {
            markerLabel = new Label(labelText, new Label.LabelStyle(game.getAssets().createBitmapFont(labelText, actualLang, PianoKeyboardGameAssets.adjustedHeight(5), "regular", Color.WHITE), Color.WHITE));
            screen.getTextLayer().addActor(markerLabel);
            // Starts fully transparent so the fade-in below is visible on first use.
            markerLabel.addAction(Actions.fadeOut(0));
            markerLabel.setAlignment(Align.center);
        } else {
            markerLabel.setText(labelText);
        }
        markerLabel.layout();
        // Layout runs first so getWidth reflects the new text, letting the label be centred
        // horizontally at 70 percent of the screen height.
        markerLabel.setPosition(Gdx.graphics.getWidth() / 2.0f - markerLabel.getWidth() / 2, (float)Gdx.graphics.getHeight() * 0.7f);
        markerLabel.addAction(Actions.parallel(Actions.fadeIn(0.25f), Actions.moveBy(0, -Gdx.graphics.getHeight() * 0.01f, 0.25f, Interpolation.fade)));

        // A zero or negative delay leaves the label on screen until something else clears it.
        if(delayMillis > 0) {
            game.runLaterInUIThread(delayMillis, new BubblesFadeTask(this, 0));
        }

        return markerLabel;
    }


    /**
     * Any exception thrown while children and their actions run this frame is discarded, so the
     * frame carries on.
     */
    @Override
    public void act(float delta) {
        try {
            super.act(delta);
        } catch(Exception exc) {
        }
    }



    public Map<Long, ChordView> getChordViewMap() {
        return chordViewMap;
    }

    public void setChordViewMap(Map<Long, ChordView> chordViewMap) {
        this.chordViewMap = chordViewMap;
    }

    public void setBubblesSpaceFactor(float bubblesSpaceFactor) {
        this.bubblesSpaceFactor = bubblesSpaceFactor;
    }

    /**
     * Asks the song roller to play the pressed key; a non-null NoteOn is the expected note it
     * matched, a null means the press matched nothing.
     */
    @Override
    public void notePressed(final int value) {
        NoteOn noteOn = screen.getSongRoller().playUserPressedNote(value);

        if(noteOn != null) {
            if(noteOn.getNotePosition() == firstPointInTime.longValue()) {
                screen.firstNotePressed();
            }

            ChordView chordView = chordViewMap.get(noteOn.getNotePosition());
            if(chordView != null) {
                chordView.notePressed(noteOn.getNoteValue());
                // Bursts only when the pressed key is within one semitone of the expected note and
                // the bubble is less than bubblesSpaceFactor * 450 timeline units above the
                // current progress; with factor 0.4375 that limit is about 196.9.
                if(Math.abs(noteOn.getNoteValue() - value) < 2 && chordView.getPointInTimeline() - game.getSongProgress() < (bubblesSpaceFactor * 450)) {
                    //burst initial sharp
                    BurstAnimation burstAnimation = burstAnimationPool.obtain();
                    burstAnimation.init(game, GdxUtils.isSharpNote(value), screen.getMainKeyboard().getKeyWidth(), new ScoreEndTask(0, this, burstAnimation));
                    Gdx.app.log(TAG, "burst at " + chordView.getX(noteOn.getNoteValue()));
                    burstAnimation.setX(chordView.getX(noteOn.getNoteValue()) + screen.getMainKeyboard().getKeyWidth() / 4);
                    float navigationKeyboardHeight = screen.getNavigationKeyboard().getHeight();
                    float mainKeyboardHeight = screen.getMainKeyboard().getHeight();
                    burstAnimation.setY(mainKeyboardHeight + navigationKeyboardHeight);
                    screen.getEffectsLayer().addActor(burstAnimation);
                    burstAnimation.play();
                    //animation burst line
                    BurstLineAnimation burstLineAnimation = burstLineAnimationPool.obtain();
                    burstLineAnimation.init(game, GdxUtils.isSharpNote(value), screen.getMainKeyboard().getKeyWidth(), new ScoreEndTask(1, this, burstLineAnimation));
                    Gdx.app.log(TAG, "burst at " + chordView.getX());
                    burstLineAnimation.setX(chordView.getX(noteOn.getNoteValue()));
                    float lineNavigationKeyboardHeight = screen.getNavigationKeyboard().getHeight();
                    float lineMainKeyboardHeight = screen.getMainKeyboard().getHeight();
                    burstLineAnimation.setY(lineMainKeyboardHeight + lineNavigationKeyboardHeight);
                    screen.getEffectsLayer().addActor(burstLineAnimation);
                    burstLineAnimation.play();

                }

                // The pop plays for every matched note with a bubble, regardless of distance, and
                // is placed on the bubble itself rather than at the keyboard edge.
                PopAnimation popAnimation = popAnimationPool.obtain();
                popAnimation.init(game, GdxUtils.isSharpNote(value), screen.getMainKeyboard().getKeyWidth(), new ScoreEndTask(2, this, popAnimation));
                Gdx.app.log(TAG, "burst at " + chordView.getX());
                popAnimation.setX(chordView.getX(noteOn.getNoteValue()) + screen.getMainKeyboard().getKeyWidth() / 5);
                popAnimation.setY(chordView.getY() + chordView.getHeight() / 5);
                screen.getEffectsLayer().addActor(popAnimation);
                popAnimation.play();

            }


            // A matched press clears the raw note number to -1; an unmatched press stores the raw
            // value and clears the NoteOn, so only one of the two is meaningful at a time.
            lastPlayedNote = noteOn;
            lastPlayedNoteNumber = -1;

            // Both the expected note and the pressed key are dimmed, since they can differ by the
            // tolerance allowed above.
            screen.getMainKeyboard().dimmNote(noteOn.getNoteValue());
            screen.getNavigationKeyboard().noteReleased(noteOn.getNoteValue());

            screen.getMainKeyboard().dimmNote(value);
            screen.getNavigationKeyboard().noteReleased(value);
        } else {
            lastPlayedNoteNumber = value;
            lastPlayedNote = null;

        }

    }

    @Override
    public void noteReleased(int value) {
        // Releases the key and both neighbours, covering the one-semitone tolerance a matched
        // press may have used.
        for(int key: new int[] {value - 1, value, value + 1}) {
            screen.getNavigationKeyboard().noteReleased(key);
            screen.getMainKeyboard().dimmNote(key);
        }
        // Handed to the render thread with mode 2 after the keys are released.
        Gdx.app.postRunnable(new BubblesFadeTask(this, 2));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Resizes the layer to the new keyboard width and pushes new keyboard heights and key-sized
     * dimensions into every registered bubble before it recomputes its position; the amount is not
     * used, and decreaseKeysWindow does the same.
     */
    @Override
    public void increaseKeysWindow(float amount) {
        setBounds(0, 0, screen.getMainKeyboard().getInnerWidth(), Gdx.graphics.getHeight() - 1);
        for(ChordView child: chordViewMap.values()) {
            child.setMainKeyboardHeight(screen.getMainKeyboard().getDimensions().getHeight());
            child.setNavigationKeyBoardHeight(screen.getNavigationKeyboard().getHeight());
            child.setHeight(screen.getMainKeyboard().getKeyWidth() * 0.65f);
            child.setWidth(screen.getMainKeyboard().getKeyWidth());

            child.updatePosition();
        }
    }

    @Override
    public void decreaseKeysWindow(float amount) {
        setBounds(0, 0, screen.getMainKeyboard().getInnerWidth(), Gdx.graphics.getHeight() - 1);

        for(ChordView child: chordViewMap.values()) {
            child.setMainKeyboardHeight(screen.getMainKeyboard().getDimensions().getHeight());
            child.setNavigationKeyBoardHeight(screen.getNavigationKeyboard().getHeight());
            child.setHeight(screen.getMainKeyboard().getKeyWidth() * 0.65f);
            child.setWidth(screen.getMainKeyboard().getKeyWidth());

            child.updatePosition();
        }
    }

    /**
     * Scrolls the layer horizontally by the slider fraction; with width 3000, screen width 1000
     * and v 0.5, x becomes -(2000 * 0.5) = -1000.
     */
    @Override
    public void sliderPositionPercentChanged(float v, boolean b) {
        setX(-((getWidth() - Gdx.graphics.getWidth()) * v));
    }


    public Pool<ChordView> getChordViewsPool() {
        return chordViewsPool;
    }

    public void setChordViewsPool(Pool<ChordView> chordViewsPool) {
        this.chordViewsPool = chordViewsPool;
    }

    /**
     * Stops the repeating task first, with interruption, then disposes every registered bubble and
     * clears the pools.
     */
    @Override
    public void dispose() {


        if(updateScheduler != null) {
            updateScheduler.cancel(true);
        }

        // clear chords
        for(ChordView chordView: chordViewMap.values()) {
            chordView.dispose();
        }

        chordViewsPool.clear();
        popAnimationPool.clear();
        burstAnimationPool.clear();
        burstLineAnimationPool.clear();
        moveToYActionPool.clear();

    }

    @Override
    public void songEnd() {
        screen.songEnded();
    }

    /**
     * Roller callbacks are run on the render thread through NoteEventTask, with modes 0
     * approaching, 1 marker, 2 waiting and 3 about to stop.
     */
    @Override
    public void approachingTo(List<NoteOn> noteOns) {
        Gdx.app.postRunnable(new NoteEventTask(this, noteOns, 0));
    }

    /**
     * Plays the expected notes automatically as simulated presses, each released by a
     * LoopbackNoteReleaseTask 150 ms later on the UI thread.
     */
    @Override
    public void loopback(List<NoteOn> noteOns) {
        if(noteOns.size() == 1) {
            // nextInt(2) gives 0 or 1, so the simulated key is the expected note or one semitone
            // above it, both inside the burst tolerance.
            int shift = random.nextInt(2);
            int note = noteOns.get(0).getNoteValue() + shift;
            notePressed(note);

            game.runLaterInUIThread(150L, new LoopbackNoteReleaseTask(this, note,  2));


        } else {
            // For several notes, two presses are simulated, both derived from the first note with
            // independent random shifts, so they may hit the same key.
            int shift = random.nextInt(2);
            int note = noteOns.get(0).getNoteValue() + shift;
            notePressed(note);
            game.runLaterInUIThread(150L, new LoopbackNoteReleaseTask(this, note,  0));
            int shift2 = random.nextInt(2);
            int note2 = noteOns.get(0).getNoteValue() + shift2;
            notePressed(note2);
            game.runLaterInUIThread(150L, new LoopbackNoteReleaseTask(this, note2,  1));

        }

    }

    @Override
    public void waitingFor(List<NoteOn> noteOns) {
        Gdx.app.postRunnable(new NoteEventTask(this, noteOns, 2));
    }

    @Override
    public void aboutToStop(List<NoteOn> noteOns) {
        // A null or empty list posts nothing.
        if(noteOns != null && !noteOns.isEmpty()) {
            Gdx.app.postRunnable(new NoteEventTask(this, noteOns, 3));
        }
    }

    @Override
    public void songPositionChanged(long millis) {

    }

    @Override
    public void marker(List<NoteOn> noteOns) {

        Gdx.app.postRunnable(new NoteEventTask(this, noteOns, 1));

    }
}
