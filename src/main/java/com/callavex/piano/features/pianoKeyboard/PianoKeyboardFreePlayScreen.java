/*
 * A libGDX screen for free play on a piano keyboard, built from two stages. A loader stage shows a
 * piano image whose clipped width grows as progress advances. A main stage holds a toolbar row, a
 * navigation keyboard between zoom buttons, a metronome row that starts hidden, and a sliding main
 * keyboard. show() builds the loader, starts a fixed-delay task on the game's scheduler and queues
 * an OpenScreenRunnable, and render() picks which stages to draw from the StagesState field. The
 * listener and runnable classes reach the private fields and methods through the static accessors,
 * and setupMainStage has to run before any metronome method, because it creates the rows, buttons
 * and label those methods use.
 */
package com.callavex.piano.features.pianoKeyboard;

import zalmelor.CloseMetronomeClickListener;
import app.zalmelor.KeysWindowClickListener;

import app.dispatch.BurstLineFinishRunnable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.events.BI;
import com.callavex.piano.bi.reporters.PlayerEventsReporter;
import com.callavex.piano.features.luckyPiano.ui.screens.CullableImage;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class PianoKeyboardFreePlayScreen extends PianoKeyboardScreen implements Screen, Disposable {
    private static final String TAG = PianoKeyboardFreePlayScreen.class.getSimpleName();

    /**
     * Can be replaced through setGame. Every builder method reads assets, tablet mode, the
     * scheduler and the UI-thread runner from it.
     */
    private PianoKeyboardPlayGame game;

    /**
     * Two stages that render() draws depending on stagesState. Only mainStage is ever given input,
     * in show().
     */
    private Stage loaderStage;
    private Stage mainStage;

    private ImageButton metronomeButton;

    /**
     * Both keyboards are created in setupMainStage and registered as listeners of each other. They
     * stay null until that method runs.
     */
    private SlidingMainKeyboard mainKeyboard;
    private NavigationKeyboard navigationKeyboard;

    /**
     * The container wraps the BPM slider. sliderStageCoordinates holds the slider's position
     * converted to stage coordinates, and listeners can read or replace it through the static
     * accessors.
     */
    private Container<Slider> sliderContainer;
    private TextButton oneQuarterButton;
    private Table metronomeRowLayout;
    private Table secondRowLayout;
    private TextButton threeQuarterButton;
    private TextButton bpmLabel;

    /**
     * The background is the full "allkeys" piece of the piano image and the foreground is the
     * "allkeys_p" piece. pianoProgress is the fraction of the foreground's width that is left
     * unclipped, and it is never reset once the screen exists.
     */
    private CullableImage pianoProgressBackgroundImage;
    private CullableImage pianoProgressImage;
    private float pianoProgress;
    /**
     * The handle from scheduleWithFixedDelay in show(). It is exposed through
     * getPianoProgressSchedule so the task can be cancelled from outside this class.
     */
    private ScheduledFuture<?> pianoProgressSchedule;
    private TextButton fourQuarterButton;
    private Vector2 sliderStageCoordinates;
    private PlayerEventsReporter reporter = new PlayerEventsReporter();

    /**
     * OFF means the metronome is not ticking. ON_MENU_OPEN is set when the metronome row is shown,
     * and ON_MENU_CLOSED is set when that row is dismissed while the button stays checked.
     * stopMetronome is the only method here that returns the state to OFF.
     */
    public static enum MetronomeButtonState {
        OFF, ON_MENU_OPEN, ON_MENU_CLOSED
    }

    private MetronomeButtonState metronomeButtonState;

    /**
     * Both stages get a zero-length fadeOut, so their roots are fully transparent once they first
     * act. The loader only becomes visible through the fadeIn queued in show().
     */
    public PianoKeyboardFreePlayScreen(PianoKeyboardPlayGame game) {
        this.pianoProgress = 0f;
        this.metronomeButtonState = MetronomeButtonState.OFF;
        this.stagesState = StagesState.LOADING;
        this.game = game;

        loaderStage = new Stage();
        loaderStage.addAction(Actions.fadeOut(0f));
        mainStage = new Stage();
        mainStage.addAction(Actions.fadeOut(0f));

        // Tags every event this reporter sends from this screen with the free-style keyboard
        // context.
        reporter.biContext(BI.ContextField.FREE_STYLE_KEY_BOARD);
    }

    // static accessors used by the screen's listeners and runnables
    public static TextButton getBpmLabel(PianoKeyboardFreePlayScreen screen) {
        return screen.bpmLabel;
    }

    public static TextButton getFourQuarterButton(PianoKeyboardFreePlayScreen screen) {
        return screen.fourQuarterButton;
    }

    public static PianoKeyboardPlayGame getScreenGame(PianoKeyboardFreePlayScreen screen) {
        return screen.game;
    }

    public static Stage getLoaderStage(PianoKeyboardFreePlayScreen screen) {
        return screen.loaderStage;
    }

    public static Stage accessMainStage(PianoKeyboardFreePlayScreen screen) {
        return screen.mainStage;
    }

    public static MetronomeButtonState getMetronomeButtonState(PianoKeyboardFreePlayScreen screen) {
        return screen.metronomeButtonState;
    }

    public static NavigationKeyboard getNavigationKeyboard(PianoKeyboardFreePlayScreen screen) {
        return screen.navigationKeyboard;
    }

    public static TextButton getOneQuarterButton(PianoKeyboardFreePlayScreen screen) {
        return screen.oneQuarterButton;
    }

    public static float accessPianoProgress(PianoKeyboardFreePlayScreen screen) {
        return screen.pianoProgress;
    }

    public static ScheduledFuture getPianoProgressSchedule(PianoKeyboardFreePlayScreen screen) {
        return screen.pianoProgressSchedule;
    }

    public static PlayerEventsReporter getReporter(PianoKeyboardFreePlayScreen screen) {
        return screen.reporter;
    }

    public static Container getSliderContainer(PianoKeyboardFreePlayScreen screen) {
        return screen.sliderContainer;
    }

    public static Vector2 getSliderStageCoordinates(PianoKeyboardFreePlayScreen screen) {
        return screen.sliderStageCoordinates;
    }

    public static TextButton getThreeQuarterButton(PianoKeyboardFreePlayScreen screen) {
        return screen.threeQuarterButton;
    }

    /**
     * Unlike the getters, these two static helpers write private fields of the screen.
     * setStagesState is how the loading, transition and done phases of render() are switched from
     * outside.
     */
    public static void accessSetSliderStageCoordinates(PianoKeyboardFreePlayScreen screen, Vector2 sliderStageCoordinates) {
        screen.sliderStageCoordinates = sliderStageCoordinates;
    }

    public static void setStagesState(PianoKeyboardFreePlayScreen screen, StagesState stagesState) {
        screen.stagesState = stagesState;
    }

    public static void accessCloseMetronomeMenu(PianoKeyboardFreePlayScreen screen) {
        screen.closeMetronomeMenu();
    }

    public static void runOpenMetronomeMenu(PianoKeyboardFreePlayScreen screen) {
        screen.openMetronomeMenu();
    }

    public static void runSetupMainStage(PianoKeyboardFreePlayScreen screen) {
        screen.setupMainStage();
    }

    public static void runStartMetronome(PianoKeyboardFreePlayScreen screen) {
        screen.startMetronome();
    }

    public static void runStopMetronome(PianoKeyboardFreePlayScreen screen) {
        screen.stopMetronome();
    }

    public static void runToggleButton(PianoKeyboardFreePlayScreen screen, TextButton button, boolean active) {
        screen.toggleButton(button, active);
    }

    /**
     * Each call adds 0.025 to pianoProgress. Starting from the 0.02 set in pianoProgress(), 40
     * calls reach 1.02, and from then on the width clamp keeps the image fully shown.
     */
    public static void advancePianoProgress(PianoKeyboardFreePlayScreen screen) {
        screen.updatePianoProgress(0.025f);
    }

    /**
     * The arrow is drawn at 75% alpha and fitted into a container 3% of the stage width wide. The
     * table cell around it in setupMainStage is 5% wide, so it sits centred with some margin. A
     * tap is handled by DoneClickListener.
     */
    public Actor backButton() {
        Image closeButton = new Image(new TextureRegion(markForDisposal(new Texture("textures/left_arrow.png"))));
        closeButton.setScaling(Scaling.fit);
        closeButton.addAction(Actions.alpha(0.75f));
        Container<Image> result = new Container<>(closeButton)
                                      .center().width(mainStage.getWidth() * 0.03f);
        result.addListener(new DoneClickListener());
        return result;
    }

    /**
     * Creates the floating BPM readout and stores it in the bpmLabel field, starting with the text
     * "120". The two branches differ only in font height, 2.5 units on tablets against 3.5 on
     * phones.
     */
    private Actor bpmLabel() {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        if (game.isTablet()) {
            textButtonStyle.up = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label_selected"), 30, 30, -1, -1));
            textButtonStyle.font = game.getAssets().createBitmapFont((int) PianoKeyboardGameAssets.adjustedHeight(2.5f), "medium",
                                                                     Color.WHITE);
        } else {
            textButtonStyle.up = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label_selected"), 30, 30, -1, -1));
            textButtonStyle.font = game.getAssets().createBitmapFont((int) PianoKeyboardGameAssets.adjustedHeight(3.5f), "medium",
                                                                     Color.WHITE);
        }
        bpmLabel = new TextButton("120", textButtonStyle);
        bpmLabel.align(Align.center);
        return bpmLabel;
    }

    /**
     * Must be called after the bpmLabel field can be built, since it calls bpmLabel() first and
     * then adds that label directly to mainStage, outside any table.
     */
    private Actor bpmSlider() {
        bpmLabel();
        // Builds three pixmaps: a 1x4 coloured strip for the filled part, a 1x4 half-grey strip,
        // and an 80x80 pixmap that is never drawn on.
        Pixmap knobBeforePixmap = new Pixmap(1, 4, Pixmap.Format.RGBA8888);
        knobBeforePixmap.setColor(Color.valueOf("5FCECB"));
        knobBeforePixmap.fillRectangle(0, 0, 1, 4);
        Pixmap knobPixmap = new Pixmap(1, 4, Pixmap.Format.RGBA8888);
        knobPixmap.setColor(0.5f, 0.5f, 0.5f, 0.7f);
        knobPixmap.fillRectangle(0, 0, 1, 4);
        Pixmap transparentPixmap = new Pixmap(80, 80, Pixmap.Format.RGBA8888);
        // The range is 50 to 250 BPM in steps of 1. SliderStyle takes the background first and the
        // knob second, so the grey strip is the track and the knob is the untouched 80x80
        // transparent texture.
        Slider bpmSlider = new Slider(50, 250, 1, false, new Slider.SliderStyle(
            new TextureRegionDrawable(new TextureRegion(markForDisposal(new Texture(knobPixmap)))),
            new TextureRegionDrawable(new TextureRegion(markForDisposal(new Texture(transparentPixmap))))
        ));
        // knobBefore is drawn from the start of the track up to the knob, so the coloured strip
        // shows how far the BPM is set.
        bpmSlider.getStyle().knobBefore = new TextureRegionDrawable(new TextureRegion(markForDisposal(new Texture(knobBeforePixmap))));
        bpmSlider.setWidth(mainStage.getWidth() * 0.65f);
        bpmSlider.addListener(new SliderChangeListener(this, bpmSlider));
        // The label is hidden and not touchable here. openMetronomeMenu shows it and
        // closeMetronomeMenu hides it again.
        mainStage.addActor(bpmLabel);
        bpmLabel.setTouchable(Touchable.disabled);
        bpmLabel.setVisible(false);
        // The pixmaps are freed only after all three Textures built from them exist.
        knobBeforePixmap.dispose();
        knobPixmap.dispose();
        transparentPixmap.dispose();
        sliderContainer = new Container<>(bpmSlider)
                              .bottom().fill();
        sliderStageCoordinates = sliderContainer.localToStageCoordinates(new Vector2(bpmSlider.getX(), bpmSlider.getY()));
        // After 1.5 seconds on the UI thread, the slider is moved to 90 and then to 120. In
        // scene2d each setValue that changes the value fires a ChangeEvent, so
        // SliderChangeListener is notified twice and ends at 120, matching the label's starting
        // text.
        game.runLaterInUIThread(1500, () -> {
            sliderContainer.getActor().setValue(90);
            sliderContainer.getActor().setValue(120);
        });
        return sliderContainer;
    }

    /**
     * Builds the fixed grey end labels shown either side of the slider. The local variable hides
     * the bpmLabel field, so the field is not touched.
     */
    private Actor bpmStaticLabel(String text) {
        Label bpmLabel;
        if (game.isTablet()) {
            bpmLabel = new Label(text, new Label.LabelStyle(
                    game.getAssets().createBitmapFont(PianoKeyboardGameAssets.adjustedHeight(2), "medium", Color.GRAY),
                    null));
        } else {
            bpmLabel = new Label(text, new Label.LabelStyle(
                    game.getAssets().createBitmapFont(PianoKeyboardGameAssets.adjustedHeight(3), "medium", Color.GRAY),
                    null));
        }
        bpmLabel.setAlignment(Align.center);
        return bpmLabel;
    }

    /**
     * Undoes openMetronomeMenu. The keyboard row fades back to full alpha and takes input again,
     * and the metronome row and BPM label are hidden. The state becomes ON_MENU_CLOSED with the
     * button checked, so closing the menu does not stop the ticker.
     */
    private void closeMetronomeMenu() {
        secondRowLayout.setVisible(true);
        secondRowLayout.addAction(Actions.fadeIn(0.25f));
        secondRowLayout.setTouchable(Touchable.enabled);
        // The zero-length fade is applied before setVisible(false), so the row is also transparent
        // when openMetronomeMenu later fades it in from that alpha.
        metronomeRowLayout.addAction(Actions.fadeOut(0f));
        metronomeRowLayout.setVisible(false);
        bpmLabel.setVisible(false);
        metronomeButtonState = MetronomeButtonState.ON_MENU_CLOSED;
        metronomeButton.setChecked(true);

        reporter.metronome(false, false);
        reporter.playerMetronomeDismissClick();
    }

    /**
     * Builds the 4/4 time-signature button, unchecked and in grey text. Its container is smaller
     * on tablets, at 6.5% by 3.5% of the stage, against 7.5% by 5.5% on phones. A tap is handled
     * by FourQuartersClickListener.
     */
    private Actor fourQuarterButton() {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        if (game.isTablet()) {
            textButtonStyle.up = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label"), 30, 30, -1, -1));
            textButtonStyle.checked = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label_selected"), 30, 30, -1, -1));
            textButtonStyle.font = game.getAssets().createBitmapFont((int) PianoKeyboardGameAssets.adjustedHeight(2.5f), "medium",
                                                                     Color.WHITE);
        } else {
            textButtonStyle.up = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label"), 30, 30, -1, -1));
            textButtonStyle.checked = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label_selected"), 30, 30, -1, -1));
            textButtonStyle.font = game.getAssets().createBitmapFont((int) PianoKeyboardGameAssets.adjustedHeight(3.5f), "medium",
                                                                     Color.WHITE);
        }
        fourQuarterButton = new TextButton(" 4/4 ", textButtonStyle);
        fourQuarterButton.addListener(new FourQuartersClickListener(this));
        toggleButton(fourQuarterButton, false);
        float widthFactor = game.isTablet() ? 0.065f : 0.075f;
        float heightFactor = game.isTablet() ? 0.035f : 0.055f;
        return new Container<>(fourQuarterButton)
                   .center().width(mainStage.getWidth() * widthFactor)
                   .height(mainStage.getHeight() * heightFactor);
    }

    /**
     * Builds the button that closes the metronome menu. A tap is handled by
     * CloseMetronomeClickListener, which is given this screen and the number 2.
     */
    private Actor hideMetronomeMenuButton() {
        ImageButton result = new ImageButton(new TextureRegionDrawable(getGame().getAssets().getPianoIconsAtlas().findRegion("close_metronome")));
        result.addListener(new CloseMetronomeClickListener(this, 2));
        result.getImage().setScaling(Scaling.fit);
        return result;
    }

    /**
     * The keyboard row is not hidden. It fades to 15% alpha over 0.25 seconds and stops taking
     * input, so the metronome row stacked over it in the same cell is the one that gets touches.
     */
    private void openMetronomeMenu() {
        secondRowLayout.addAction(Actions.alpha(0.15f, 0.25f));
        secondRowLayout.setTouchable(Touchable.disabled);
        metronomeRowLayout.setVisible(true);
        metronomeRowLayout.addAction(Actions.fadeIn(0.25f));
        bpmLabel.setVisible(true);
        // startMetronome does not change the state, so the value set here is what tells the menu
        // is open while the metronome runs.
        metronomeButtonState = MetronomeButtonState.ON_MENU_OPEN;

        reporter.metronome(false, true);
    }

    /**
     * Same pattern as fourQuarterButton, with 35-unit patch splits and a phone height of 4.5% of
     * the stage. This is the only time-signature button created checked and in white text, so 1/4
     * is the starting selection.
     */
    private Actor oneQuarterButton() {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        if (game.isTablet()) {
            textButtonStyle.up = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label"), 35, 35, -1, -1));
            textButtonStyle.checked = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label_selected"), 35, 35, -1, -1));
            textButtonStyle.font = game.getAssets().createBitmapFont((int) PianoKeyboardGameAssets.adjustedHeight(2.5f), "medium",
                                                                     Color.WHITE);
        } else {
            textButtonStyle.up = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label"), 35, 35, -1, -1));
            textButtonStyle.checked = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label_selected"), 35, 35, -1, -1));
            textButtonStyle.font = game.getAssets().createBitmapFont((int) PianoKeyboardGameAssets.adjustedHeight(3.5f), "medium",
                                                                     Color.WHITE);
        }
        oneQuarterButton = new TextButton(" 1/4 ", textButtonStyle);
        oneQuarterButton.addListener(new OneQuarterClickListener(this));
        toggleButton(oneQuarterButton, true);
        float widthFactor = game.isTablet() ? 0.065f : 0.075f;
        float heightFactor = game.isTablet() ? 0.035f : 0.045f;
        return new Container<>(oneQuarterButton)
                   .center().width(mainStage.getWidth() * widthFactor)
                   .height(mainStage.getHeight() * heightFactor);
    }

    /**
     * Sends an analytics event, checks the button so it shows its "on" image, starts the shared
     * metronome ticker from the game assets, and reports the change.
     */
    private void startMetronome() {
        AnalyticsWrapper.getAnalytics().trackEvent("Free Play", "Metronome start", "", 0);
        metronomeButton.setChecked(true);
        this.game.getAssets().getMetronomeTicker().start();

        reporter.metronome(true, true);
    }

    /**
     * Besides stopping the ticker, this clears any actions still running on the button and resets
     * the state to OFF, the only path back to that state in this class.
     */
    private void stopMetronome() {
        AnalyticsWrapper.getAnalytics().trackEvent("Free Play", "Metronome stop", "", 0);
        metronomeButton.setChecked(false);
        metronomeButton.clearActions();
        this.game.getAssets().getMetronomeTicker().stop();
        metronomeButtonState = MetronomeButtonState.OFF;

        reporter.metronome(false, true);
    }

    /**
     * Must run after pianoProgressBackground(), because updatePianoProgress also writes the
     * background's clipping rectangle. show() adds the two in that order.
     */
    private Actor pianoProgress() {
        TextureAtlas.AtlasRegion pianoProgressRegion = getGame().getAssets().getPianoIconsAtlas().findRegion("allkeys_p");
        TextureRegionDrawable ninePatchDrawable = new TextureRegionDrawable(pianoProgressRegion);
        pianoProgressImage = new CullableImage(ninePatchDrawable);
        pianoProgressImage.setScaling(Scaling.stretch);
        // Adds the first 0.02 of progress. With a 600-pixel-wide image this clips it to 12 pixels.
        updatePianoProgress(0.02f);
        Container<CullableImage> result = new Container<>(pianoProgressImage)
                                              .width(loaderStage.getWidth() * 0.6f).height(loaderStage.getHeight() * 0.13f);
        return result;
    }

    /**
     * The full piano picture sits behind the growing foreground. Its clipping rectangle spans its
     * whole width, so it is always fully drawn.
     */
    private Actor pianoProgressBackground() {
        TextureAtlas.AtlasRegion pianoBackgroundRegion = getGame().getAssets().getPianoIconsAtlas().findRegion("allkeys");
        TextureRegionDrawable ninePatchDrawable = new TextureRegionDrawable(pianoBackgroundRegion);
        pianoProgressBackgroundImage = new CullableImage(ninePatchDrawable);
        pianoProgressBackgroundImage.setScaling(Scaling.stretch);
        pianoProgressBackgroundImage.getClippingRectangles()
            .put(0, new Rectangle(0, 0, pianoProgressBackgroundImage.getWidth(), 162));
        Container<CullableImage> result = new Container<>(pianoProgressBackgroundImage)
                                              .width(loaderStage.getWidth() * 0.6f)
                                              .height(loaderStage.getHeight() * 0.13f);
        return result;
    }

    /**
     * Builds the whole main stage. The three mainTable rows are 15%, 13% and 72% of the stage
     * height, which adds up to the full height. The System.out lines print how many milliseconds
     * each part took.
     */
    private void setupMainStage() {
        long start = System.currentTimeMillis();
        // The main keyboard rectangle is 72% of the stage height, matching the height of the last
        // table row it is placed in. The navigation keyboard is given the full stage rectangle.
        final Rectangle mainKeyboardRect = new Rectangle(0, 0,
                                                         mainStage.getWidth(), mainStage.getHeight() * 0.72f);
        final Rectangle navigationKeyboardRect = new Rectangle(0, 0,
                                                               mainStage.getWidth(), mainStage.getHeight());
        navigationKeyboard = new NavigationKeyboard(game, navigationKeyboardRect);
        mainKeyboard = new SlidingMainKeyboard(game, mainKeyboardRect);

        // Wires the keyboards both ways. When the navigation keyboard's key window or slider
        // changes, the main keyboard is told. Notes played on the main keyboard go to the
        // navigation keyboard and to a PianoNoteListener bound to this screen.
        navigationKeyboard.registerKeysWindowChangeListener(mainKeyboard);
        navigationKeyboard.registerSliderPositionListener(mainKeyboard);

        mainKeyboard.registerPlayedNoteListener(navigationKeyboard);
        mainKeyboard.registerPlayedNoteListener(new PianoNoteListener(this));
        System.out.println("setupMainStage 1: " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        Table mainTable = new Table();
        mainTable.setDebug(false);
        mainTable.setFillParent(true);
        mainTable.center();

        //Create zoom out button
        MaxKeysButton buttonMaximize = new MaxKeysButton(this,
                                                         new TextureRegionDrawable(getGame().getAssets().getPianoIconsAtlas().findRegion("zoom_out")));
        // Each zoom button gets a KeysWindowClickListener that is given this screen, the button
        // and the number 3 or 4.
        buttonMaximize.addListener(new KeysWindowClickListener(this, buttonMaximize, 3));
        //Create zoom in button
        MinKeysButton buttonMinimize = new MinKeysButton(this,
                                                         new TextureRegionDrawable(getGame().getAssets().getPianoIconsAtlas().findRegion("zoom_in")));

        buttonMinimize.addListener(new KeysWindowClickListener(this, buttonMinimize, 4));
        buttonMaximize.getImage().setScaling(Scaling.stretch);
        buttonMaximize.getImageCell().width(PianoKeyboardGameAssets.adjustedWidth(4));
        buttonMaximize.getImageCell().height(PianoKeyboardGameAssets.adjustedHeight(7));

        buttonMinimize.getImage().setScaling(Scaling.stretch);
        buttonMinimize.getImageCell().width(PianoKeyboardGameAssets.adjustedWidth(4));
        buttonMinimize.getImageCell().height(PianoKeyboardGameAssets.adjustedHeight(7));
        System.out.println("setupMainStage 1a: " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // first row
        mainTable.row().height(mainStage.getHeight() * 0.15f);
        mainTable.add(backButton()).width(mainStage.getWidth() * 0.05f).center();
        mainTable.add(verticalDivider()).width(mainStage.getWidth() * 0.02f).center();
        // This call assigns the metronomeButton field that startMetronome, stopMetronome and
        // closeMetronomeMenu use.
        mainTable.add(metronomeButton()).width(mainStage.getWidth() * 0.05f).center();
        mainTable.add(new Image()).width(mainStage.getWidth() * 0.05f).center();
        mainTable.add(new Image()).expandX();
        mainTable.add(new Image()).width(mainStage.getWidth() * 0.05f);
        mainTable.add(new Image()).width(mainStage.getWidth() * 0.10f);
        System.out.println("setupMainStage 1b: " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // second row
        secondRowLayout = new Table();
        secondRowLayout.row().height(mainStage.getHeight() * 0.13f);
        secondRowLayout.add(buttonMaximize).fill().width(mainStage.getWidth() * 0.1f);
        secondRowLayout.add(navigationKeyboard).width(mainStage.getWidth() * 0.8f);
        secondRowLayout.add(buttonMinimize).width(mainStage.getWidth() * 0.1f);
        // Sets the width of each time-signature cell in the metronome row: 7.5% of the stage width
        // on tablets and 10% on phones.
        float widthFactor = game.isTablet() ? 0.075f : 0.1f;
        System.out.println("setupMainStage 1c: " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // third row
        metronomeRowLayout = new Table();
        metronomeRowLayout.row().height(mainStage.getHeight() * 0.13f);
        metronomeRowLayout.add(oneQuarterButton()).width(mainStage.getWidth() * widthFactor);
        metronomeRowLayout.add(fourQuarterButton()).width(mainStage.getWidth() * widthFactor);
        metronomeRowLayout.add(threeQuarterButton()).width(mainStage.getWidth() * widthFactor);
        metronomeRowLayout.add(verticalDivider()).width(mainStage.getWidth() * 0.02f);
        metronomeRowLayout.add(bpmStaticLabel("50")).width(mainStage.getWidth() * 0.075f);
        // The slider gets whatever width the other seven cells leave. On a tablet the fixed part
        // is 3×0.075 + 0.02 + 0.075 + 0.075 + 0.05 = 0.445, so the slider is 55.5% of the stage
        // width. On a phone the fixed part is 0.52, leaving 48%.
        float sliderWidth = mainStage.getWidth() - (widthFactor * 3f + 0.02f + 0.075f + 0.075f + 0.05f) * mainStage.getWidth();
        // bpmSlider() also creates the BPM label and adds it to mainStage at this point, before
        // mainTable is added.
        metronomeRowLayout.add(bpmSlider()).width(sliderWidth);
        metronomeRowLayout.add(bpmStaticLabel("250")).width(mainStage.getWidth() * 0.075f);
        metronomeRowLayout.add(hideMetronomeMenuButton()).width(mainStage.getWidth() * 0.05f);
        // The metronome row starts hidden and transparent, and only openMetronomeMenu reveals it.
        metronomeRowLayout.addAction(Actions.fadeOut(0f));
        metronomeRowLayout.setVisible(false);
        System.out.println("setupMainStage 1d: " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // add a stack for the bar and the metronome menu over content
        Stack stack = new Stack();
        TextureRegionDrawable purpleBackgroundDrawable = new TextureRegionDrawable(new TextureRegion(markForDisposal(
            new Texture(Gdx.files.internal("purple_background.png")))));
        Image purpleBackground = new Image(purpleBackgroundDrawable);
        purpleBackground.setScaling(Scaling.stretch);
        stack.add(purpleBackground);
        stack.add(secondRowLayout);
        stack.add(metronomeRowLayout);

        mainTable.row().height(mainStage.getHeight() * 0.13f);
        mainTable.add(stack).colspan(7);

        // last row
        mainTable.row().height(mainStage.getHeight() * 0.72f).width(mainStage.getWidth());
        // fillY stretches the main keyboard to the full 72% row height.
        mainTable.add(mainKeyboard).colspan(7).fillY();
        System.out.println("setupMainStage 2: " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // Runs the table layout once now, instead of waiting for the first draw.
        mainTable.layout();
        System.out.println("setupMainStage 3: " + (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        // The stage draws actors in the order they were added, and the BPM label was added first,
        // inside bpmSlider(). Removing it and adding it again puts it after mainTable, so it is
        // drawn above the table.
        mainStage.addActor(mainTable);
        // re-add the label so it is drawn above the table
        bpmLabel.remove();
        mainStage.addActor(bpmLabel);
        System.out.println("setupMainStage 4: " + (System.currentTimeMillis() - start));
    }

    /**
     * Builds the 3/4 button with the same sizes as the 4/4 button, unchecked and in grey text. A
     * tap is handled by ThreeQuartersClickListener.
     */
    private Actor threeQuarterButton() {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        if (game.isTablet()) {
            textButtonStyle.up = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label"), 30, 30, -1, -1));
            textButtonStyle.checked = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label_selected"), 30, 30, -1, -1));
            textButtonStyle.font = game.getAssets().createBitmapFont((int) PianoKeyboardGameAssets.adjustedHeight(2.5f), "medium",
                                                                     Color.WHITE);
        } else {
            textButtonStyle.up = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label"), 30, 30, -1, -1));
            textButtonStyle.checked = new NinePatchDrawable(new NinePatch(getGame().getAssets().getPianoIconsAtlas().findRegion("label_selected"), 30, 30, -1, -1));
            textButtonStyle.font = game.getAssets().createBitmapFont((int) PianoKeyboardGameAssets.adjustedHeight(3.5f), "medium",
                                                                     Color.WHITE);
        }
        threeQuarterButton = new TextButton(" 3/4 ", textButtonStyle);
        threeQuarterButton.addListener(new ThreeQuartersClickListener(this));
        toggleButton(threeQuarterButton, false);
        float widthFactor = game.isTablet() ? 0.065f : 0.075f;
        float heightFactor = game.isTablet() ? 0.035f : 0.055f;
        return new Container<>(threeQuarterButton)
                   .center().width(mainStage.getWidth() * widthFactor)
                   .height(mainStage.getHeight() * heightFactor);
    }

    /**
     * A faint separator at 30% alpha, centred in a container 7% of the stage height tall. It is
     * used in both the toolbar row and the metronome row.
     */
    public Actor verticalDivider() {
        Image result = new Image(new TextureRegionDrawable(getGame().getAssets().getPianoIconsAtlas().findRegion("sep")));
        result.addAction(Actions.alpha(0.3f));
        return new Container<>(result)
                   .center().height(mainStage.getHeight() * 0.07f);
    }

    /**
     * Keeps text colour and checked state together. A checked button gets white text and its
     * "label_selected" background, and an unchecked one gets grey text and the plain "label"
     * background.
     */
    private void toggleButton(TextButton button, boolean active) {
        button.getLabel().getStyle().fontColor = active ? Color.WHITE : Color.GRAY;
        button.setChecked(active);

    }

    /**
     * pianoProgress only grows, since nothing in this class subtracts from it. The shown width is
     * that fraction of the image width clamped to the range 0 to full width. For example, at a
     * progress of 0.5 on a 600-pixel image, 300 pixels are shown.
     */
    private void updatePianoProgress(float advanceValue) {
        pianoProgress += advanceValue;
        float width = MathUtils.clamp(pianoProgressImage.getWidth() * pianoProgress, 0,
                                      pianoProgressImage.getWidth());
        // Rectangle 0 in each CullableImage's map is replaced on every call, not added to. The
        // background rectangle is rewritten at full width each time.
        pianoProgressImage.getClippingRectangles()
            .put(0, new Rectangle(0, 0, width, 162));
        pianoProgressBackgroundImage.getClippingRectangles()
            .put(0, new Rectangle(0, 0, pianoProgressBackgroundImage.getWidth(), 162));
    }

    /**
     * Disposes only the two stages. The textures made here go through markForDisposal.
     */
    @Override
    public void dispose() {
        loaderStage.dispose();
        mainStage.dispose();
    }

    /**
     * FPSLogger prints the frame rate at most about once a second. It is called from every
     * render() pass.
     */
    private FPSLogger fpsLogger = new FPSLogger();

    public PianoKeyboardPlayGame getGame() {
        return game;
    }

    private StagesState stagesState;

    /**
     * render() shows only the loader in LOADING, draws both stages in TRANSITION with the main
     * stage on top, and shows only the main stage in DONE.
     */
    public static enum StagesState {
        LOADING, TRANSITION, DONE
    }

    /**
     * Assigns the metronomeButton field. The up and down images are both the "off" picture and the
     * checked image is the "on" picture, so setChecked alone switches the icon. Phones use the
     * "_sm" regions. A tap is handled by StageClickListener.
     */
    public Actor metronomeButton() {
        metronomeButton = new ImageButton(
            new TextureRegionDrawable(
                getGame().getAssets().getPianoIconsAtlas().findRegion(game.isTablet() ? "metronome_off" : "metronome_off_sm")),
            new TextureRegionDrawable(
                getGame().getAssets().getPianoIconsAtlas().findRegion(game.isTablet() ? "metronome_off" : "metronome_off_sm")),
            new TextureRegionDrawable(
                getGame().getAssets().getPianoIconsAtlas().findRegion(game.isTablet() ? "metronome_on" : "metronome_on_sm")));
        metronomeButton.addListener(new StageClickListener(this));
        metronomeButton.getImage().setScaling(Scaling.fit);
        return metronomeButton;
    }

    /**
     * Clears colour and depth each frame before drawing. Any Throwable thrown by a stage's act or
     * draw is caught and its stack trace printed, so it does not leave render().
     */
    @Override
    public void render(float delta) {
        try {
            Gdx.gl.glClearColor(0.19607843f, 0.22745098f, 0.39607844f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            boolean loading = StagesState.LOADING.equals(stagesState);
            boolean transitioning = StagesState.TRANSITION.equals(stagesState);
            // During TRANSITION the loader is drawn first, so the main stage, drawn second, covers
            // it.
            if (loading || transitioning) {
                loaderStage.act(delta);
                loaderStage.draw();
            }
            if (StagesState.DONE.equals(stagesState) || transitioning) {
                mainStage.act(delta);
                mainStage.draw();
            }
            fpsLogger.log();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * hide, pause, resize and resume do nothing. The stages keep the size they were given when the
     * constructor created them.
     */
    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    /**
     * Replaces only the game field. Actors already built keep the fonts and regions they got from
     * the earlier game.
     */
    public void setGame(PianoKeyboardPlayGame game) {
        this.game = game;
    }

    /**
     * Runs the loading sequence. Input goes to mainStage even while only the loader is visible.
     * The localized "preparing" text and the two-layer piano progress are added to the loader
     * stage, the host fragment is told to remove its curtain, and the loader fades in over 1.5
     * seconds.
     */
    @Override
    public void show() {
        Gdx.input.setInputProcessor(mainStage);
        final String longUiLang = GalmefenSettings.getInstance().getCurrentUiLanguage();
        // Reads the "preparing" text from Android resources. The game assets then resolve it for
        // the current UI language, and build a font for that text and language.
        String cutsomString = GalmefenApplication.getInstance().getResources().getString(R.string.free_play_preparing);
        Label label = new Label(
            game.getAssets().getStringForLang(cutsomString, longUiLang),
            new Label.LabelStyle(
                getGame().getAssets().createBitmapFont(cutsomString, longUiLang,
                                                       PianoKeyboardGameAssets.adjustedHeight(5),
                                                       "medium",
                                                       Color.WHITE),
                null));
        label.setAlignment(Align.center);
        // Centres the label horizontally and puts its bottom edge at one third of the stage
        // height. On a stage 1080 pixels tall that is 540 - 180 = 360.
        label.setPosition(loaderStage.getWidth() / 2 - label.getWidth() / 2,
                          loaderStage.getHeight() / 2 - loaderStage.getHeight() / 6);
        // The stack fills the whole loader stage. The background is added before the foreground,
        // so the growing part is drawn on top of it.
        Stack progressStack = new Stack();
        progressStack.setFillParent(true);
        progressStack.addActor(pianoProgressBackground());
        progressStack.addActor(pianoProgress());
        loaderStage.addActor(progressStack);
        loaderStage.addActor(label);
        // let the hosting fragment remove its curtain
        EventBus.getDefault().post(new PianoKeyboardFragment.RemoveCurtain());
        loaderStage.addAction(Actions.fadeIn(1.5f));
        // A BurstLineFinishRunnable, given this screen and the number 23, runs on the game's
        // scheduler. It first runs after 20 ms, then 20 ms after each run ends. The handle is kept
        // in pianoProgressSchedule.
        pianoProgressSchedule = getGame().getScheduler()
                                    .scheduleWithFixedDelay(new BurstLineFinishRunnable(this, 23), 20, 20, TimeUnit.MILLISECONDS);
        // After 500 ms an OpenScreenRunnable runs on the UI thread. The loader and the progress
        // task started above are already running by then.
        getGame().runLaterInUIThread(500, new OpenScreenRunnable(this));
    }

}
