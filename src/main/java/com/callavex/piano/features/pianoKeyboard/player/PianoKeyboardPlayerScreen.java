/*
 * Runs the piano play screen: it builds a background stage and a game-field stage, fills the game
 * field with a sliding main keyboard, a navigation keyboard with zoom buttons, effect and bubble
 * layers, a pause button and a progress bar, and then draws both stages every frame. The
 * constructor creates the stages and starts a once-per-second task. show() registers the screen on
 * the EventBus and calls init(), which reads the MIDI song's note lists into a NotesTimeline and
 * builds a SongRoller over it. A ReadyToPlay event then starts the roller. Several layout changes
 * are posted to the UI thread as helper tasks, and those tasks reach back into the screen through
 * the static accessors.
 */
package com.callavex.piano.features.pianoKeyboard.player;

import app.zalmelor.BoardsPositionTask;
import app.zalmelor.MaxKeysButton;
import app.zalmelor.MinKeysButton;
import app.zalmelor.KeysWindowClickListener;
import app.zalmelor.PauseButtonListener;
import app.zalmelor.PlayerScreenTask;
import app.zalmelor.PlaybackProgressBar;
import app.zalmelor.ProgressBarPositionTask;

import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.FloatCounter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.features.pianoKeyboard.NavigationKeyboard;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardGameAssets;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardPlayGame;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardScreen;
import com.callavex.piano.features.pianoKeyboard.SlidingMainKeyboard;
import com.callavex.piano.features.utils.NotesTimeline;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.leff.midi.event.NoteOn;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The game screen.
 */
public class PianoKeyboardPlayerScreen extends PianoKeyboardScreen implements Screen, Disposable {
    private static final String TAG = "PianoKeyboardPlayerScreen";
    private SlidingMainKeyboard mainKeyboard;
    private NavigationKeyboard navigationKeyboard;
    private Actor mainKeyboardActor;
    private Actor navigationKeyboardActor;
    private ImageButton pauseButton;
    private WidgetGroup textLayer;
    private BubblesLayer bubblesLayer;
    private EffectsLayer effectsLayer;
    private NotesTimeline notesTimeline;
    private SongRoller songRoller;
    private PianoKeyboardPlayGame game;
    private MidiPlayer midiPlayer;
    private long pendingScroll = 0;
    private boolean play = false;
    private FPSLogger fpsLogger = new FPSLogger();
    /**
     * Holds the 120 most recent raw frame deltas; render() adds one sample per frame.
     */
    private FloatCounter floatCounter = new FloatCounter(120);
    private ProgressBar progressBar;
    private boolean pausing = false;
    private boolean readyToPlay = false;
    private boolean started = false;
    private boolean isTutorial;
    private Image tutorialMaskImage;
    private float spaceFactor;
    private float timeFactor;
    private Stage backgroundStage;
    private Stage gameFieldStage;
    private Stage pauseStage;
    private TextureRegionDrawable backgroundDrawable;
    /**
     * Handle to the fixed-rate task started in the constructor; dispose() cancels it with
     * interruption.
     */
    private ScheduledFuture<?> floatCounterSchedule;

    /**
     * Only the stages, the background drawable and the scheduled task exist after construction;
     * keyboards, layers, timeline and roller stay null until show() calls init().
     */
    public PianoKeyboardPlayerScreen(PianoKeyboardPlayGame game) {
        this.game = game;
        String songUid = game.getArguments().getString("SONG_UID");
        CatalogSongEntry catalogSongEntry = GalmefenSettings.getInstance().getSongsByUid().get(songUid);
        midiPlayer = getGame().getGameActivityInterface().getMidiPlayer();
        isTutorial = getGame().getArguments().getBoolean("is_tutorial");
        backgroundStage = new Stage(new ScreenViewport());
        gameFieldStage = new Stage(new ScreenViewport());
        pauseStage = new Stage(new ScreenViewport());
        backgroundDrawable = new TextureRegionDrawable(new TextureRegion(markForDisposal(new Texture("textures/keyboard/player_background2.jpg"))));
        // The first run comes one second after construction and then one runs every second until
        // dispose() cancels it.
        floatCounterSchedule = game.getScheduler().scheduleAtFixedRate(new PlayerScreenTask(this, 2), 1, 1, TimeUnit.SECONDS);
    }

    // Accessors used by the helper tasks and listeners of this screen.

    public static FloatCounter getFloatCounter(PianoKeyboardPlayerScreen screen) {
        return screen.floatCounter;
    }

    public static PianoKeyboardPlayGame accessGame(PianoKeyboardPlayerScreen screen) {
        return screen.game;
    }

    public static Stage getGameFieldStage(PianoKeyboardPlayerScreen screen) {
        return screen.gameFieldStage;
    }

    public static Actor accessMainKeyboardActor(PianoKeyboardPlayerScreen screen) {
        return screen.mainKeyboardActor;
    }

    public static NavigationKeyboard getNavigationKeyboard(PianoKeyboardPlayerScreen screen) {
        return screen.navigationKeyboard;
    }

    public static Actor accessNavigationKeyboardActor(PianoKeyboardPlayerScreen screen) {
        return screen.navigationKeyboardActor;
    }

    public static ImageButton getPauseButton(PianoKeyboardPlayerScreen screen) {
        return screen.pauseButton;
    }

    public static ProgressBar accessProgressBar(PianoKeyboardPlayerScreen screen) {
        return screen.progressBar;
    }

    public static boolean isReadyToPlay(PianoKeyboardPlayerScreen screen) {
        return screen.readyToPlay;
    }

    public static SongRoller getSongRoller(PianoKeyboardPlayerScreen screen) {
        return screen.songRoller;
    }

    public static void invokeLess(PianoKeyboardPlayerScreen screen) {
        screen.less();
    }

    public static void invokeMore(PianoKeyboardPlayerScreen screen) {
        screen.more();
    }

    public static void invokePositionBoards(PianoKeyboardPlayerScreen screen) {
        screen.positionBoards();
    }

    public static void invokePositionBubbles(PianoKeyboardPlayerScreen screen) {
        screen.positionBubbles();
    }

    public static void invokePositionPauseButton(PianoKeyboardPlayerScreen screen) {
        screen.positionPauseButton();
    }

    public static void invokePositionProgressBar(PianoKeyboardPlayerScreen screen) {
        screen.positionProgressBar();
    }

    private Actor artistDetails() {
        String artist = getGame().getArguments().getString("song_artist");
        // The artist name uses a 32-size goldenrod font drawn at 0.55 scale, so it shows smaller
        // than the song name built in songName().
        Label songArtist = new Label(artist, new Label.LabelStyle(getGame().getAssets().createBitmapFont(32, "medium", Color.GOLDENROD), Color.GOLDENROD));
        songArtist.setFontScale(0.55f);
        return songArtist;
    }

    /**
     * Wires the two keyboards to each other: the main keyboard follows the navigation keyboard's
     * key window and slider, and the navigation keyboard is told of each note played on the main
     * one. Both keyboards must be built before registration, so their builder methods run first.
     */
    private void gameField() {
        mainKeyboardActor = mainKeyboard();
        navigationKeyboardActor = navigationKeyboard();
        navigationKeyboard.registerKeysWindowChangeListener(mainKeyboard);
        navigationKeyboard.registerSliderPositionListener(mainKeyboard);
        mainKeyboard.registerPlayedNoteListener(navigationKeyboard);
    }

    private void init() {
        Stack stack = new Stack();
        // The stack fills the background stage, so the image is stretched to the whole screen
        // whatever its texture size.
        stack.addActor(new Image(new TextureRegionDrawable(new TextureRegion(markForDisposal(new Texture("textures/keyboard/player_background2.jpg"))))));
        stack.setFillParent(true);
        backgroundStage.addActor(stack);
        // Must come before the note and layer setup below, which read mainKeyboard and
        // navigationKeyboard and register listeners on them.
        gameField();
        ArrayList<NoteOn> userNotes = midiPlayer.getMidiSong().getUserNotes();
        ArrayList<NoteOn> backgroundNotes = midiPlayer.getMidiSong().getBackgroundNotes();
        ArrayList<NoteOn> markerEvents = midiPlayer.getMidiSong().getMarkerEvents();
        notesTimeline = new NotesTimeline(userNotes, backgroundNotes, markerEvents);
        float delta = gameFieldStage.getHeight() - mainKeyboard.getDimensions().getHeight();
        // ticks takes the larger and length the smaller of the song's tick duration and the
        // player's song length, so their integer quotient is at least 1 when length is positive;
        // for example 100000 and 48000 give 100000 / 48000 = 2, with the remainder dropped.
        long ticks = Math.max(midiPlayer.getMidiSong().getSongDurationInTicks(), midiPlayer.getSongLength());
        long length = Math.min(midiPlayer.getMidiSong().getSongDurationInTicks(), midiPlayer.getSongLength());
        long timePerRevolutionInMillis = ticks / length;
        // The roller, the bubbles layer and the progress bar all use the same span, the last
        // timeline key plus 2000, so they end together.
        songRoller = new SongRoller(game, notesTimeline, notesTimeline.lastKey() + 2000L, timePerRevolutionInMillis, isTutorial());
        Gdx.app.log(TAG, "length = " + midiPlayer.getSongLength() + ", ticks = "
                + midiPlayer.getMidiSong().getSongDurationInTicks());
        effectsLayer = new EffectsLayer(this);
        bubblesLayer = new BubblesLayer(this, notesTimeline.lastKey() + 2000L, notesTimeline);
        textLayer = new WidgetGroup();
        // Covers the whole screen, in the same way as the tutorial mask below.
        textLayer.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // The bubbles and effects layers follow the navigation keyboard's slider and key window
        // just as the main keyboard does, and the bubbles layer also hears played notes.
        navigationKeyboard.registerSliderPositionListener(bubblesLayer);
        navigationKeyboard.registerKeysWindowChangeListener(bubblesLayer);
        navigationKeyboard.registerSliderPositionListener(effectsLayer);
        navigationKeyboard.registerKeysWindowChangeListener(effectsLayer);
        mainKeyboard.registerPlayedNoteListener(bubblesLayer);
        // With a bubbles space factor of 0.25, spaceFactor becomes 0.75 and timeFactor 0.75 * 1500
        // = 1125.
        spaceFactor = 1f - bubblesLayer.getBubblesSpaceFactor();
        timeFactor = spaceFactor * 1500f;
        // Actors are drawn in insertion order, so effects sit at the bottom and bubbles,
        // keyboards, pause button and progress bar are stacked above them; the tutorial mask and
        // the text layer added later go on top.
        gameFieldStage.addActor(effectsLayer);
        gameFieldStage.addActor(bubblesLayer);
        gameFieldStage.addActor(mainKeyboardActor);
        gameFieldStage.addActor(navigationKeyboardActor);
        gameFieldStage.addActor(pauseButton());
        gameFieldStage.addActor(progressBar());
        if (isTutorial) {
            // The tutorial mask covers the full screen but is not touchable, so touches still
            // reach the keyboards below it; firstNotePressed() later fades it out.
            TextureRegion region = new TextureRegion(markForDisposal(new Texture("textures/keyboard/tut_dark.png")));
            tutorialMaskImage = new Image(region);
            tutorialMaskImage.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            tutorialMaskImage.setTouchable(Touchable.disabled);
            gameFieldStage.addActor(tutorialMaskImage);
            bubblesLayer.label("tut0", 0L);
        }
        gameFieldStage.addActor(textLayer);
        // These overlay layers lie above or across the keyboards, so turning off their touch lets
        // input fall through to the interactive actors.
        bubblesLayer.setTouchable(Touchable.disabled);
        effectsLayer.setTouchable(Touchable.disabled);
        textLayer.setTouchable(Touchable.disabled);
        // Each of these calls only posts a task to the UI thread, so the positions are applied
        // after init() returns.
        positionBoards();
        positionPauseButton();
        positionProgressBar();
        songRoller.setListener(bubblesLayer);
    }

    /**
     * Lowers the main keyboard and widens the navigation keys window,
     * then repositions the other components.
     */
    private void less() {
        // The height before the change is saved as the last dimension height, and then the
        // keyboard shrinks by 3.5% of the stage height; with a 1000 px stage, 400 becomes 365. The
        // layout calls after the resize re-align the other actors with the new height.
        mainKeyboard.setLastDimensionHeight(mainKeyboard.getDimensions().getHeight());
        mainKeyboard.getDimensions().setHeight(mainKeyboard.getDimensions().getHeight() - (gameFieldStage.getHeight() * 0.035f));
        navigationKeyboard.increaseKeysWindow(2.25f);
        positionBoards();
        positionBubbles();
        positionPauseButton();
        positionProgressBar();
    }

    private Actor mainKeyboard() {
        // The keyboard starts at 43.5% of the stage height and is at once cut by 3.5%, so it
        // begins at 40%; with a 1000 px stage, 435 becomes 400.
        Rectangle dimensions = new Rectangle(0, 0, gameFieldStage.getWidth(), gameFieldStage.getHeight() * 0.435f);
        mainKeyboard = new SlidingMainKeyboard(getGame(), dimensions);
        mainKeyboard.setLastDimensionHeight(mainKeyboard.getDimensions().getHeight());
        mainKeyboard.getDimensions().setHeight(mainKeyboard.getDimensions().getHeight() - (gameFieldStage.getHeight() * 0.035f));
        Container<SlidingMainKeyboard> container = new Container<>(mainKeyboard);
        container.fillY();
        return container;
    }

    /**
     * Mirrors less() with the same 3.5% step and the same 2.25 window amount in the other
     * direction, so less() followed by more() brings the height back, up to float rounding.
     */
    private void more() {
        mainKeyboard.setLastDimensionHeight(mainKeyboard.getDimensions().getHeight());
        mainKeyboard.getDimensions().setHeight(mainKeyboard.getDimensions().getHeight() + (gameFieldStage.getHeight() * 0.035f));
        navigationKeyboard.decreaseKeysWindow(2.25f);
        positionBoards();
        positionBubbles();
        positionPauseButton();
        positionProgressBar();
    }

    private Actor navigationKeyboard() {
        // The plus button gets the "zoom_out" region with listener code 1, and the minus button
        // gets "zoom_in" with code 0.
        Rectangle dimensions = new Rectangle(0, 0, gameFieldStage.getWidth(), gameFieldStage.getHeight() * 0.9f);
        navigationKeyboard = new NavigationKeyboard(getGame(), dimensions);
        MaxKeysButton btnPlus = new MaxKeysButton(new TextureRegionDrawable(getGame().getAssets().getPianoIconsAtlas().findRegion("zoom_out")));
        btnPlus.addListener(new KeysWindowClickListener(this, btnPlus, 1));
        MinKeysButton btnMinus = new MinKeysButton(new TextureRegionDrawable(getGame().getAssets().getPianoIconsAtlas().findRegion("zoom_in")));
        btnMinus.addListener(new KeysWindowClickListener(this, btnMinus, 0));
        btnPlus.getImage().setScaling(Scaling.stretch);
        btnPlus.getImageCell().width(PianoKeyboardGameAssets.adjustedWidth(4));
        btnPlus.getImageCell().height(PianoKeyboardGameAssets.adjustedHeight(7));
        btnMinus.getImage().setScaling(Scaling.stretch);
        btnMinus.getImageCell().width(PianoKeyboardGameAssets.adjustedWidth(4));
        btnMinus.getImageCell().height(PianoKeyboardGameAssets.adjustedHeight(7));
        Table plusMinus = new Table();
        // The row is 13% of the stage height, and its columns are 10%, 80% and 10% of the stage
        // width, so the buttons and the navigation keyboard together span the full width.
        plusMinus.row().height(gameFieldStage.getHeight() * 0.13f);
        plusMinus.add(btnPlus).fill().width(gameFieldStage.getWidth() * 0.1f);
        plusMinus.add(navigationKeyboard).width(gameFieldStage.getWidth() * 0.8f);
        plusMinus.add(btnMinus).width(gameFieldStage.getWidth() * 0.1f);
        return plusMinus;
    }

    private Actor pauseButton() {
        TextureRegionDrawable pauseIconUp = new TextureRegionDrawable(getGame().getAssets().getPianoAtlas().findRegion("pause"));
        // Up and down states use the same "pause" region, so the button does not change its look
        // when pressed.
        TextureRegionDrawable pauseIconUpDown = new TextureRegionDrawable(getGame().getAssets().getPianoAtlas().findRegion("pause"));
        pauseButton = new ImageButton(pauseIconUp, pauseIconUpDown);
        pauseButton.addListener(new PauseButtonListener(this, 0));
        return pauseButton;
    }

    /**
     * The mask only exists in tutorial mode, so the guard keeps this from touching a null image;
     * the mask fades over 0.45 s and is then removed from the stage.
     */
    public void firstNotePressed() {
        if (isTutorial) {
            tutorialMaskImage.addAction(Actions.sequence(Actions.fadeOut(0.45f), Actions.removeActor()));
        }
    }

    public BubblesLayer getBubblesLayer() {
        return bubblesLayer;
    }

    public EffectsLayer getEffectsLayer() {
        return effectsLayer;
    }

    public PianoKeyboardPlayGame getGame() {
        return game;
    }

    public SlidingMainKeyboard getMainKeyboard() {
        return mainKeyboard;
    }

    public MidiPlayer getMidiPlayer() {
        return midiPlayer;
    }

    public NavigationKeyboard getNavigationKeyboard() {
        return navigationKeyboard;
    }

    public NotesTimeline getNotesTimeline() {
        return notesTimeline;
    }

    public SongRoller getSongRoller() {
        return songRoller;
    }

    public WidgetGroup getTextLayer() {
        return textLayer;
    }

    /**
     * EventBus delivers these events on the main thread, and only between registration in show()
     * and unregistration in dispose().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePauseSongEvent(PauseSongEvent pauseSongEvent) {
        play = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleResumeSongEvent(ResumeSongEvent resumeSongEvent) {
        play = true;
    }

    public boolean isTutorial() {
        return isTutorial;
    }

    /**
     * Comes with {@link #resume()}.
     */
    @Override
    public void pause() {
        pausing = true;
        game.runLaterInUIThread(1L, new PlayerScreenTask(this, 0));
    }

    public void pauseSong() {
        play = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void readyToPlay(final ReadyToPlay ready) {
        readyToPlay = true;
        play = true;
        game.runLaterInUIThread(500L, new KeysWindowRunnable(this));
        songRoller.start();
    }

    @Override
    public void render(float delta) {
        try {
            // The colour and depth buffers are cleared before any stage draws, so no earlier frame
            // shows through.
            Gdx.gl.glClearColor(0.19607843f, 0.22745098f, 0.39607844f, 1.0f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            // Progress is the roller's current position scaled by the bubbles space factor and
            // truncated to a long; position 10000 with factor 0.25 gives 2500.
            game.setSongProgress((long) (songRoller.getCurrentPosition() * bubblesLayer.getBubblesSpaceFactor()));
            // The background stage is acted and drawn first, so the game field is drawn over it.
            backgroundStage.act(delta);
            backgroundStage.draw();
            gameFieldStage.act(delta);
            gameFieldStage.draw();
            floatCounter.put(Gdx.graphics.getRawDeltaTime());
        } catch (Throwable throwable) {
            // The error is printed and then thrown again, so the failure still reaches the caller.
            throwable.printStackTrace();
            throw throwable;
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * Comes with {@link #pause()}.
     */
    @Override
    public void resume() {
        pausing = false;
        game.runLaterInUIThread(1L, new PlayerScreenTask(this, 1));
    }

    public void resumeSong() {
        play = true;
    }

    public void setBubblesLayer(BubblesLayer bubblesLayer) {
        this.bubblesLayer = bubblesLayer;
    }

    public void setEffectsLayer(EffectsLayer effectsLayer) {
        this.effectsLayer = effectsLayer;
    }

    public void setGame(PianoKeyboardPlayGame game) {
        this.game = game;
    }

    public void setMainKeyboard(SlidingMainKeyboard mainKeyboard) {
        this.mainKeyboard = mainKeyboard;
    }

    public void setMidiPlayer(MidiPlayer midiPlayer) {
        this.midiPlayer = midiPlayer;
    }

    public void setNavigationKeyboard(NavigationKeyboard navigationKeyboard) {
        this.navigationKeyboard = navigationKeyboard;
    }

    public void setNotesTimeline(NotesTimeline notesTimeline) {
        this.notesTimeline = notesTimeline;
    }

    public void setSongRoller(SongRoller songRoller) {
        this.songRoller = songRoller;
    }

    public void setTextLayer(WidgetGroup textLayer) {
        this.textLayer = textLayer;
    }

    public void setTutorial(boolean isTutorial) {
        this.isTutorial = isTutorial;
    }

    /**
     * Positions the other boards relative to the current main keyboard height, on the UI thread.
     */
    private void positionBoards() {
        // The sizes are read now and handed to the task by value, so a height change after this
        // call is not seen by this task. The first and third values come from the same stage
        // width.
        final float stageWidth = gameFieldStage.getWidth();
        final float heightOffset = gameFieldStage.getHeight() * 0.125f;
        final float gameStageWidth = gameFieldStage.getWidth();
        final float mainKeyHeight = mainKeyboard.getDimensions().getHeight();
        getGame().runLaterInUIThread(1L, new BoardsPositionTask(this, heightOffset, gameStageWidth, mainKeyHeight, stageWidth));
    }

    private void positionBubbles() {
    }

    private void positionPauseButton() {
        game.runLaterInUIThread(1L, new PlayerScreenTask(this, 3));
    }

    private void positionProgressBar() {
        // The device model string is uppercased before it is checked against the settings'
        // override list, so the lookup does not depend on its case.
        boolean riseProgressBarSmallTablet = GalmefenSettings.getInstance().getSongProgressBarOverrideOn().contains(Build.MODEL.toUpperCase());
        game.runLaterInUIThread(1L, new ProgressBarPositionTask(0, this, riseProgressBarSmallTablet));
    }

    private Actor progressBar() {
        // The track drawable is tinted fully transparent, so only the "progress" fill set as
        // knobBefore shows. The bar's range ends at the same last key plus 2000 that the roller
        // uses.
        progressBar = new PlaybackProgressBar(this, notesTimeline.lastKey() + 2000L, new ProgressBar.ProgressBarStyle(new TextureRegionDrawable(getGame().getAssets().getPianoAtlas().findRegion("connector")).tint(Color.CLEAR), new TextureRegionDrawable(getGame().getAssets().getPianoAtlas().findRegion("progress"))));
        progressBar.getStyle().knobBefore = new TextureRegionDrawable(getGame().getAssets().getPianoAtlas().findRegion("progress"));
        progressBar.setValue(0);
        // Value changes ease over 0.25 s with an exp5Out curve rather than jumping.
        progressBar.setAnimateDuration(0.25f);
        progressBar.setAnimateInterpolation(Interpolation.exp5Out);
        return progressBar;
    }

    private Actor songDetails() {
        VerticalGroup songDetails = new VerticalGroup();
        songDetails.align(Align.center);
        songDetails.addActor(songName());
        songDetails.addActor(artistDetails());
        return songDetails;
    }

    private Actor songName() {
        String name = getGame().getArguments().getString("song_name");
        // The song name uses a 58-size white font at full scale, with no font colour set in the
        // style, above the smaller artist label in songDetails().
        Label songName = new Label(name, new Label.LabelStyle(getGame().getAssets().createBitmapFont(58, "medium", Color.WHITE), null));
        songName.setFontScale(1f);
        return songName;
    }

    /**
     * Unregisters from the event bus, stops the song roller, disposes the bubbles layer
     * and cancels the frame counter schedule.
     */
    @Override
    public void dispose() {
        // Every release step is guarded because the roller, the layers and the registration only
        // exist after show() and init(); the stages come from the constructor, so they are
        // disposed unconditionally.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (songRoller != null) {
            songRoller.stop();
        }
        if (bubblesLayer != null) {
            bubblesLayer.dispose();
        }
        if (floatCounterSchedule != null) {
            floatCounterSchedule.cancel(true);
        }
        backgroundStage.dispose();
        gameFieldStage.dispose();
        pauseStage.dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
        // The game-field stage takes input so the pause button and zoom buttons receive touches;
        // the background stage gets none.
        Gdx.input.setInputProcessor(gameFieldStage);
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // A zero-length fade-out makes the game field fully transparent at once; the octave setup
        // runnable is queued 250 ms later.
        gameFieldStage.addAction(Actions.fadeOut(0f));
        game.runLaterInUIThread(250L, new OctaveSetupRunnable(this));
    }

    public void songEnded() {
        // The played length is the roller position divided by 1000 with the fraction dropped, so
        // 93500 becomes 93. The score is then passed to the activity interface.
        songRoller.getPlayScore().setPlayedLength((int) (songRoller.getCurrentPosition() / 1000));
        game.getGameActivityInterface().onSongFinished(songRoller.getPlayScore());
    }

    /**
     * These three empty classes only carry meaning through their type: the subscribers above
     * choose their handler by the event's class.
     */
    public static class PauseSongEvent {
    }

    public static class ReadyToPlay {
    }

    public static class ResumeSongEvent {
    }
}
