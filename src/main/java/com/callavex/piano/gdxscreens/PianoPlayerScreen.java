/*
 * Runs one piano play session as a libGDX screen: it builds a stage of layered actor groups,
 * places falling note and chord actors taken from an object pool, and answers gameplay callbacks
 * by updating the score, telling the game and starting pooled effect animations. Two flags control
 * the frame loop. isPaused stops drawing and note motion, and pauseNotes stops only the notes and
 * the progress bar. Both start true, so nothing moves until onStartPlayer or onResumeNotes runs.
 * restart returns shadows, notes, chords and stars to the pool and then resumes input.
 */
package com.callavex.piano.gdxscreens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.callavex.piano.ApplicationSettings;
import com.callavex.piano.GameInterface;
import com.callavex.piano.PianoStage;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.gamewidgets.ChordView;
import com.callavex.piano.gamewidgets.EffectsGroup;
import com.callavex.piano.gamewidgets.EmptyShadow;
import com.callavex.piano.gamewidgets.GameProgress;
import com.callavex.piano.gamewidgets.KeyboardGroup;
import com.callavex.piano.gamewidgets.LineHitAnimation;
import com.callavex.piano.gamewidgets.LineShineAnimation;
import com.callavex.piano.gamewidgets.NoteView;
import com.callavex.piano.gamewidgets.NotesGroup;
import com.callavex.piano.gamewidgets.ObjectPool;
import com.callavex.piano.gamewidgets.ScoreView;
import com.callavex.piano.gamewidgets.ShadowView;
import com.callavex.piano.gamewidgets.StarView;
import com.callavex.piano.gamewidgets.TimeLine;
import com.callavex.piano.gamewidgets.TouchView;
import com.leff.midi.event.NoteOn;

import java.util.ArrayList;

public class PianoPlayerScreen implements Screen, GameInterface {

	private static final String    TAG = "PianoPlayerScreen";

	private GalmefenPianoGame game;

	private PianoStage        stage;
	private ObjectPool         objectPool;

	private Group  
	spritesGroup,             // group containing various sprites, for example stars
	notesGroup;               // group containing music notes      

	private EffectsGroup        shapeRendererGroup;           
	private ShapeRenderer         shapeRenderer;
	private KeyboardGroup         keyboardRendererGroup;
	/**
	 * Receives every note and chord actor that onAddNotes places on screen, next to its entry in
	 * notesGroup.
	 */
	private ArrayList             visibleNotesArray;

	private ScoreView  score;

	/**
	 * Stops drawing and all note and progress motion; set by pause, restart and initUI, and
	 * cleared by onResumeClicked, onResumeNotes and onStartPlayer.
	 */
	private boolean isPaused           = false;
	/**
	 * Set once in initUI from the note height and scale settings, and used as the starting radius
	 * of both touch rings.
	 */
	float           touchAnimationInitialRadius;

	/**
	 * Always a whole multiple of 16 pixels, because initUI rounds it down that way.
	 */
	int timelineHeight;
	int timeLineBottom;
	private GameProgress progress;
	private TimeLine timeLine;

	boolean learnThisSongMode;
	/**
	 * Stops only notesGroup and progress from acting, while effects and sprites keep animating; it
	 * is separate from isPaused so the game can halt the notes without blanking the screen.
	 */
	private boolean pauseNotes;


	/**
	 * The static defaults hold only until initUI overwrites both values with the current
	 * backbuffer size.
	 */
	public static int         WORLD_WIDTH  = 1280;
	public static int         WORLD_HEIGHT = 720;


	private FPSLogger fpsLogger = new FPSLogger();

	/**
	 * Creates the player screen and builds its stage.
	 * @param game
	 */
	public PianoPlayerScreen( final GalmefenPianoGame game){
		this.game   = game;
		// Starts true so notes stay still until the game calls onStartPlayer or onResumeNotes.
		pauseNotes  = true;

		initUI();
	}

	/**
	 * Touch rings go into shapeRendererGroup, which is added to the stage first and so is drawn
	 * beneath the sprites, keyboard and notes.
	 */
	private void addTouchAnimation( float x, float y, float scale, float fadeTime, float radius, float addTime )  {

		TouchView  touch = objectPool.getTouch( );
		touch.init( x, y, scale );
		touch.onSetGameInterface(this);
		touch.addActions( fadeTime, radius, addTime );
		shapeRendererGroup.addActor(touch );
	}

	private void attachNoteShadow( float x, float y ) {

		ShadowView shadowView = objectPool.getShadow();

		shadowView.init(x, y);
		shadowView.onSetGameInterface(this);
		shadowView.addActions();
		shapeRendererGroup.addActor( shadowView );
	}

	private void attachStar( float x, float y ) {

		StarView star = objectPool.getStar();
		star.initialize( x, y );
		star.onSetGameInterface(this);
		star.addActions();
		spritesGroup.addActor( star );
	}

	/**
	 * Only lines -1, 0 and 1 animate; any other lineNumber is ignored, and an accepted call adds
	 * both a shine and a hit actor.
	 */
	private void doLineShineAnimation( float x, int lineNumber ) {

		if ( ( lineNumber >= -1 ) && ( lineNumber <= 1 ) ) {

			LineShineAnimation  animation  = objectPool.getLineShine();
			animation.initialize( timelineHeight, x, lineNumber );
			animation.onSetGameInterface(this);
			animation.addActions();
			spritesGroup.addActor( animation );

			LineHitAnimation hitAnimation = objectPool.getLineHit();
			hitAnimation.initialize( timelineHeight, x, lineNumber );
			hitAnimation.onSetGameInterface(this);
			hitAnimation.addActions();
			spritesGroup.addActor( hitAnimation );
		}
	}



	private void initUI() {

		/*
		 * Objects creation phase
		 */

		Gdx.app.setLogLevel(Application.LOG_DEBUG);

		this.objectPool  = new ObjectPool();
		this.stage       = new PianoStage(new ScreenViewport());

		// Standard alpha blending, so the translucent fades of the sprites mix with what is drawn
		// below them.
		stage.getBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		// In preview mode the stage is never made the input processor, so it gets no touches.
		if ( !ApplicationSettings.getInstance().isPreviewMode() ) {
			Gdx.input.setInputProcessor(stage);
		}

		WORLD_WIDTH  = Gdx.graphics.getWidth();
		WORLD_HEIGHT = Gdx.graphics.getHeight();

		ApplicationSettings.getInstance().setLinePosition();

		// The stop position is set only when the settings ask for notes to stop.
		if (ApplicationSettings.getInstance().needToStopNotes()) {
			ApplicationSettings.getInstance().setStopPosition();
		}

		this.spritesGroup       = new Group();
		spritesGroup.setSize(WORLD_WIDTH, WORLD_HEIGHT );
		spritesGroup.setTouchable(Touchable.disabled);
		// Unlike the sprite and effect groups, notesGroup stays touchable so touches can reach the
		// note actors.
		this.notesGroup         = new NotesGroup(this);
		notesGroup.setSize(WORLD_WIDTH, WORLD_HEIGHT );
		this.shapeRendererGroup = new EffectsGroup();
		shapeRendererGroup.setSize(WORLD_WIDTH, WORLD_HEIGHT );
		shapeRendererGroup.setTouchable(Touchable.disabled);
		this.shapeRenderer      = new ShapeRenderer();

		this.progress = new GameProgress(ApplicationSettings.getInstance().getSongLength() );

		if (game.getGameConfig().isTablet()) {
			// The height is rounded down to a multiple of 16. For a 720 px tall tablet, 72 becomes
			// 64; for a phone, 720*0.14 = 100.8 becomes 100, which becomes 96.
			int t = (int)(WORLD_HEIGHT * 0.1)/16*16;
			timelineHeight = t;
		} else {
			int t = (int)(WORLD_HEIGHT * 0.14)/16*16;
			timelineHeight = t;
		}
		timeLineBottom = (int)(WORLD_HEIGHT *0.4f);

		this.timeLine = new TimeLine();
		timeLine.initialize(timelineHeight);
		// asset manager
		final AssetManager manager = game.getAssetManager();

		keyboardRendererGroup  = new KeyboardGroup();
		visibleNotesArray      = new ArrayList();

		learnThisSongMode = ApplicationSettings.getInstance().isLearnThisSongMode();

		// There are three cases. Learn mode draws the keyboard, preview alone gets neither a
		// keyboard nor a score, and normal play creates the score. score stays null in the first
		// two, and onNoteHit and restart check for that.
		if ( ApplicationSettings.getInstance().isPreviewMode() || learnThisSongMode ) {
			if (learnThisSongMode) {
				keyboardRendererGroup.setNoteFrameMeasures(0, WORLD_WIDTH, WORLD_HEIGHT, game.getGameConfig().getMinMaxNoteValue());
				keyboardRendererGroup.drawKeyboard();
			}
		} else {
			score            = new ScoreView(manager);
			stage.addActor(score);
		}

		// The order of addActor sets the draw order: effects at the bottom, then sprites, keyboard
		// and notes, with progress on top. A score, when one exists, is added earlier and lies
		// under all of them.
		stage.addActor(shapeRendererGroup);
		stage.addActor(spritesGroup);
		stage.addActor(keyboardRendererGroup);
		stage.addActor(notesGroup);
		stage.addActor(progress);

		spritesGroup.addActor(timeLine);
		isPaused             = true;
		// Example: a note height of 100, a note scale factor of 2 and a scale factor of 1 give 50
		// * 0.4 = 20 px.
		float noteHeight = ApplicationSettings.getInstance().getNoteHeight() / ApplicationSettings.getInstance().getNoteScaleFactor();
		touchAnimationInitialRadius = ApplicationSettings.getInstance().getScaleFactor()*noteHeight*0.4f;
	}

	/**
	 * Each failure is swallowed and the field is set to null, so a second call skips what was
	 * already released.
	 */
	@Override
	public void dispose() {
		if ( stage != null ) {
			try {
				stage.dispose();
			}
			catch( Throwable e ) {
			}
			stage = null;
		}
		if ( shapeRenderer != null ) {
			try {
				shapeRenderer.dispose();
			}
			catch( Throwable e ) {
			}
			shapeRenderer = null;
		}
	}

	@Override
	public ObjectPool getObjectPool() {
		return objectPool;
	}

	@Override
	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

	/**
	 * Adds a single note or a chord to the drawing loop
	 */
	public void onAddNotes( ArrayList<NoteOn> notes ) {

		// Exactly one note makes a NoteView; any other count, empty included, takes the chord
		// path.
		if ( notes.size() == 1 ) {
			NoteView  note = objectPool.getNote();
			// When the pool returns null, the note is dropped for this call.
			if ( note != null ) {
				NoteOn smallNote = notes.get( 0 );
				// Note values from 0 to 127 are spread evenly across the width. At a width of
				// 1280, note 64 maps to 10 * 64 = 640, the screen centre.
				float noteX = (WORLD_WIDTH / 128.0f) * smallNote.getNoteValue();
				if (learnThisSongMode) {
					float alternativeX = keyboardRendererGroup.getNoteNormalizedX( smallNote.getNoteValue() );
					// -1 means the keyboard has no key for this value, so the even-spread x is
					// kept.
					if (alternativeX != -1) noteX = alternativeX;
				}
				note.init( noteX, smallNote );
				note.onSetGameInterface( this );
				note.addMoveAction( 0, ApplicationSettings.getInstance().getNoteVelocity());
				notesGroup.addActor( note );
				visibleNotesArray.add( note );
			}
		}
		else {
			ChordView  chord = objectPool.getChord();
			if ( chord != null ) {
				if (learnThisSongMode) chord.initLearnSong(keyboardRendererGroup, notes, objectPool);
				else chord.initialize(notes, objectPool);
				chord.onSetGameInterface( this );
				chord.addMoveAction( 0, ApplicationSettings.getInstance().getNoteVelocity() );
				notesGroup.addActor(chord);
				visibleNotesArray.add(chord);
			}
		}
	}


	@Override
	public void onMissedNotePlayed(NoteOn note, float x, float y) {

		// A missed note is still reported to the game as played, then an empty shadow marks where
		// it was.
		game.onNotePlayed(note);

		EmptyShadow shadow = objectPool.getEmptyShadow();
		shadow.initialize(x, y);
		shadow.onSetGameInterface(this);
		shadow.addActions();
		spritesGroup.addActor(shadow);

	}

	@Override
	public void onNoteHit( int percents, boolean doAnimation, int lineNumber, float animationPosX ) {

		// score is null in preview and learn modes, but the game is always told of the hit.
		if ( score != null ) {
			score.addScore( percents );
		}

		game.addScore( percents, doAnimation );

		if ( doAnimation ) {
			doLineShineAnimation( animationPosX, lineNumber );
		}
	}

	@Override
	public void onNoteMissed() {
		game.onMissedNote();
	}


	@Override
	public void onNotePlayed(NoteOn smallNote, float x, float y, boolean isHit) {
		// Only learn mode has a drawn keyboard to highlight the pressed key.
		if (learnThisSongMode) {
			keyboardRendererGroup.onNotePressed(smallNote.getNoteValue(), isHit);
		}
		game.onNotePlayed(smallNote);
	}


	@Override
	public void onPauseNotes() {
		game.onPausePlayer();
		pauseNotes = true;
	}

	/**
	 * Restores input, except in preview mode, and clears isPaused, but leaves pauseNotes
	 * unchanged.
	 */
	public void onResumeClicked() {
		if (!ApplicationSettings.getInstance().isPreviewMode()) Gdx.input.setInputProcessor(stage);
		isPaused= false;
	}


	@Override
	public void onResumeNotes() {
		if (isPaused) {
			isPaused = false;
		}
		game.onResumePlayer();
		pauseNotes = false;
	}

	@Override
	public void onStartPlayer() {
		if(isPaused){
			isPaused = false;
		}
		pauseNotes = false;
	}

	@Override
	public void onTouch(float x, float y) {
		// Two identical rings that differ only in addTime (2.0 and 0.2), layered on the same touch
		// point.
		addTouchAnimation( x, y, 0.7f, 0.4f, touchAnimationInitialRadius, 2.0f);
		addTouchAnimation( x, y, 0.7f, 0.4f, touchAnimationInitialRadius, 0.2f);

	}

	@Override
	public void pause() {
		isPaused = true;
		// With the input processor removed, the stage gets no touches until onResumeClicked sets
		// it again.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void render(float deltaTime) {
		try {
			// Notes and progress advance only when both flags are clear; the other groups keep
			// running so fading effects can finish.
			if(!isPaused && !pauseNotes){
				notesGroup.act(deltaTime);
				progress.act(deltaTime);
			}

			shapeRendererGroup.act(deltaTime);
			spritesGroup.act(deltaTime);
			keyboardRendererGroup.act(deltaTime);

			// The buffer is cleared every frame, so while isPaused skips draw the screen shows
			// only the clear colour.
			Gdx.graphics.getGL20().glClearColor(0,0,0,0);

			Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

			if (!isPaused) stage.draw();
			fpsLogger.log();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resize(int ww, int wh) {
		// ScreenViewport keeps one world unit per pixel, so the world follows the new window size.
		stage.getViewport().update(ww, wh);
	}


	@Override
	public void resume() {
	}

	/**
	 * begin() gives a snapshot, so removing actors inside each loop does not shift the array being
	 * read. Null padding past the live size fails instanceof and is skipped. Only shadows, notes,
	 * chords and stars go back to the pool; touch rings, line animations, empty shadows and the
	 * timeline stay.
	 */
	public void restart() {
		this.pause();
		this.progress.resetProgress();
		SnapshotArray<Actor> array = shapeRendererGroup.getChildren();
		Actor[] actors = array.begin();

		for(int i = 0;i<actors.length; i++){
			Actor a = actors[i];
			if(a instanceof ShadowView ){
				objectPool.releaseShadow( (ShadowView)a );
				a.remove();
			}
		}
		array.end();

		SnapshotArray<Actor> array2 = notesGroup.getChildren();
		Actor[] actors2 = array2.begin();

		for(int i = 0;i<actors2.length; i++){
			Actor a = actors2[i];
			if(a instanceof NoteView ){
				objectPool.releaseNoteView( (NoteView)a );
				a.remove();
			}
			else if(a instanceof ChordView ){
				objectPool.releaseChordView( (ChordView)a );
				a.remove();
			}
		}
		array2.end();

		Actor[] actors3 = spritesGroup.getChildren().begin();
		for(int i = 0;i<actors3.length; i++){
			Actor a = actors3[i];
			if(a instanceof StarView ){
				objectPool.releaseStar( (StarView)a );
				a.remove();
			}

		}

		if(score!=null)score.reset();
		// Re-enables input and clears isPaused; note motion still depends on pauseNotes.
		this.onResumeClicked();
	}


	@Override
	public void show() {
		// Tells the game that play has started each time the screen is shown.
		game.onGameStarted();

	}

	@Override
	public void hide() {
	}

}
