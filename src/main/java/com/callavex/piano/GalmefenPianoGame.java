package com.callavex.piano;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.callavex.piano.gdxscreens.LoadingScreen;
import com.callavex.piano.gdxscreens.PianoPlayerScreen;
import com.leff.midi.event.NoteOn;

import java.util.ArrayList;

/**
 * The libGDX game of the falling-notes player. It loads the textures (LoadingScreen), then runs
 * PianoPlayerScreen, takes the notes the MIDI player generates, and passes what happens on the
 * field (notes played, hits, misses, pauses) to the host through GameEventsInterface.
 */
public class GalmefenPianoGame extends Game {

    /**
     * Seconds a note takes to fall through the screen when no speed is given (as in normal play).
     */
    private static final float DEFAULT_NOTE_VELOCITY = 1.65f;
    /**
     * Distance from the hit line within which a hit counts as on time, when none is given.
     */
    private static final int DEFAULT_NOTES_THRESHOLD = 100;

    /**
     * Both constructors fill this. create() copies it into ApplicationSettings each time, so
     * changes made through getGameConfig before create() take effect.
     */
    private final GameConfig gameConfig;
    private AssetManager assetManager;
    private GameEventsInterface gameEventsInterface;
    /**
     * Kept here as well as in ApplicationSettings, so a later create() writes the last chosen
     * difficulty and stop-notes values again.
     */
    private DifficultyLevel difficultyLevel;
    private boolean needToStopNotes;

    /**
     * Volatile so that a write by setScreen or dispose is seen by callers on other threads.
     */
    private volatile PianoPlayerScreen playerScreen;
    /**
     * Notes come from the MIDI player's thread; they are kept here and added to the field on the
     * render thread.
     */
    private final ArrayList<ArrayList<NoteOn>> pendingNotes = new ArrayList<>();

    /**
     * What the host asked before the player screen existed, applied when it appears.
     */
    private volatile boolean resumeClicked;
    private volatile boolean notesStarted;

    public GalmefenPianoGame(GameConfig gameConfig) {
        this.gameConfig = gameConfig;
    }

    /**
     * For callers without a loader: a song of songLength ms; a noteVelocity of 0 or less keeps the
     * normal falling speed.
     */
    public GalmefenPianoGame(long songLength, boolean isPreviewMode, boolean isTutorialMode, boolean isTablet,
                             float noteVelocity, float notesDistanceFactor) {
        gameConfig = new GameConfig();
        gameConfig.setSongLength(songLength);
        gameConfig.setPreviewMode(isPreviewMode);
        gameConfig.setTutorialMode(isTutorialMode);
        gameConfig.setTablet(isTablet);
        // For example, a noteVelocity of 0 or -1 stores 1.65, while 2.0 is kept as given.
        gameConfig.setNoteVelocity(noteVelocity > 0 ? noteVelocity : DEFAULT_NOTE_VELOCITY);
        gameConfig.setNotesDistanceFactor(notesDistanceFactor);
        // This constructor always uses a threshold of 100; only a GameConfig passed to the other
        // constructor can set another.
        gameConfig.setNotesThreshold(DEFAULT_NOTES_THRESHOLD);
    }

    /**
     * Runs on the render thread each time a view is made for this game; the settings go to
     * ApplicationSettings here, before any screen reads them.
     */
    @Override
    public void create() {
        ApplicationSettings settings = ApplicationSettings.getInstance();
        // The tablet flag first: setScaleFactor, called while loading, reads it.
        settings.setIsTablet(gameConfig.isTablet());
        settings.setIsPreviewMode(gameConfig.isPreviewMode());
        settings.setIsTutorialMode(gameConfig.isTutorialMode());
        settings.setSongLength(gameConfig.getSongLength());
        settings.setNoteVelocity(gameConfig.getNoteVelocity());
        settings.setMinDistanceBetweenNotesFactor(gameConfig.getNotesDistanceFactor());
        settings.setTimingHitThreshold(gameConfig.getNotesThreshold());
        settings.setDifficultyLevel(difficultyLevel);
        settings.setNeedToStopNotes(needToStopNotes);

        // A new manager on every create(). dispose() releases the previous one and nulls it, so
        // getAssetManager returns null in between.
        assetManager = new AssetManager();
        setScreen(new LoadingScreen(this));
    }

    @Override
    public void render() {
        // Until the player screen exists, batches stay queued and are all delivered on its first
        // frame, in arrival order.
        if (playerScreen != null) {
            ArrayList<ArrayList<NoteOn>> notesToAdd;
            // The queue is swapped out under the lock and drained outside it, so onAddNotes on the
            // MIDI thread never waits for the screen's work.
            synchronized (pendingNotes) {
                notesToAdd = new ArrayList<>(pendingNotes);
                pendingNotes.clear();
            }
            for (ArrayList<NoteOn> notes : notesToAdd) {
                playerScreen.onAddNotes(notes);
            }
        }
        // Notes are handed over before super.render, so they are already on the field when this
        // frame is drawn.
        super.render();
    }

    /**
     * The loading screen is thrown away once the player screen replaces it.
     */
    @Override
    public void setScreen(Screen screen) {
        // Read before super.setScreen replaces the field.
        Screen previous = this.screen;
        // Set before super.setScreen, whose show() already starts the game (onGameStarted) and
        // may call back into this class.
        playerScreen = screen instanceof PianoPlayerScreen ? (PianoPlayerScreen) screen : null;
        super.setScreen(screen);
        // Only a replaced LoadingScreen is disposed here. Any other replaced screen is only hidden
        // by super.setScreen and still needs disposing by its owner.
        if (previous instanceof LoadingScreen && previous != screen) {
            previous.dispose();
        }
        // Requests that came before the screen existed are replayed now. resumeClicked stays true,
        // and notesStarted reflects the last start or pause call.
        if (playerScreen != null) {
            if (resumeClicked) {
                playerScreen.onResumeClicked();
            }
            if (notesStarted) {
                playerScreen.onStartPlayer();
            }
        }
    }

    @Override
    public void pause() {
        // Cleared so that a player screen set after a pause is not handed a stale resume.
        resumeClicked = false;
        super.pause();
    }

    /**
     * Safe to call more than once; a later create() builds everything again.
     */
    @Override
    public void dispose() {
        // super.dispose only hides the current screen. The screen is disposed and cleared below,
        // so a second call finds nothing left to dispose.
        super.dispose();
        if (screen != null) {
            screen.dispose();
            screen = null;
        }
        playerScreen = null;
        if (assetManager != null) {
            assetManager.dispose();
            assetManager = null;
        }
        // Queued notes belong to the screen just disposed and would otherwise be handed to the
        // next one.
        synchronized (pendingNotes) {
            pendingNotes.clear();
        }
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public GameConfig getGameConfig() {
        return gameConfig;
    }

    public void onSetGameEventsInterface(GameEventsInterface gameEventsInterface) {
        this.gameEventsInterface = gameEventsInterface;
    }

    public void onSetDifficulty(DifficultyLevel difficultyLevel) {
        // Written to ApplicationSettings at once and kept in the field, so the next create()
        // writes it again.
        this.difficultyLevel = difficultyLevel;
        ApplicationSettings.getInstance().setDifficultyLevel(difficultyLevel);
    }

    public void onSetNeedToStopNotes(boolean needToStopNotes) {
        this.needToStopNotes = needToStopNotes;
        ApplicationSettings.getInstance().setNeedToStopNotes(needToStopNotes);
    }

    /**
     * A single note or a chord to drop on the field. The list is copied, because the MIDI song
     * reuses it for its next notes.
     */
    public void onAddNotes(ArrayList<NoteOn> notes) {
        // An empty batch is dropped here; a null list throws.
        if (notes.isEmpty()) {
            return;
        }
        synchronized (pendingNotes) {
            pendingNotes.add(new ArrayList<>(notes));
        }
    }

    /**
     * Lets touches in again and shows the field.
     */
    public void onResumeClicked() {
        // Set even when there is no screen, so setScreen can replay it.
        resumeClicked = true;
        if (playerScreen != null) {
            playerScreen.onResumeClicked();
        }
    }

    /**
     * Notes move again, and the host's player resumes.
     */
    public void onResumeNotes() {
        notesStarted = true;
        if (playerScreen != null) {
            playerScreen.onResumeNotes();
        }
    }

    /**
     * Notes stop where they are, and the host's player pauses.
     */
    public void onPauseNotes() {
        notesStarted = false;
        if (playerScreen != null) {
            playerScreen.onPauseNotes();
        }
    }

    /**
     * Notes start to move.
     */
    public void onStartPlayer() {
        notesStarted = true;
        if (playerScreen != null) {
            playerScreen.onStartPlayer();
        }
    }

    /**
     * Clears the field and the score for a new run of the song.
     */
    public void onRestartClicked() {
        // Cleared first, so notes queued before the restart are not added to the restarted field
        // on the next frame.
        synchronized (pendingNotes) {
            pendingNotes.clear();
        }
        if (playerScreen != null) {
            playerScreen.restart();
        }
    }

    // Events from the player screen, passed on to the host.

    public void onGameStarted() {
        // Each of these forwarders does nothing when no GameEventsInterface has been set.
        if (gameEventsInterface != null) {
            gameEventsInterface.onGameCreated();
        }
    }

    public void onNotePlayed(NoteOn note) {
        if (gameEventsInterface != null) {
            gameEventsInterface.onNotePlayed(note);
        }
    }

    public void addScore(int score, boolean goodTiming) {
        if (gameEventsInterface != null) {
            gameEventsInterface.onAddScore(score, goodTiming);
        }
    }

    public void onMissedNote() {
        if (gameEventsInterface != null) {
            gameEventsInterface.onMissedNote();
        }
    }

    public void onPausePlayer() {
        if (gameEventsInterface != null) {
            gameEventsInterface.pausePlayer();
        }
    }

    public void onResumePlayer() {
        if (gameEventsInterface != null) {
            gameEventsInterface.resumePlayer();
        }
    }
}
