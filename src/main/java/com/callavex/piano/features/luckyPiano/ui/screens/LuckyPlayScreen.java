/*
 * Runs a one-screen lucky-draw game: a layered piano picture whose handle the player drags down to
 * start a prize roll, followed by a reveal of the prize. While the state is READY the screen
 * itself takes touch input and turns each drag into handle rotation, a lift of the piano top, a
 * light frame and a roller pre-scroll. Releasing at the top light stage calls startRolling, which
 * sets RUNNING, starts the animations and music, saves the play time and hands input to the stage.
 * render then calls the roller's win once the music passes six seconds. displayWin, reached
 * through the static showWin, fades the piano out and fades in a table holding the prize, its
 * action button and its duration.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.reporters.LuckyPlayScreenReporter;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.config.PrizesConfig;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoActivity;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.features.utils.GdxUtils;
import com.callavex.piano.features.utils.ImageAnimation;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.RangeUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.OnCompleteListener;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import app.util.TextHelpers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import static com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame.adjustedHeight;
import static com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame.adjustedWidth;
import static com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame.detectLanguage;
import static com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame.getBoldFont;
import static com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame.getLangFontFor;
import static com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame.getMediumFont;
import static com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame.getOrLoadInternalFile;
import static com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame.getRegularFont;
import static com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame.rtlLangs;

/**
 * This class is the main PianoRoller setup screen.
 */
public class LuckyPlayScreen extends LuckyPianoScreen implements InputProcessor {

    /**
     * Upper limit for the handle's rotation in degrees. Drag angles are clamped to 0..70, and the
     * light bands split at 35 and about 46.67.
     */
    public static final float MAX_HANDLE_DEGREE = 70;
    public static final String TAG = "LuckyPlayScreen";
    private ImageButton closeButton;

    private Label headLine;

    private int lastY;

    private Image pianoBack;
    Image pianoFront;
    private Image pianoHandle;
    private PianoKeyboardAnimation pianoKeyboard;
    private PianoLightsAnimation pianoLights;
    private Image pianoSide;
    private Image pianoTop;
    /**
     * Y of the piano top captured on touchDown. Drag lifts are added to it, and touchUp moves the
     * top back to it.
     */
    private float pianoTopOrigY;
    private PianoPrizeRoller prizeRoller;
    /**
     * Raw screen Y at touchDown (pixels, growing downward). It is the lower end of the input range
     * that touchDragged maps to angles.
     */
    private int startY;
    private Label subHeadLine;
    private NinePatchDrawable titleBackground;
    private Container<Table> winTableContainer;
    private LuckyPlayScreenReporter reporter = new LuckyPlayScreenReporter();

    /**
     * States of the lever pull and prize roll flow.
     */
    public enum State {
        /**
         * READY accepts lever drags and runs the idle hint. startRolling switches to RUNNING,
         * after which every touch handler returns false.
         */
        READY, RUNNING, DONE;
    }

    private State state = State.READY;

    /**
     * True from touchDown to touchUp. While set, tick adds no hint rotation, and touchDragged only
     * acts when it is set.
     */
    private boolean dragging = false;

    /**
     * Armed by startRolling so render calls prizeRoller.win exactly once, when the music position
     * first exceeds 6 seconds. render then clears it.
     */
    private boolean checkMusic = false;

    /**
     * Idle timer in seconds, advanced only while READY. Each time it passes period, one period is
     * subtracted and tick runs, so 5.03 leaves 0.03 and the hint repeats about every 5 seconds.
     */
    private float timeSeconds = 0;
    private float period = 5f;
    /**
     * Lets render call onEnter on its first frame only.
     */
    private boolean startedRendering = false;

    private AsyncExecutor asyncExecutor = new AsyncExecutor(1);
    /**
     * Field initializers run before the constructor body, so the configuration is read and the
     * winner is selected when the screen is built, before any lever pull.
     */
    private PrizesConfig prizesConfiguration = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().getPrizesConfiguration();
    private PrizeSummary tempPrizeSummary = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().selectWinner();
    private Vector3 touchPoint = new Vector3();

    private TextureAtlas pianoPartsAtlas;
    private TextureAtlas keyboardAtlas;
    private TextureAtlas lightsAtlas;
    /**
     * Maps a prize type key to its won-message string. subHeadLine reads every value so its font
     * covers all of these texts.
     */
    private Map<String, Integer> prizesResourcesIdsMap;
    /**
     * Maps the selected prize type to the action button's label. prepareWin looks the selected
     * prize up here.
     */
    private Map<String, Integer> prizesButtonsIdsMap;
    private Music pianoMusic;
    private NinePatchDrawable buttonBackground;
    private OrthographicCamera camera;
    private Stage stage;
    private Stack widgetsStack;
    private Rectangle clipBounds;

    /**
     * The order matters. The atlases must load before piano() reads regions, the prize map must be
     * filled before subHeadLine reads it, and camera, stage and widgetsStack must exist before
     * prepareWin later uses them.
     */
    public LuckyPlayScreen(final LuckyPianoGame game) {
        super(game);

        pianoPartsAtlas = new TextureAtlas(getOrLoadInternalFile(game.getAtlasWithDensity("textures/lucky_piano/piano_parts")));
        keyboardAtlas = new TextureAtlas(getOrLoadInternalFile(game.getAtlasWithDensity("textures/lucky_piano/piano_keyboard")));
        lightsAtlas = new TextureAtlas(getOrLoadInternalFile(game.getAtlasWithDensity("textures/lucky_piano/piano_lights")));

        prizesResourcesIdsMap = new HashMap<>();
        prizesResourcesIdsMap.put("coins", R.string.lucky_piano_won_prize_free_coins);
        prizesResourcesIdsMap.put("song", R.string.lucky_piano_won_prize_free_song);
        prizesResourcesIdsMap.put("song_artist", R.string.lucky_piano_won_prize_free_song_artist);
        prizesResourcesIdsMap.put("artist", R.string.lucky_piano_won_prize_free_artist);
        prizesResourcesIdsMap.put("playlist", R.string.lucky_piano_won_prize_free_playlist);

        prizesButtonsIdsMap = new HashMap<>();
        prizesButtonsIdsMap.put("coins", R.string.lucky_piano_fulfilment_button_collect);
        prizesButtonsIdsMap.put("song", R.string.lucky_piano_fulfilment_button_play);
        prizesButtonsIdsMap.put("artist", R.string.lucky_piano_fulfilment_button_play);
        prizesButtonsIdsMap.put("playlist", R.string.lucky_piano_fulfilment_button_play);

        // Piano music onload and settings
        pianoMusic = markForDisposal(Gdx.audio.newMusic(getOrLoadInternalFile("lucky_piano_rolling" +
                ".m4a")));
        // The rolling sound plays once per pull. startRolling rewinds it to 0 before each play.
        pianoMusic.setLooping(false);
        pianoMusic.setOnCompletionListener(new MusicEndListener(this));

        // Text Background
        buttonBackground = new NinePatchDrawable(new NinePatch(new Texture(getOrLoadInternalFile("textures/lucky_piano/button_background.png")), 5, 5, 5, 5));

        camera = new OrthographicCamera();
        // Sized to the window in pixels with y pointing up. createLabel uses its viewport width,
        // and touchDragged uses its viewport height.
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();

        stage = new Stage();

        // Piano Screen
        Table root = new Table();
        root.setTouchable(Touchable.enabled);
        // The root table fills the stage, and each layout row below adds cells to it.
        root.setBackground(new TextureRegionDrawable(pianoPartsAtlas.findRegion("lucky_piano_bg_on")));
        root.setFillParent(true);

        // Define layout
        layoutSpace(root, 5f);

        // HEADLINE
        headLine(root);

        layoutSpace(root, 3f);

        // SUBHEADLINE
        subHeadLine(root);

        // PIANO
        piano(root);

        widgetsStack = new Stack();
        widgetsStack.setFillParent(true);
        widgetsStack.setTouchable(Touchable.enabled);
        widgetsStack.add(root);
        stage.addActor(widgetsStack);

        clipBounds = new Rectangle(adjustedWidth(32f), adjustedHeight(46.7f), adjustedWidth(34.7f), adjustedHeight(26.2f));

        // The handle image exists only after piano(), so its rotation pivot can be set only here.
        setHandleOrigin();

        // The whole stage starts transparent. Nothing shows until a later action raises its alpha.
        stage.addAction(Actions.fadeOut(0.01f));

        // Posts a CanGoBackEvent on the default EventBus when the screen is created.
        EventBus.getDefault().post(new LuckyPianoActivity.CanGoBackEvent());
        reporter.prizeDisplayed(true, false);
    }

    /**
     * The label takes the font's own colour and spans the full viewport width, so centre alignment
     * centres the text across the screen. posY sets its vertical position.
     */
    private Label createLabel(final BitmapFont font, final String text, final float posY) {
        final Label.LabelStyle labelStyle = new Label.LabelStyle(font, font.getColor());
        final Label label = new Label(text, labelStyle);
        label.setAlignment(Align.center);
        label.setWidth(camera.viewportWidth);
        label.setPosition(0, posY);
        return label;
    }

    /**
     * Timeline, in seconds: the piano parts wait 0.5 and fade for 0.75 (gone at 1.25), and the
     * prize table waits 1.75 and fades in for 1. The headline and subheadline fade out for 0.75,
     * swap their text through the runnables at the midpoint, and fade back in by 1.5.
     */
    private void displayWin() {
        prepareWin();

        // Fade out Piano
        final Actor[] pianoActors = {pianoBack, pianoTop, pianoFront, pianoLights, pianoKeyboard,
                pianoSide, pianoHandle};

        for (Actor pianoActor : pianoActors) {
            pianoActor.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeOut(0.75f)));
        }
        prizeRoller.emphasizeWin();

        // Reveal prize table
        winTableContainer.addAction(Actions.sequence(Actions.delay(1.75f), Actions.fadeIn(1f)));
        // The prize table becomes clickable only now. prepareWin builds it earlier but adds no
        // listener.
        winTableContainer.addListener(new LuckyPlayClickListener(this, 1));

        headLine.addAction(Actions.sequence(Actions.fadeOut(0.75f), Actions.run(new CongratulationsRunnable(this)), Actions.fadeIn(0.75f)));
        subHeadLine.addAction(Actions.sequence(Actions.fadeOut(0.75f), Actions.run(new PrizeTextRunnable(this, 0)), Actions.fadeIn(0.75f)));

        // Replace the close button's listeners
        closeButton.clearListeners();
        closeButton.setTouchable(Touchable.enabled);
        closeButton.addListener(new LuckyPlayClickListener(this, 2));

        // The event label is the prize type and winning value joined by ": ".
        AnalyticsWrapper.getAnalytics().trackEvent("dailyPrize", "dailyPrizeWon",
                TextHelpers.concat3(tempPrizeSummary.getSelectedPrize(), ": ", tempPrizeSummary.getWinningValue()), 0L);

        reporter.prizeWon(tempPrizeSummary.getSelectedPrize(), tempPrizeSummary.getWinningValue());
    }

    private void headLine(Table root) {
        String headLineTxt = getLocalString(R.string.lucky_piano_welcome);
        // The font is built from the welcome and congratulations strings together, so the headline
        // can later show either text with the same font.
        BitmapFont headLineFont = getGame().createFontedText(getBoldFont(), adjustedHeight(6), new Color(0xE6B551FF), TextHelpers.newBuilderWith(headLineTxt).append(getLocalString(R.string.lucky_piano_won_congratulations)).toString());

        final TextureRegionDrawable buttonIcon = new TextureRegionDrawable(new TextureRegion(new Texture(getOrLoadInternalFile("textures/lucky_piano/preview_close.png"))));

        closeButton = new ImageButton(buttonIcon, buttonIcon, buttonIcon
        );
        closeButton.setTouchable(Touchable.enabled);
        // Hidden at first. startRolling fades it in.
        closeButton.addAction(Actions.fadeOut(0.01f));
        closeButton.addListener(new LuckyPlayClickListener(this, 3));
        closeButton.getImage().setScaling(Scaling.fit
        );

        headLine = new Label(headLineTxt, new Label.LabelStyle(headLineFont, headLineFont.getColor()));
        // A fixed-height row of 6% of height. An empty image on the left balances the close button
        // placed on the right.
        root.row().minHeight(adjustedHeight(6)).maxHeight(adjustedHeight(6));
        root.add(new Image());
        root.add(headLine);
        root.add(closeButton).left();
    }

    /**
     * Static entry point to the private displayWin for code that holds the screen.
     */
    public static void showWin(LuckyPlayScreen screen) {
        screen.displayWin();
    }

    /**
     * Shorthand that always adds the 8.5%-width side spacers.
     */
    private void layoutSpace(Table root, float height) {
        layoutSpace(root, height, true);
    }

    /**
     * Stack order is draw order, later actors on top. The roller sits just above the back, so the
     * top, front, lights, keyboard and side cover it, and the handle is drawn over all of them.
     */
    private void piano(Table root) {
        pianoBack = image(pianoPartsAtlas, "lucky_piano_piano_back", Scaling.fill);
        pianoTop = image(pianoPartsAtlas, "lucky_piano_piano_top", Scaling.fill);
        pianoFront = image(pianoPartsAtlas, "lucky_piano_piano_front", Scaling.fill);
        pianoLights = new PianoLightsAnimation(getGame());
        pianoKeyboard = new PianoKeyboardAnimation(getGame());
        pianoSide = image(pianoPartsAtlas, "lucky_piano_piano_side", Scaling.fill);
        pianoHandle = image(pianoPartsAtlas, "lucky_piano_handle", Scaling.fill);

        pianoSide.setTouchable(Touchable.enabled);

        // Piano Prize roller goes under the stack
        prizeRoller = new PianoPrizeRoller(getGame(), tempPrizeSummary);

        Group stack = new Stack();
        stack.addActor(pianoBack);
        stack.addActor(prizeRoller);
        stack.addActor(pianoTop);
        stack.addActor(pianoFront);
        stack.addActor(pianoLights);
        stack.addActor(pianoKeyboard);
        stack.addActor(pianoSide);
        stack.addActor(pianoHandle);

        // The piano row is 82% of height and 83% of width, aligned to the bottom, with empty cells
        // on either side.
        root.row().height(adjustedHeight(82f)).width(adjustedWidth(83f)).bottom();
        root.add(new Image());
        root.add(stack);
        root.add(new Image());
    }

    /**
     * Builds the hidden prize table. For "song" the value is reversed when its text is
     * right-to-left, and a second, smaller grey line shows the artist from getWinningValues()[1]
     * in place of "_$$_". For "playlist" the label is rebuilt, and other types keep the first
     * label.
     */
    private void prepareWin() {
        Label prize = createLabel(getGame().createFontedText(getLangFontFor("regular"), adjustedHeight(7),
                new Color(0xFFFFFFFF), tempPrizeSummary.getWinningValue()), tempPrizeSummary.getWinningValue(), 0);
        Label prize2 = null;
        String fulfilText;

        if (tempPrizeSummary.getSelectedPrize().equals("song")) {
            if (GdxUtils.isTextRTL(tempPrizeSummary.getWinningValue())) {
                prize.setText(prize.getText().reverse());
            }
            fulfilText = getLocalString(R.string.lucky_piano_won_prize_free_song_artist).replace("_$$_", tempPrizeSummary.getWinningValues()[1]);
            prize2 = createLabel(getGame().createFontedText(getLangFontFor("regular"), adjustedHeight(5),
                    new Color(0xccccccff), fulfilText), fulfilText, 250);
        } else {
            if (tempPrizeSummary.getSelectedPrize().equals("playlist")) {
                FileHandle langFont = getLangFontFor("regular");
                String text = tempPrizeSummary.getWinningValue();
                // Removing runs of Latin letters leaves the string unchanged only when it has
                // none. For example "123" stays "123" and takes the branch below, while "Rock
                // Hits" becomes " " and goes to the else branch.
                if (tempPrizeSummary.getWinningValue().replaceAll("[A-Za-z]+", "").equalsIgnoreCase(tempPrizeSummary.getWinningValue())) {
                    // No latin letters: fall back to the regular font
                    langFont = getRegularFont();
                } else {
                    // Only playlist names that contain Latin letters are reversed, and only when
                    // the last known language is in rtlLangs.
                    if (rtlLangs.contains(getGame().getLastKnownLang())) {
                        StringBuilder b = new StringBuilder(text).reverse();
                        text = b.toString();
                    }
                }
                prize = createLabel(getGame().createFontedText(langFont, adjustedHeight(7),
                        new Color(0xFFFFFFFF), text), text, 0);
            }
        }

        // CTA Button
        fulfilText = getLocalString(prizesButtonsIdsMap.get(tempPrizeSummary.getSelectedPrize()));
        NinePatchDrawable btnBkg = buttonBackground;
        TextButton ctaButton = new TextButton(fulfilText, new TextButton.TextButtonStyle(btnBkg, btnBkg, btnBkg,
                getGame().createFontedText(getMediumFont(), adjustedHeight(5), new Color(0xFFFFFFFF), fulfilText)));
        ctaButton.setTouchable(Touchable.enabled);
        ctaButton.addListener(new LuckyPlayClickListener(this, 0));
        // For languages whose code contains "ar", the label sits at the bottom of its cell.
        // Otherwise the button gets 2% padding all round. Both cases get 8% side padding next.
        if (detectLanguage().toLowerCase().contains("ar")) {
            ctaButton.getLabel().setAlignment(Align.bottom);
            ctaButton.getLabelCell().bottom();
        } else {
            ctaButton.pad(adjustedHeight(2f));
        }

        ctaButton.padLeft(adjustedWidth(8f)).padRight(adjustedWidth(8f));

        // Duration label
        fulfilText = getLocalString(R.string.lucky_piano_won_duration).replace("_$$_", Integer.valueOf(prizesConfiguration.getPrizePeriod() / 60 / 60).toString());
        Label timeLabel = createLabel(getGame().createFontedText(getMediumFont(), (int) adjustedHeight(2.5f),
                new Color(0xAAAAAAF0), fulfilText), fulfilText, 250);

        Table table = new Table();
        table.setTouchable(Touchable.enabled);
        table.setFillParent(false);
        // Rows from top to bottom: a 50% spacer, the prize, a 2.5% gap, the second line or an
        // empty cell, a 10% gap, the button, a 1% gap, the duration (an empty cell for "coins"),
        // and an expanding filler.
        table.row().height(adjustedHeight(50f)).top();
        table.add(new Image());
        table.row();
        table.add(prize);
        table.row().height(adjustedHeight(2.5f)).top();
        table.add(new Image());
        table.row();
        if (prize2 != null) {
            table.add(prize2);
        } else {
            table.add(new Image());
        }
        table.row().height(adjustedHeight(10f)).top();
        table.add(new Image());
        table.row();
        table.add(ctaButton);
        table.row().height(adjustedHeight(1f)).top();
        table.add(new Image());
        if (tempPrizeSummary.getSelectedPrize().equals("coins")) {
            table.row();
            table.add(new Image());
        } else {
            table.row();
            table.add(timeLabel);
        }
        table.row().expand();
        table.add(new Image());

        table.padLeft(adjustedWidth(10f));
        table.padRight(adjustedWidth(10f));

        winTableContainer = new Container<>(table);
        winTableContainer.setTouchable(Touchable.enabled);

        // The container fills the widget stack over the root table, anchored to the bottom. It is
        // added hidden and is faded in by displayWin.
        widgetsStack.addActor(this.winTableContainer.fill().bottom());
        winTableContainer.addAction(Actions.fadeOut(0.01f));
    }

    private void setHandleOrigin() {
        // The pivot is in screen-relative units, so the handle turns around the same point of its
        // artwork on any screen size.
        pianoHandle.setOrigin(adjustedWidth(78.601f), adjustedHeight(24.723f));
    }

    /**
     * RUNNING is set first, so any later touch on this processor is ignored. The play time uses
     * server-adjusted time and is saved along with the summary.
     */
    private void startRolling() {

        setState(State.RUNNING);
        pianoKeyboard.setState(ImageAnimation.State.PLAY_ONCE);
        pianoLights.setState(ImageAnimation.State.PLAY_ONCE);
        prizeRoller.roll();

        // Pausing before rewinding lets a sound that is already playing restart from 0.
        if (pianoMusic.isPlaying()) {
            pianoMusic.pause();
        }
        pianoMusic.setPosition(0f);
        pianoMusic.play();
        checkMusic = true;
        tempPrizeSummary.setLastPlayTime(DateUtils.getServerAdjustedTimeInMillis());
        GalmefenSettings.getInstance().setPrizesSummary(tempPrizeSummary);

        // From here the stage takes input, so the close button, and later the prize table, get
        // clicks.
        Gdx.input.setInputProcessor(stage);
        closeButton.addAction(Actions.fadeIn(1f));
        subHeadLine.addAction(Actions.fadeOut(0.5f));
        AnalyticsWrapper.getAnalytics().trackEvent("dailyPrize", "dailyPrizeRun",
                "", 0L);

        reporter.prizeLeverPulled();
    }

    private void subHeadLine(Table root) {
        String subHeadLineTxt = getLocalString(R.string.lucky_piano_pull_handle_to_win);
        // The font is built from the pull prompt joined with every prize message, not just the
        // prompt shown at first.
        StringBuilder b = new StringBuilder(subHeadLineTxt);
        for (String resKey : prizesResourcesIdsMap.keySet()) {
            b.append(getLocalString(prizesResourcesIdsMap.get(resKey)));
        }
        BitmapFont hf = getGame().createFontedText(getMediumFont(), adjustedHeight(4), new Color(0xFFFFFFFF), b.toString());
        subHeadLine = new Label(getLocalString(R.string.lucky_piano_pull_handle_to_win), new Label.LabelStyle(hf, hf.getColor()));
        root.row().minHeight(adjustedHeight(4)).maxHeight(adjustedHeight(4));
        root.add(new Image());
        root.add(subHeadLine);
        root.add(new Image());
    }

    public State getState() {
        return state;
    }

    /**
     * Key events are not consumed.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    /**
     * The null check allows this to be called when no music was loaded, and the music is paused
     * only while it plays.
     */
    public void mute() {
        if (pianoMusic != null && pianoMusic.isPlaying()) {
            pianoMusic.pause();
        }
    }

    /**
     * Queues PrizeTextRunnable with mode 1 to run on the render thread. The listener argument is
     * not used.
     */
    @Override
    public void onEnter(OnCompleteListener listener) {
        Gdx.app.postRunnable(new PrizeTextRunnable(this, 1));
    }

    @Override
    public void onExit(OnCompleteListener listener) {
        // Stops the rolling sound and fades the whole stage to transparent over 0.1 seconds.
        mute();
        stage.addAction(Actions.alpha(0f, 0.1f));
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**
     * onEnter runs from the first frame, not from show. The idle timer uses the raw, unsmoothed
     * delta. Any Throwable in the frame is printed, and the next frame still runs.
     */
    @Override
    public void render(float delta) {

        if (!startedRendering) {
            startedRendering = true;
            onEnter(null);
        }
        super.render(delta);

        // Clears to a fixed teal under the stage's root background.
        Gdx.gl.glClearColor(0.06666667f, 0.7254902f, 0.68235296f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        try {
            // Timed actions
            if (State.READY.equals(state)) {
                timeSeconds = timeSeconds + Gdx.graphics.getRawDeltaTime();
                if (timeSeconds > period) {
                    timeSeconds = timeSeconds - period;
                    tick();
                }
            }
            if (checkMusic && pianoMusic.isPlaying() && pianoMusic.getPosition() > 6f) {
                prizeRoller.win();
                checkMusic = false;
            }
            camera.update();

            stage.act(delta);
            stage.draw();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Input goes back to the screen only while READY. Otherwise the stage keeps it, so the
        // close and win controls stay clickable.
        Gdx.input.setInputProcessor(State.READY.equals(state) ? this : stage);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void setState(State st) {
        state = st;
    }

    @Override
    public void show() {
        super.show();
        // Lever drags come through this class's touch methods rather than through stage actors.
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Nudges the handle to hint the player while the screen is idle.
     */
    public void tick() {
        // The hint turns the handle 10 degrees over 0.45 seconds, then queues RotateResetRunnable
        // after 0.5 seconds. Nothing runs while a drag is in progress.
        if (!dragging && State.READY.equals(state)) {
            pianoHandle.addAction(Actions.rotateBy(10f, 0.45f, Interpolation.sine));
            pianoHandle.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new RotateResetRunnable(this))));
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // Any touch while READY starts a drag, because there is no hit test. The unprojected point
        // is only logged.
        if (!State.READY.equals(getState())) {
            return false;
        }
        camera.unproject(touchPoint.set(screenX, screenY, 0));
        GalmefenLog.debug(TAG, "screenX = " + touchPoint.x + ", screenY = " + touchPoint.y + ", pw = " + pianoSide.getImageWidth()
                + ", ph = " + pianoSide.getImageHeight());

        // Touch by Y position
        pianoHandle.clearActions();

        dragging = true;
        startY = screenY;

        pianoTopOrigY = pianoTop.getY();

        // Gives quick feedback: the handle turns 5 degrees and the top rises 10 units over 0.1
        // seconds.
        pianoHandle.addAction(Actions.rotateBy(5f, 0.1f, Interpolation.sine));
        pianoTop.addAction(Actions.moveTo(pianoTop.getX(), pianoTopOrigY + 10f, 0.1f, Interpolation.sine));

        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!State.READY.equals(getState())) {
            return false;
        }
        if (!dragging) {
            return false;
        }

        camera.unproject(touchPoint.set(screenX, screenY, 0));

        // Raw screen Y grows downward, so pulling down moves screenY from startY toward the
        // viewport height minus part of the handle height. That range maps to 5..70 degrees, and
        // the clamp then keeps the angle within 0..70.
        float degrees = (float) RangeUtils.mapValueFromRangeToRange(screenY, startY, (double) (camera.viewportHeight - pianoHandle.getHeight() / 2.5), 5d, (double) MAX_HANDLE_DEGREE);
        degrees = MathUtils.clamp(degrees, 0f, MAX_HANDLE_DEGREE);

        // With no duration given, the handle follows the finger immediately.
        pianoHandle.addAction(Actions.rotateTo(degrees));

        // The top's lift maps the same drag to 3 up to 3% of the top's height. The roller's
        // pre-scroll uses ten times this value.
        float pianoTopY = (float) RangeUtils.mapValueFromRangeToRange((double) screenY, startY, (double) (camera.viewportHeight - pianoTop.getHeight() / 3), 3d,
                (double) (pianoTop.getHeight() * 0.03f));
        pianoTop.addAction(Actions.moveTo(pianoTop.getX(), pianoTopOrigY + pianoTopY, 0.1f, Interpolation.sine));

        // Bands of angle: up to 35 shows light frame 0, up to about 46.67 shows frame 3, and up to
        // 70 shows all lights on, for example 40 degrees gives frame 3. At 1 degree or less the
        // lights go off and the pre-scroll resets to 0.
        if (degrees > 1 && degrees <= MAX_HANDLE_DEGREE / 2) {
            pianoLights.setStaticFrame(drawable(lightsAtlas, "lucky_piano_lights", 0).getRegion());
            prizeRoller.adjustPreroll(pianoTopY * 10);
        } else if (degrees > MAX_HANDLE_DEGREE / 2 && degrees <= MAX_HANDLE_DEGREE * 2 / 3) {
            pianoLights.setStaticFrame(drawable(lightsAtlas, "lucky_piano_lights", 3).getRegion());
            prizeRoller.adjustPreroll(pianoTopY * 10);
        } else if (degrees > MAX_HANDLE_DEGREE * 2 / 3 && degrees <= MAX_HANDLE_DEGREE) {
            pianoLights.setStaticFrame(drawable(lightsAtlas, "lucky_piano_lights_on").getRegion());
            // At exactly 70 degrees the pre-scroll is left at its last value.
            if (degrees < MAX_HANDLE_DEGREE) {
                prizeRoller.adjustPreroll(pianoTopY * 10);
            }
        } else {
            pianoLights.setStaticFrame(drawable(lightsAtlas, "lucky_piano_lights_off").getRegion());
            prizeRoller.adjustPreroll(0);
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (!State.READY.equals(getState())) {
            return false;
        }
        camera.unproject(touchPoint.set(screenX, screenY, 0));

        dragging = false;
        lastY = screenY;

        // Rolling starts only if the drag ended in the all-lights-on band. Otherwise the
        // pre-scroll is undone.
        if (pianoLights.getStaticFrame().equals(drawable(lightsAtlas, "lucky_piano_lights_on").getRegion())) {
            startRolling();
        } else {
            prizeRoller.adjustPreroll(0);
        }
        // These resets run after startRolling, so the handle springs back with a bounce and the
        // lights go off while the roll begins.
        pianoHandle.addAction(Actions.rotateTo(0, 0.2f, Interpolation.bounceOut));
        pianoTop.addAction(Actions.moveTo(pianoTop.getX(), pianoTopOrigY, 0.2f, Interpolation.bounceOut));
        pianoLights.setStaticFrame(drawable(lightsAtlas, "lucky_piano_lights_off").getRegion());

        return true;
    }

    /**
     * Adds a row of fixed height. With sidesLayout, 8.5%-width empty cells frame the middle cell
     * on both sides.
     */
    private void layoutSpace(Table root, float minHeight, boolean sidesLayout) {
        root.row().minHeight(adjustedHeight(minHeight)).maxHeight(adjustedHeight(minHeight));
        if (sidesLayout) {
            root.add(new Image()).minWidth(adjustedWidth(8.5F)).maxWidth(adjustedWidth(8.5F));
        }
        root.add(new Image());
        if (sidesLayout) {
            root.add(new Image()).minWidth(adjustedWidth(8.5F)).maxWidth(adjustedWidth(8.5F));
        }
    }

    /**
     * These static accessors return private fields to any code that holds a screen reference.
     */
    public static ImageButton getCloseButton(LuckyPlayScreen screen) {
        return screen.closeButton;
    }

    public static Label getHeadLine(LuckyPlayScreen screen) {
        return screen.headLine;
    }

    public static LuckyPlayScreenReporter getReporter(LuckyPlayScreen screen) {
        return screen.reporter;
    }

    public static Image getPianoHandle(LuckyPlayScreen screen) {
        return screen.pianoHandle;
    }

    public static Map getPrizesResourcesIdsMap(LuckyPlayScreen screen) {
        return screen.prizesResourcesIdsMap;
    }

    public static Stage getStage(LuckyPlayScreen screen) {
        return screen.stage;
    }

    public static Label getSubHeadLine(LuckyPlayScreen screen) {
        return screen.subHeadLine;
    }

    public static PrizeSummary getTempPrizeSummary(LuckyPlayScreen screen) {
        return screen.tempPrizeSummary;
    }
}
