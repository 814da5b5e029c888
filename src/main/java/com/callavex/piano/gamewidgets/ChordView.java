/*
 * Shows one falling chord as a group of pooled ChordItemView notes that scroll down together.
 * initialize (normal play) or initLearnSong (learn-this-song mode) lays out a limited number of
 * notes and keeps the rest in lastNotes. addMoveAction then starts the fall, and act advances it
 * only while isAlive. Touches pass through handleTouchEvent into onChordItemTouched, which reports
 * each note, retextures the remaining ones and, when none are left, plays the stored notes, scores
 * the chord and returns the view to the pool. draw also connects neighbouring notes and can pause
 * or auto-play the chord.
 */
package com.callavex.piano.gamewidgets;

import app.dispatch.BurstLineFinishRunnable;

import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.GameInterface;
import com.callavex.piano.gdxscreens.PianoPlayerScreen;
import com.leff.midi.event.NoteOn;

import java.util.ArrayList;
import java.util.Collections;

public class ChordView extends Group implements Pool.Poolable {
    private int chordLength;
    private boolean isLearnThisSongMode;
    private float linePosition;
    private boolean isPreviewMode;
    private float lastTouchTime = 0;
    private boolean needToStop;
    private float stopPosition;
    private float lastXPosition = -1f;
    private boolean wasNoteStopped;
    private Runnable onCompleteRunnable = new BurstLineFinishRunnable(this, 27);
    public ArrayList<ChordItemView> noteViews = new ArrayList<ChordItemView>();
    /**
     * Notes beyond the shown chord length; they get no view and are played automatically once the
     * last shown note is touched.
     */
    private ArrayList<NoteOn> lastNotes = new ArrayList<NoteOn>();
    private MoveToAction moveAction;
    private RunnableAction runnableAction;
    public SequenceAction chordAction;
    public boolean isAlive;
    private TextureRegion connectorTexture = ApplicationSettings.getInstance()
            .getConnectorTexture();
    private float connectorTextureHeight;
    public GameInterface gameInterface;
    /**
     * Count of views created by initialize, used as the exponent of the score multiplier.
     */
    private int initialNotesSize;

    public ChordView() {

        connectorTextureHeight = connectorTexture.getRegionHeight()
                * ApplicationSettings.getInstance().getNoteScaleFactor();
        moveAction = new MoveToAction();
        runnableAction = new RunnableAction();
        chordAction = new SequenceAction();

        addCaptureListener(new NoteTouchListener(2, this));
    }

    private float getConcreteNotePosition(float normalizedX, NoteOn note){
        // -1 marks "no keyboard position", in which case the note falls back to the evenly spaced
        // layout.
        if (normalizedX == -1f) {
            return getNotePosition(note);
        } else {
            return normalizedX;
        }
    }
    private int getNotePosition(NoteOn note) {
        // Splits the screen height minus one note width into 88 equal slots and picks the slot at
        // note value minus 20. For a 1080 height and a 40 note width, each slot is 1040/88 ≈
        // 11.82, so note 60 lands at 40 × 11.82 ≈ 472.7, truncated to 472.
        return (int) ((Gdx.graphics.getHeight() - ApplicationSettings.getInstance().getNoteWidth()) /88f *(note.getNoteValue() - 20));
    }


    private void playWholeChord() {
        // Each call removes the touched view from noteViews, so the loop ends; the call for the
        // last view also finishes the chord and releases this view.
        while (!noteViews.isEmpty()) {
            onChordItemTouched(noteViews.get(0), -1, -1);
        }
    }

    /**
     * Prevents notes from extending out of the screen bounds
     * and moves the note to the corresponding place if that happens
     */
    private void verifyNotesLocation() {
        int appWidth = PianoPlayerScreen.WORLD_WIDTH;
        int _length = noteViews.size();
        float moveX = 0;
        boolean isLeftIntersect = false;
        boolean isRightIntersect = false;
        for (int i = 0; i < _length; i++) {
            ChordItemView itemView = noteViews.get(i);
            float itemViewWidth = itemView.getWidth();
            // A left overflow sets moveX to half this note's width, taking the value from the last
            // such note checked.
            if (itemView.getX() - itemViewWidth / 2 < 0) {
                isLeftIntersect = true;
                moveX = itemViewWidth / 2;
            } else if (itemView.getX() + itemViewWidth > appWidth) {
                isRightIntersect = true;
                if (itemView.getX() + itemViewWidth - appWidth > moveX) {
                    moveX = itemView.getX() + itemViewWidth - appWidth;
                }
            }
        }
        // Left overflow takes precedence: if both sides overflow, only the left shift is applied.
        // All notes move by the same amount, so their spacing is kept.
        if (isLeftIntersect) {
            for (int i = 0; i < _length; i++) {
                noteViews.get(i).setX(noteViews.get(i).getX() + moveX);
            }
        } else if (isRightIntersect) {
            for (int i = 0; i < _length; i++) {
                noteViews.get(i).setX(noteViews.get(i).getX() - moveX);
            }
        }
    }

    @Override
    public void act(float delta) {
        // The fall and its completion runnable advance only while the chord is alive.
        if (isAlive) {
            super.act(delta);
        }
    }

    public void addMoveAction(float minTime, float speedFactor) {
        // Moves straight down to one note height below zero so the chord leaves the screen fully.
        // speedFactor is the duration in seconds, and a null interpolation gives linear motion.
        moveAction.setPosition(getX(), -ApplicationSettings.getInstance().getNoteHeight());
        moveAction.setDuration(speedFactor);
        moveAction.setInterpolation(null);
        runnableAction.setRunnable(onCompleteRunnable);

        // The runnable is queued after the move, so it runs only once the chord has fallen off the
        // screen.
        chordAction.addAction(moveAction);
        chordAction.addAction(runnableAction);
        addAction(chordAction);
    }


    public Integer amountOfActiveNotes() {
        return noteViews.size();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // draw connectors between the notes in the chord
        if (noteViews.size() > 1) { // we can't draw connectors between the notes if the chord is a single note
            float noteWidth = ApplicationSettings.getInstance().getNoteWidth();
            for (int i = 0; i < noteViews.size() - 1; i++) {
                float connectorStartX, connectorWidth;
                ChordItemView firstNoteView = noteViews.get(i);
                ChordItemView secondNoteView = noteViews.get(i + 1);

                // In learn mode, a connector to an overlapping right note starts further left and
                // is widened by that note's originX.
                if (isLearnThisSongMode && secondNoteView.isAvoidStartXPadding()) {
                    // intersecting notes in learn-this-song mode get a wider connector
                    connectorStartX = firstNoteView.getStartXPosition() - firstNoteView.getOriginX() * 0.45f + noteWidth;
                    connectorWidth = secondNoteView.getStartXPosition() - connectorStartX;
                    connectorWidth = connectorWidth + secondNoteView.getOriginX();
                } else {
                    connectorStartX = firstNoteView.getStartXPosition() + noteWidth;
                    connectorWidth = secondNoteView.getStartXPosition() - connectorStartX;
                }

                float connectorY = getY() + ApplicationSettings.getInstance().getNoteHeight() / 2 - connectorTextureHeight / 2;
                batch.draw(connectorTexture, connectorStartX, connectorY, connectorWidth, connectorTextureHeight);
            }
        }
        drawChildren(batch, parentAlpha);
        // The pause fires at most once per chord: wasNoteStopped blocks repeats, and returning
        // skips the auto-complete check for this frame. Any touch clears needToStop, so a chord
        // touched before reaching the stop position does not pause.
        if (needToStop && !wasNoteStopped && getY() <= stopPosition) {
            wasNoteStopped = true;
            gameInterface.onPauseNotes();
            return;
        }
        // check if we need to auto complete this chord (either learn-this-song or preview mode)
        if ((isLearnThisSongMode || isPreviewMode) && getY() <= linePosition) {
            playWholeChord();
        }
    }

    public int getChordLength(int originalChordLength, DifficultyLevel dl) {
        int maxChordLength;
        // The cap is 4, 3 or 2 notes by difficulty and 0 for any other level. A shorter chord
        // keeps its own size, so ADVANCED with 6 notes gives 4 and BEGINNER with 1 note gives 1.
        switch (dl) {
            case ADVANCED:
                maxChordLength = 4;
                break;
            case INTERMEDIATE:
                maxChordLength = 3;
                break;
            case BEGINNER:
                maxChordLength = 2;
                break;
            default:
                maxChordLength = 0;
                break;
        }
        if (originalChordLength < maxChordLength) {
            maxChordLength = originalChordLength;
        }

        return maxChordLength;
    }

    /**
     * Handles touch event and decide the nearest ChordItemView
     * @param x-touch position
     * @param y-touch position
     */
    public void handleTouchEvent(float x, float y) {
        // On devices whose manufacturer string matches one vendor, pointer indexes 0 to 3 pick
        // notes by index. Each pointer that is down and has a matching entry plays that note, then
        // a touchUp for that pointer goes to the current input processor. Each play removes a
        // view, so later indexes refer to the shortened list.
        if (Build.MANUFACTURER != null && !Build.MANUFACTURER.isEmpty()
                && Build.MANUFACTURER.trim().toLowerCase().contains("xiaomi")) {
            for (int i = 0; i < 4; i++) {
                if (Gdx.input.isTouched(i) && i < noteViews.size()) {
                    onChordItemTouched(noteViews.get(i), x, y);
                    if (Gdx.input.getInputProcessor() != null) Gdx.input.getInputProcessor().touchUp((int) x, (int) y, i, 0);
                }
            }
        } else {

            ChordItemView nearestView = null;
            // Only notes whose centre lies within 240 units horizontally of the touch qualify, and
            // y is not compared. For a touch at x 300, notes centred at 250 and 520 give distances
            // 50 and 220, so the first is chosen.
            double distance = 240;

            //decide the currentTouch is closest to any of ChordItemView
            for (int i = 0; i < noteViews.size(); i++) {
                ChordItemView currentItemView = noteViews.get(i);

                double currentDistance = Math.abs(x - (currentItemView.getX() + currentItemView.getWidth()*0.5));
                if (currentDistance < distance) {
                    nearestView = currentItemView;
                    distance = currentDistance;
                }
            }

            if (nearestView != null) {
                onChordItemTouched(nearestView, x, y);
            }
        }
    }

    public void initLearnSong(KeyboardGroup keyboardGroup, ArrayList<NoteOn> noteList, ObjectPool objectPool) {
        setX(0);
        setY(PianoPlayerScreen.WORLD_HEIGHT + ApplicationSettings.getInstance().getNoteHeight());

        // Sorts the caller's list in place by ascending note value, so the layout runs left to
        // right from the lowest note.
        Collections.sort(noteList, (first, second) -> first.getNoteValue() - second.getNoteValue());

        needToStop = ApplicationSettings.getInstance().needToStopNotes();
        stopPosition = ApplicationSettings.getInstance().getStopPosition();

        isLearnThisSongMode = ApplicationSettings.getInstance().isLearnThisSongMode();
        linePosition = ApplicationSettings.getInstance().getLinePosition();

        int _len = noteList.size() < 4 ? noteList.size() : 4;
        chordLength = _len;
        int _size = noteList.size();
        ChordItemView noteView;
        float previousNoteX = -1;
        float noteWidth = ApplicationSettings.getInstance().getNoteWidth();
        float currentNoteX = -1f;
        float nextNoteX  = -1f;
        for (int i = 0; i < _size; i++) {
            NoteOn note = noteList.get(i);

            // only draw the first notes (at most 4). Store the rest in a separate (secondary) list
            if (i >= _len) {
                lastNotes.add(note);
                continue;
            }
            // The next note's position, computed in the previous iteration, is reused, so only the
            // first note computes its own position here.
            currentNoteX = nextNoteX == -1f ? getConcreteNotePosition(keyboardGroup.getNoteNormalizedX(note.getNoteValue()), note) : nextNoteX;
            noteView = objectPool.getChordItem();
            TextureRegion noteTexture = null;
            if (i+1 < _size) {
                // The fallback position uses the next note when the keyboard gives no position.
                nextNoteX = getConcreteNotePosition(keyboardGroup.getNoteNormalizedX(noteList.get(i+1).getNoteValue()), noteList.get(i+1));
                // check if notes intersect, which means that the distance between them is less than note width
                if (currentNoteX + noteWidth >= nextNoteX) {

                    noteTexture = ApplicationSettings.getInstance()
                            .getLastNoteTexture(_len);
                    noteView.setAvoidStartXPadding(true);
                }
            }

            //decides the ChordItemView's texture
            if (noteTexture == null) { // Only check if note wasn't updated before
                // The backward check applies only to notes not already marked by the forward
                // check. Otherwise the first, last and inner notes get the left, right and middle
                // textures.
                if (i > 0 && previousNoteX >= currentNoteX - noteWidth) { // check if previous and current notes intersect
                    noteTexture = ApplicationSettings.getInstance()
                            .getLastNoteTexture(_len);
                    noteView.setAvoidStartXPadding(true);
                } else if (i == 0) {
                    noteTexture = ApplicationSettings.getInstance()
                            .getLeftNoteTexture(_len);
                } else if (i == _len - 1) {
                    noteTexture = ApplicationSettings.getInstance()
                            .getRightNoteTexture(_len);
                } else {
                    noteTexture = ApplicationSettings.getInstance()
                            .getMiddleNoteTexture(_len);
                }
            }


            noteViews.add(noteView);
            addActor(noteView);
            noteView.init(noteTexture, currentNoteX, note);
            previousNoteX = currentNoteX;

        }

        setBounds(getX(), getY(), Gdx.graphics.getWidth(), ApplicationSettings.getInstance().getNoteHeight() * 2);
        isAlive = true;
    }


    public void initialize(ArrayList<NoteOn> noteList, ObjectPool objectPool) {

        setX(0);
        setY(PianoPlayerScreen.WORLD_HEIGHT + ApplicationSettings.getInstance().getNoteHeight());

        needToStop = ApplicationSettings.getInstance().needToStopNotes();
        if (needToStop)
            stopPosition = ApplicationSettings.getInstance().getStopPosition();

        isPreviewMode = ApplicationSettings.getInstance().isPreviewMode();
        if (isPreviewMode)
            linePosition = ApplicationSettings.getInstance().getLinePosition();

        DifficultyLevel dl = ApplicationSettings.getInstance().getDifficultyLevel();

        // The difficulty cap decides how many notes get views; the rest go to lastNotes.
        chordLength = getChordLength(noteList.size(), dl);
        TextureRegion noteTexture;
        int pos = -1, noteCount = 0;
        int minWidthBetweenNotes = ApplicationSettings.getInstance().getMinWidthBetweenNotes();
        int _size = noteList.size();
        ChordItemView noteView;
        for (int i = 0; i < _size; i++) {
            NoteOn note = noteList.get(i);
            if (noteCount >= chordLength) {
                lastNotes.add(note);
                continue;
            } else if (noteCount == 0) {
                noteTexture = ApplicationSettings.getInstance()
                        .getLeftNoteTexture(chordLength);
            } else if (noteCount == chordLength - 1) {
                noteTexture = ApplicationSettings.getInstance()
                        .getRightNoteTexture(chordLength);
            } else {
                noteTexture = ApplicationSettings.getInstance()
                        .getMiddleNoteTexture(chordLength);
            }

            noteView = objectPool.getChordItem();
            int nextPos = getNotePosition(note);
            // A note closer than the minimum gap is pushed to exactly one gap after the previous
            // note. With a gap of 50, positions 100 and 120 become 100 and 150, and a following
            // 160 becomes 200.
            if (pos != -1 && nextPos - pos < minWidthBetweenNotes) {
                pos += minWidthBetweenNotes;
            } else {
                pos = nextPos;
            }
            // noteCount counts the note even when the pool returns no view, so texture choice and
            // the length limit follow the position in the list.
            if (noteView != null) {
                noteViews.add(noteView);
                addActor(noteView);
                noteView.init(noteTexture, pos, note);
            }
            noteCount++;
        }
        initialNotesSize = noteCount; // save the initial amount of notes to calculate the score
        setBounds(getX(), getY(), Gdx.graphics.getWidth(), ApplicationSettings.getInstance().getNoteHeight() * 2);
        // Runs after layout and setBounds, shifting the whole chord back inside the world if any
        // note overflows.
        verifyNotesLocation();
        isAlive = true;
    }

    /**
     * handles touch event
     * @param itemView
     * @param x-touch position
     * @param y-touch position
     */
    public void onChordItemTouched(ChordItemView itemView, float x, float y) {
        // The view leaves its parent and the list before the note is reported, and goes back to
        // the pool only afterwards, so later draws and touch lookups no longer see it.
        itemView.remove();
        noteViews.remove(itemView);
        gameInterface.onNotePlayed(itemView.getNoteToPlay(), x, y, true);

        gameInterface.getObjectPool().releaseChordItemView(itemView);

        // A touch cancels any pending pause for this chord. Notes paused by this chord resume only
        // once its last note has been played.
        needToStop = false;
        if (wasNoteStopped) {
            if (noteViews.size() == 0) {
                gameInterface.onResumeNotes();
            }
        }
        final int size = noteViews.size();

        //handles the amount of notes are left
        if (size == 0) {


            // player has played this chord, lets play the secondary list
            isAlive = false;
            int _size = lastNotes.size();
            for (int i = 0; i < _size; i++) {
                gameInterface.onNotePlayed(lastNotes.get(i), -1, -1,true);
            }
            // next, let's update the score and delete (release) the chord object
            if (isLearnThisSongMode) { // don't update the score in learn-this-song mode
                remove(); // remove the view from the group

                removeAction(chordAction);
                gameInterface.getObjectPool().releaseChordView(this);
                return;
            }

            float actualNoteY = getY() + itemView.getTextureMiddleOffset();
            float yDistance = Math.abs(actualNoteY - ApplicationSettings.getInstance().getLinePosition());
            float hitThreshold = ApplicationSettings.getInstance().getTimingHitThreshold();
            // The multiplier doubles per note in the chord, so 1 note gives 1 and 3 notes give 4.
            // Within half the threshold the hit scores 4 × multiplier. Within the threshold it
            // scores 2 × multiplier, with -1 if the note is above the line and 1 if below. Beyond
            // that it is a miss worth the multiplier. With a threshold of 40, a distance of 15 in
            // a 3-note chord scores 16.
            int multiplier = (int)Math.pow(2, initialNotesSize-1);
            if (yDistance < hitThreshold/2) {
                gameInterface.onNoteHit(4 * multiplier, true, 0, x);
            } else if (yDistance < hitThreshold) {
                gameInterface.onNoteHit(2 * multiplier, true, actualNoteY>ApplicationSettings.getInstance().getLinePosition()?-1:1, x);
            } else {
                gameInterface.onNoteHit(multiplier, false, 10, x);
            }

            // The action is removed before release, so the fall and its runnable do not continue
            // on the pooled view.
            remove(); // remove the view from the group

            removeAction(chordAction);
            gameInterface.getObjectPool().releaseChordView(this);
        } else { // update the textures of the notes in the chord if necessary.
            if (size == 1) {
                noteViews.get(0).setTexture(ApplicationSettings.getInstance()
                                .getLastNoteTexture(chordLength));
            } else {
                ChordItemView startNoteView = noteViews.get(0);
                ChordItemView endNoteView = noteViews.get(size-1);
                boolean isLast;

                if (isLearnThisSongMode) {
                    float startNotePos = startNoteView.getX();
                    // The remaining end notes count as overlapping when the first starts less than
                    // one note width before the last.
                    isLast = startNotePos + ApplicationSettings.getInstance().getNoteWidth() > endNoteView.getX();
                } else {
                    isLast = false;
                }

                if (isLast) { // check if the notes (right and left) are intersecting ("last" texture)
                    startNoteView.setTexture(ApplicationSettings.getInstance().getLastNoteTexture(chordLength));
                    endNoteView.setTexture(ApplicationSettings.getInstance().getLastNoteTexture(chordLength));
                    startNoteView.setAvoidStartXPadding(true);
                    endNoteView.setAvoidStartXPadding(true);
                } else { // all notes (middle) are OK. Set the right / left textures for the end and start notes respectively
                    startNoteView.setTexture(ApplicationSettings.getInstance()
                            .getLeftNoteTexture(chordLength));
                    endNoteView.setTexture(ApplicationSettings.getInstance()
                            .getRightNoteTexture(chordLength));
                    startNoteView.setAvoidStartXPadding(false);
                    endNoteView.setAvoidStartXPadding(false);
                }
            }
        }
    }

    public void onSetGameInterface(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    public void releaseNotes(ObjectPool objectPool) {
        // Returns the views to the pool but leaves them in noteViews and in this group.
        int _length = noteViews.size();
        for (int i = 0; i < _length; i++) {
            objectPool.releaseChordItemView(noteViews.get(i));
        }
    }

    @Override
    public void reset() {
        // Parks the view off screen and clears its actions and note lists, so the next initialize
        // starts from an empty chord.
        setX(-100);
        setY(-100);
        removeAction(chordAction);
        moveAction.reset();
        runnableAction.reset();
        chordAction.reset();
        lastNotes.clear();
        noteViews.clear();
        wasNoteStopped = false;
    }
}
