/*
 * Runs the lucky piano's waiting screen, which is shown while the prize period since the last play
 * is still running. The constructor builds a libGDX stage of three-column table rows: headline,
 * sub headline, and a stack holding the loader and the sleeping piano. It then calls sleep(),
 * which reads the saved prize summary, adds the countdown, the optional play-for-ad button and the
 * last-win box, and fades them in. Each render() frame acts on `state`: LOADING spins the loader,
 * SLEEPING refreshes the countdown, and MOVE_NEXT opens LuckyPlayScreen once. lastPrizeSummary and
 * winningImage must be set before the info boxes are built, because those builders read them.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import app.dispatch.BurstLineFinishRunnable;
import app.util.TextHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.reporters.PlayLaterScreenReporter;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.config.PrizesConfig;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoActivity;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.tasks.OnCompleteListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements InputProcessor, but show() and resume() install the stage as the input processor, not
 * this screen.
 */
public class PlayLaterScreen extends LuckyPianoScreen implements InputProcessor {

    public static final String TAG = PlayLaterScreen.class.getSimpleName();

    private OrthographicCamera camera;
    private Stage stage;

    /**
     * Set on the first MOVE_NEXT frame after setScreen is called, so later frames in that state do
     * not create another LuckyPlayScreen.
     */
    private boolean switched=false;
    /**
     * Starts as LOADING; sleep() sets SLEEPING and evaluateState() sets MOVE_NEXT. render() reads
     * it on every frame.
     */
    private State state = State.LOADING;
    private float ellapsed = 0;
    private boolean stateShifted = false;

    private Table currentPrizeBox; // the box that shows prize details
    /**
     * Assigned by sleep(); claimPrizeButton, prizeTitles and sleepingPianoInfoBox all read it, so
     * sleep() sets it before building those widgets.
     */
    private PrizeSummary lastPrizeSummary;

    private NinePatchDrawable titleBackground;
    private NinePatchDrawable buttonBackground;
    private NinePatchDrawable msgBackground;
    private NinePatchDrawable smallButtonBackground;

    private Stack mainStack;
    private Image sleepingPiano;
    private Image loader;
    private Image loaderCircle;

    private Image winningImage;

    /**
     * Keyed by prize type. The "playlist" key holds the atlas region named "sws".
     */
    Map<String, Image> prizesMap;

    /**
     * Holds the same Image instances as prizesMap, in the order coins, artist, song, playlist,
     * vip.
     */
    private Image[] prizeImages;

    private Label remainingTimeLabel;
    private BitmapFont remainingTimeLabelFont;
    private Label headLine;
    private Label subHeadLine;

    private Table sleepingLabelsContainer;

    private boolean startedRendering=false;

    private ImageButton closeButton;
    private ImageTextButton playForAdButton;

    /**
     * Description string ids per prize type, with entries for coins, song, artist and playlist;
     * prizeTitles replaces any "_$$_" placeholder in them with the won value.
     */
    private Map<String,Integer> prizesResourcesIdsMap;
    /**
     * Claim button label ids: coins use the collect text, and song, artist and playlist use the
     * play text.
     */
    private Map<String,Integer> prizesButtonsIdsMap;

    private PlayLaterScreenReporter reporter = new PlayLaterScreenReporter();



    private Rectangle clipBounds=new Rectangle(LuckyPianoGame.adjustedWidth(35.06f),
            LuckyPianoGame.adjustedHeight(38.294f), LuckyPianoGame.adjustedWidth(28.801f), LuckyPianoGame.adjustedHeight(21.320f));

    private TextureAtlas pianoPartsAtlas; // the whole piano parts atlas


    private Stack widgetsStack;

    float remainingTimeLabelY;

    /**
     * Builds the widgets in a fixed order: headLine, subHeadLine and piano create the labels, the
     * close button, the sleeping piano and mainStack, which sleep() then changes and adds to, so
     * sleep() has to run after them. Each table row has three cells to match the side gaps made by
     * layoutSpace.
     */
    public PlayLaterScreen(LuckyPianoGame game) {

        super(game);

        pianoPartsAtlas =  markForDisposal(new TextureAtlas(LuckyPianoGame.getOrLoadInternalFile(game.getAtlasWithDensity("textures/lucky_piano/piano_parts"))));

        // The nine-patch borders are 5 px for the ad button, 30 px for the message box and 10 px
        // for the claim button.
        buttonBackground = new NinePatchDrawable(new NinePatch(markForDisposal((new Texture(LuckyPianoGame.getOrLoadInternalFile("textures/lucky_piano/button_background.png")))),5,5,5,5));
        msgBackground = new NinePatchDrawable(new NinePatch(markForDisposal((new Texture(LuckyPianoGame.getOrLoadInternalFile("textures/lucky_piano/message_box_bg.png")))),30,30,30,30));
        smallButtonBackground = new NinePatchDrawable(new NinePatch(markForDisposal((new Texture(LuckyPianoGame.getOrLoadInternalFile("textures/lucky_piano/button_background_white.png")))),10,10,10,10));


        camera = new OrthographicCamera();
        // The camera is sized in screen pixels; createLabel uses its viewport width as the label
        // width.
        camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();

        //noinspection ConstantConditions   the asset loader should not give null here.
        TextureAtlas prizesAtlas = markForDisposal(new TextureAtlas(LuckyPianoGame.getOrLoadInternalFile(game.getAtlasWithDensity("textures/lucky_piano/piano_prizes"))));

        prizesMap = new HashMap<String, Image>();
        prizesMap.put("coins", image(prizesAtlas, "coins", Scaling.fit));
        prizesMap.put("artist", image(prizesAtlas, "artist", Scaling.fit));
        prizesMap.put("song", image(prizesAtlas, "song", Scaling.fit));
        prizesMap.put("playlist", image(prizesAtlas, "sws", Scaling.fit));
        prizesMap.put("vip", image(prizesAtlas, "vip", Scaling.fit));

        prizeImages = new Image[5];
        prizeImages[0] = prizesMap.get("coins");
        prizeImages[1] = prizesMap.get("artist");
        prizeImages[2] = prizesMap.get("song");
        prizeImages[3] = prizesMap.get("playlist");
        prizeImages[4] = prizesMap.get("vip");

        prizesResourcesIdsMap = new HashMap<String,Integer>();
        prizesResourcesIdsMap.put("coins", R.string.lucky_piano_won_prize_free_coins_amount_preview);
        prizesResourcesIdsMap.put("song", R.string.lucky_piano_won_prize_free_song_preview);
        prizesResourcesIdsMap.put("artist", R.string.lucky_piano_won_prize_free_artist_preview);
        prizesResourcesIdsMap.put("playlist", R.string.lucky_piano_won_prize_free_playlist_preview);


        prizesButtonsIdsMap = new HashMap<String,Integer>();
        prizesButtonsIdsMap.put("coins", R.string.lucky_piano_fulfilment_button_collect);
        prizesButtonsIdsMap.put("song", R.string.lucky_piano_fulfilment_button_play);
        prizesButtonsIdsMap.put("artist", R.string.lucky_piano_fulfilment_button_play);
        prizesButtonsIdsMap.put("playlist", R.string.lucky_piano_fulfilment_button_play);


        stage =markForDisposal( new Stage());
        Table table = new Table();
        table.setTouchable(Touchable.enabled);
        table.setBackground(new TextureRegionDrawable(pianoPartsAtlas.findRegion("lucky_piano_bg_on")));

        table.setFillParent(true);

        //  headline area:
        layoutSpace(table, 5);
        headLine(table);

        //  sub headline area:
        layoutSpace(table, 3);
        subHeadLine(table);

        // piano area
        piano(table);


        widgetsStack = new Stack();

        widgetsStack.setFillParent(true);

        widgetsStack.add(table);

        widgetsStack.setTouchable(Touchable.enabled);



        stage.addActor(widgetsStack);


        // Starts the root fading to transparent over 0.01 seconds, so the stage begins hidden.
        stage.addAction(Actions.fadeOut(0.01f));


        // If there is no saved summary or no selected prize, sleep() closes the game and returns,
        // and state stays LOADING.
        sleep();


        // Posted after layout and sleep(), including when sleep() has closed the game.
        EventBus.getDefault().post(new LuckyPianoActivity.CanGoBackEvent());

    }

    /**
     * Builds the button that claims the last prize. Its text comes from prizesButtonsIdsMap for
     * the selected prize type.
     */
    private Actor claimPrizeButton() {

        // The font is generated for the glyphs of both the prize's button text and the "collected"
        // text, so the label can show either one.
        @SuppressWarnings("ConstantConditions") // the asset loader should provide the regular font here.
        BitmapFont font = markForDisposal(getGame().createFontedText(LuckyPianoGame.getRegularFont(), LuckyPianoGame.adjustedHeight(3),
                new Color(0xffffffff),getLocalString(prizesButtonsIdsMap.get(lastPrizeSummary.getSelectedPrize())) +
                getLocalString(Integer.valueOf(R.string.lucky_piano_fulfilment_button_collected))));

        TextButton playCollect = new TextButton(getLocalString(prizesButtonsIdsMap.get(lastPrizeSummary.getSelectedPrize())), new TextButton.TextButtonStyle(smallButtonBackground, smallButtonBackground, smallButtonBackground, font));
        playCollect.setTouchable(Touchable.enabled);

        // Wraps the label text in single spaces so it does not touch the button's nine-patch
        // edges.
        playCollect.getLabel().setText(" "+playCollect.getLabel().getText()+" ");
        // Any language string containing "ar" gets half the padding (14 instead of 28) and a
        // bottom-aligned label; every other language gets 28 on all sides.
        if (!LuckyPianoGame.detectLanguage().toLowerCase().contains("ar")) {
            playCollect.pad(28);
        }
        else {
            playCollect.pad(14);
            playCollect.getLabel().setAlignment(Align.bottom);
            playCollect.getLabelCell().bottom();
        }

        // A coins prize with an amount below 1 (for example 0) gets a disabled button showing the
        // "collected" text and no listener. Every other case gets click action 1.
        if(lastPrizeSummary.getSelectedPrize().equals("coins") && lastPrizeSummary.getSelectedCoinsAmount()<1){
            playCollect.setDisabled(true);
            playCollect.getLabel().setText(getLocalString(Integer.valueOf(R.string.lucky_piano_fulfilment_button_collected)));
        }
        else {
            playCollect.addListener(new PlayLaterClickListener(this,1));
        }


        return  playCollect;
    }


    /**
     * Sets the label's width to the full viewport so Align.center centres it across the screen.
     * When the label is placed in a Table, the cell layout replaces this width and position, which
     * is why callers pass y = 0.
     */
    private Label createLabel( final BitmapFont font, final String text, final float y) {

        Label.LabelStyle style = new Label.LabelStyle(font, font.getColor());


        Label label = new Label(text, style);


        label.setAlignment(Align.center);
        label.setWidth(camera.viewportWidth);

        label.setPosition(0, y);

        return label;
    }


    /**
     * Rechecks whether the prize period has ended. For example, with lastPlayTime 1,000,000 ms and
     * a period of 3600 s, the deadline is 4,600,000 ms; at that time or later the state becomes
     * MOVE_NEXT.
     */
    private void evaluateState() {

        PrizesConfig config = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().getPrizesConfiguration();

        // `getPrizePeriod()*1000` is multiplied as an int before the long addition, so it is
        // correct only for periods up to 2,147,483 seconds.
        if(GalmefenSettings.getInstance().getPrizesSummary().getLastPlayTime()+config.getPrizePeriod()*1000 - DateUtils.getServerAdjustedTimeInMillis()<=0){
            stateShifted=false;
            state = State.MOVE_NEXT;
        }
        else{
            // Calls sleep() again, which rereads the saved summary and adds another info box to
            // mainStack.
            sleep();
        }
    }

    /**
     * Adds the headline row: an empty cell, the headline label, and the close button aligned left.
     */
    private void headLine(Table table) {

        PrizesConfig config = GalmefenSettings.getInstance().getPrizesConfiguration();

        StringBuilder headLineBuilder = new StringBuilder().append(getLocalString(Integer.valueOf(R.string.lucky_piano_welcome))).append(" ");

        // the font has to contain the glyphs of both headlines and the digits
        String headLineString = TextHelpers.appendTwo(headLineBuilder, getLocalString(R.string.lucky_piano_sleeping_head_line).replace("_$$_",
                ((Integer) (config.getPrizePeriod() / 60 / 60)).toString()), " 1234567890 ");

        @SuppressWarnings("ConstantConditions") //    this should not be able to give null here.
        BitmapFont font = markForDisposal(getGame().createFontedText(LuckyPianoGame.getBoldFont(), LuckyPianoGame.adjustedHeight(6),
                new Color(0xe6b551ff), headLineString));

        TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(markForDisposal(new Texture(LuckyPianoGame.getOrLoadInternalFile("textures/lucky_piano/preview_close.png")))));

        closeButton = new ImageButton(drawable, drawable, drawable);
        closeButton.setTouchable(Touchable.enabled);
        // The close button starts hidden until sleep() fades it in; its listener uses action 0.
        closeButton.addAction(Actions.fadeOut(0.01f));
        closeButton.addListener(new PlayLaterClickListener(this,0));
        closeButton.getImage().setScaling(Scaling.fit);

        // Starts with the welcome text; sleep() swaps in the sleeping headline, and the font was
        // generated for both.
        headLine = new Label(getLocalString(Integer.valueOf(R.string.lucky_piano_welcome)), new Label.LabelStyle(font, font.getColor()));

        // This row's height is fixed at 6% of the adjusted height.
        table.row().minHeight(LuckyPianoGame.adjustedHeight(6)).maxHeight(LuckyPianoGame.adjustedHeight(6));

        table.add(new Image());

        table.add(headLine);

        table.add(closeButton).left();

    }

    /**
     * Adds a spacer row with the 8.5% side gaps.
     */
    private void layoutSpace(Table table, float hightPercent) {
        layoutSpace(table, hightPercent, true);
    }


    /**
     * Builds the last-win box. The title spans the top row; the row below holds the won prize's
     * image, a 2% spacer, the prize texts and the claim button.
     */
    private Actor messageBox() {

        @SuppressWarnings("ConstantConditions") // the asset loader should provide the bold font at this point.
        BitmapFont font = markForDisposal(getGame().createFontedText(LuckyPianoGame.getBoldFont(), (int)(LuckyPianoGame.adjustedHeight(2.5f)),
                    new Color(0xe6b551ff), getLocalString(Integer.valueOf(R.string.lucky_piano_last_win))));

        //noinspection ConstantConditions
        TextButton titleButton = new TextButton(getLocalString(Integer.valueOf(R.string.lucky_piano_last_win)), new TextButton.TextButtonStyle(null,null,null,font));
        titleButton.getLabel().setColor(new Color(0xe6b551ff));


        // Sets a negative top height on the shared msgBackground drawable, taken from the title
        // button's current height. Because the drawable is a field, each call overwrites the
        // previous value.
        msgBackground.setTopHeight(-titleButton.getHeight()/3);

        currentPrizeBox = new Table();
        currentPrizeBox.setBackground(msgBackground);

        currentPrizeBox.pad(LuckyPianoGame.adjustedHeight(2f));


        currentPrizeBox.row();
        // colspan(4) matches the four cells of the row below, so the title stretches over all of
        // them.
        currentPrizeBox.add(titleButton).colspan(4).pad(0.5f) .width(LuckyPianoGame.adjustedWidth(70f)).align(Align.center).expandX();


        // The second row is 13% high. winningImage must already be set by sleep() before this
        // runs.
        currentPrizeBox.row().height(LuckyPianoGame.adjustedHeight(13f));
        currentPrizeBox.add(winningImage).padLeft(LuckyPianoGame.adjustedWidth(0.5f)).width(LuckyPianoGame.adjustedWidth(6f));
        currentPrizeBox.add(new Image()).width(LuckyPianoGame.adjustedWidth(2f));
        currentPrizeBox.add(prizeTitles(false)).align(Align.left).expandX();
        currentPrizeBox.add(claimPrizeButton()).align(Align.center).height(LuckyPianoGame.adjustedHeight(6f)).pad(3);

        return currentPrizeBox;
    }


    /**
     * Stacks three centred layers: the loader, the loader circle, and the sleeping piano filled to
     * the bottom. The piano starts hidden. sleep() later pushes the info box on top of these
     * layers.
     */
    private void piano(Table table) {

        sleepingPiano = image(pianoPartsAtlas, "lucky_piano_piano_sleep", Scaling.none);

        sleepingPiano.setScaling(Scaling.fit);
        sleepingPiano.addAction(Actions.fadeOut(0.01f));

        loader = new Image(new TextureRegion(new Texture(LuckyPianoGame.getOrLoadInternalFile("textures/lucky_piano/loader.png"))));
        loader.setScaling(Scaling.none);


        loaderCircle = new Image(new TextureRegion(new Texture(LuckyPianoGame.getOrLoadInternalFile("textures/lucky_piano/loader_circle.png"))));

        loaderCircle.setScaling(Scaling.none);

        // Putting the origin at the image centre makes render()'s setRotation spin the circle
        // around its middle.
        loaderCircle.setOrigin(loaderCircle.getWidth() / 2, loaderCircle.getHeight() / 2);

        mainStack = new Stack();

        mainStack.setTouchable(Touchable.enabled);

        mainStack.addActor(new Container<>(loader).align(Align.center));
        mainStack.addActor(new Container<>(loaderCircle).align(Align.center));
        mainStack.addActor(new Container<>(sleepingPiano).fill().bottom());




        // This row takes the remaining vertical space, and its middle cell is fixed at 83% of the
        // adjusted width.
        table.row().expandY().minWidth(LuckyPianoGame.adjustedWidth(83f)).maxWidth(LuckyPianoGame.adjustedWidth(83.0f)).prefWidth(LuckyPianoGame.adjustedWidth(83f)).bottom();
        table.add(new Image());
        table.add(mainStack).bottom();
        table.add(new Image());


    }



    /**
     * Lays out the won prize's description rows, up to three: the main text, a playlist value
     * line, and a grey detail line when winningValues[1] is not empty.
     */
    private Actor prizeTitles(boolean gap) {

        // This text is used only to choose the font's glyphs. For example, coins text with value
        // "50" gets "50" in place of "_$$_".
        String $$ = getLocalString(prizesResourcesIdsMap.get(lastPrizeSummary.getSelectedPrize())).replace("_$$_", lastPrizeSummary.getWinningValues()[0] + "");

        @SuppressWarnings("ConstantConditions") // the asset loader should provide the regular font at this point.
        BitmapFont font = markForDisposal(getGame().createFontedText(LuckyPianoGame.getRegularFont(), (int)(LuckyPianoGame.adjustedHeight(3.5f)),
                new Color(0xffffffff), $$));

        Label label,secondaryLabel=null;
        // Song and artist put the raw value into the placeholder.
        if(lastPrizeSummary.getSelectedPrize().equals("song") || lastPrizeSummary.getSelectedPrize().equals("artist")){
            String safe = getLocalString(prizesResourcesIdsMap.get(lastPrizeSummary.getSelectedPrize())).replace("_$$_", lastPrizeSummary.getWinningValues()[0] + "");
            label = createLabel(font,safe,0);
        }
        else if(lastPrizeSummary.getSelectedPrize().equals("playlist")) {
            // Playlist removes the placeholder and shows the value on its own wrapped second row,
            // with a font generated for that value.
            label = createLabel(font, getLocalString(prizesResourcesIdsMap.get(lastPrizeSummary.getSelectedPrize())).replace("_$$_", ""), 0);
            @SuppressWarnings("ConstantConditions")  // the asset loader should provide the regular font at this point.
            BitmapFont narrowFont = markForDisposal(getGame().createFontedText(LuckyPianoGame.getRegularFont(),
                    (int) (LuckyPianoGame.adjustedHeight(3.5f)),
                    new Color(0xffffffff), lastPrizeSummary.getWinningValues()[0]));
            secondaryLabel = createLabel(narrowFont, lastPrizeSummary.getWinningValues()[0], 0);
            secondaryLabel.setWrap(true);
            secondaryLabel.setAlignment(Align.left);
        }
        else {
            // Other types parse the value as an int and show its absolute value, so "-50" is shown
            // as "50"; a value that is not numeric makes Integer.valueOf throw
            // NumberFormatException.
            String safe = getLocalString(prizesResourcesIdsMap.get(lastPrizeSummary.getSelectedPrize())).replace("_$$_", Math.abs(Integer.valueOf(lastPrizeSummary.getWinningValues()[0])) + "");
            label = createLabel(font, safe, 0);
        }
        label.setWrap(true);
        label.setAlignment(Align.left);

        Table data = new Table();
        data.align(Align.left);

        data.row().left();
        // Each text row is fixed at 43% width and wraps, so long texts break onto more lines
        // instead of widening the box.
        data.add(label).width(LuckyPianoGame.adjustedWidth(43f)).left();
        if(null!=secondaryLabel) {
            data.row().left();
            data.add(secondaryLabel).width(LuckyPianoGame.adjustedWidth(43f)).left();
        }


        // A non-empty second winning value adds a smaller grey row, with a font from
        // getLangFontFor("regular").
        if(!Strings.isNullOrEmpty(lastPrizeSummary.getWinningValues()[1])){
            @SuppressWarnings("ConstantConditions")  // the asset loader should provide the regular font at this point.
            BitmapFont damagedFont = markForDisposal(getGame().createFontedText((LuckyPianoGame.getLangFontFor("regular")),
                    (int) (LuckyPianoGame.adjustedHeight(2.5f)),
                    new Color(0xaaaaaaff), lastPrizeSummary.getWinningValues()[1]));
            Label damaged = createLabel( damagedFont, lastPrizeSummary.getWinningValues()[1],0);
            damaged.setWrap(true);
            damaged.setAlignment(Align.left);
            data.row().left();
            data.add(damaged).width(LuckyPianoGame.adjustedWidth(43f)).left();

        }

        return data;
    }



    /**
     * Builds the full-screen overlay shown while sleeping: the countdown, the optional play-for-ad
     * button and the last-win box, with spacer rows between them. It starts faded out until
     * sleep() fades it in.
     */
    private Actor sleepingPianoInfoBox() {

        PrizesConfig config = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().getPrizesConfiguration();
        PrizeSummary savedPrizeSummary = GalmefenSettings.getInstance().getPrizesSummary();



        // The milliseconds left until the period ends; it is divided by 1000 before formatting.
        long diff = savedPrizeSummary.getLastPlayTime()+config.getPrizePeriod()*1000 - DateUtils.getServerAdjustedTimeInMillis();



        String timeTxt = DateUtils.formatElapsedTimeWithoutLocale( diff/1000 );

        // If the last colon is before index 3, an hours field is added in front: "45:12" has its
        // last colon at index 2 and becomes "00:45:12", while "1:05:00" stays unchanged.
        if (timeTxt.lastIndexOf(":") < 3) {
            timeTxt = "00:" + timeTxt;
        }

        // The font holds only digits and ':', so the countdown text must use only those
        // characters.
        @SuppressWarnings("ConstantConditions")  // the asset loader should provide the medium font at this point.
        BitmapFont labelFont = markForDisposal(getGame().createFontedText(LuckyPianoGame.getMediumFont(), (int) (LuckyPianoGame.adjustedHeight(8.5f)),
                new Color(0xffffffff), ":0123456789:"));
        remainingTimeLabelFont = labelFont;
        remainingTimeLabel = createLabel(labelFont, timeTxt, 0);




        Image playForAdImg = new Image(new TextureRegion(markForDisposal(new Texture(LuckyPianoGame.getOrLoadInternalFile("textures/lucky_piano/button_video.png")))));
        @SuppressWarnings("ConstantConditions")  // the asset loader should provide the medium font at this point.
        BitmapFont font = markForDisposal(getGame().createFontedText(LuckyPianoGame.getMediumFont(), (int) (LuckyPianoGame.adjustedHeight(3.5f)),
                new Color(0xffffffff), getLocalString(Integer.valueOf(R.string.lucky_piano_play_for_ad_text))));
        playForAdButton = new ImageTextButton(getLocalString(Integer.valueOf(R.string.lucky_piano_play_for_ad_text)), new ImageTextButton.ImageTextButtonStyle(buttonBackground, buttonBackground, buttonBackground, font));
        // Clears the button's default children and adds the icon container back before the label,
        // which puts the icon to the left of the text.
        playForAdButton.clearChildren();
        playForAdButton.add(new Container(playForAdImg).padRight(LuckyPianoGame.adjustedWidth(1.5f)));

        playForAdButton.add(playForAdButton.getLabel());
        playForAdButton.getImage().setAlign(Align.left);
        // Arabic, Portuguese and Italian (any language string containing "ar", "pt" or "it") get
        // top and bottom padding and a bottom-aligned label; others get 2% padding on every side.
        // Left and right padding are then set to 1.5% for all languages.
        if(LuckyPianoGame.detectLanguage().toLowerCase().contains("ar") || LuckyPianoGame.detectLanguage().toLowerCase().contains("pt") || LuckyPianoGame.detectLanguage().toLowerCase().contains("it"))
        {
            playForAdButton.padTop(LuckyPianoGame.adjustedHeight(2f));
            playForAdButton.padBottom(LuckyPianoGame.adjustedHeight(2f));
            playForAdButton.getLabel().setAlignment(Align.bottom);
            playForAdButton.getLabelCell().bottom();
        }
        else {
            playForAdButton.pad(LuckyPianoGame.adjustedHeight(2f));
        }
        playForAdButton.padLeft(LuckyPianoGame.adjustedWidth(1.5f));
        playForAdButton.padRight(LuckyPianoGame.adjustedWidth(1.5f));

        playForAdButton.setTouchable(Touchable.enabled);
        PlayForAdClickListener listener = new PlayForAdClickListener(this, savedPrizeSummary, config);
        playForAdButton.addListener(listener);

        sleepingLabelsContainer = new Table();

        sleepingLabelsContainer.setTouchable(Touchable.enabled);
        sleepingLabelsContainer.setFillParent(true);

        sleepingLabelsContainer.addAction(Actions.fadeOut(0.01f));

        sleepingLabelsContainer.row().height(LuckyPianoGame.adjustedHeight(23f)).top();
        sleepingLabelsContainer.add(new Image());

        sleepingLabelsContainer.row();
        sleepingLabelsContainer.add(remainingTimeLabel).align(Align.center).center();

        boolean enable=false;
        // The ad button is shown only when early unlock is enabled and the ad cooldown has passed.
        // For example, a 300 s minimum gives 300,000 ms, so with lastRewardedPlayTime 1,000,000
        // the button is shown from 1,300,000 ms onward.
        boolean earlyUnlockAvailable = config.isLuckyPianoEarlyUnlockAvailable();
        // The cooldown in seconds is multiplied in int, so it is correct only up to 2,147,483
        // seconds.
        int minAdPlayTimeBetweenUnlockPrize = config.getMinTimeBetweenUnlockPrizeRewardedAds()*1000;
        long cooldownMillis = lastPrizeSummary.getLastRewardedPlayTime() + minAdPlayTimeBetweenUnlockPrize;
        remainingTimeLabelY=playForAdButton.getHeight();

        if(earlyUnlockAvailable) {
            if (DateUtils.getServerAdjustedTimeInMillis() >= cooldownMillis)
                enable = true;
        }

        if (enable) {
            sleepingLabelsContainer.row().height(LuckyPianoGame.adjustedHeight(0.5f));
            sleepingLabelsContainer.add(new Image());

            sleepingLabelsContainer.row();

            sleepingLabelsContainer.add(playForAdButton);
            // The second argument reports whether the play-for-ad button was shown.
            reporter.prizeDisplayed(false,true);

        }
        else {
            reporter.prizeDisplayed(false,false);
        }


        // A 15% spacer, then an expanding row holding the message box, then a 5% bottom spacer.
        sleepingLabelsContainer.row().height(LuckyPianoGame.adjustedHeight(15));

        sleepingLabelsContainer.add(new Image());
        sleepingLabelsContainer.row().expand();


        sleepingLabelsContainer.add(messageBox()).expandX();
        sleepingLabelsContainer.row().height(LuckyPianoGame.adjustedHeight(5f));
        sleepingLabelsContainer.add(new Image());

        return sleepingLabelsContainer;

    }


    /**
     * Adds the sub headline row. The label starts hidden with the pull-handle text; sleep() swaps
     * in the sleeping text and shows it. The font covers the glyphs of both strings.
     */
    private void subHeadLine(Table table) {

        String subHeadLineString = getLocalString(R.string.lucky_piano_pull_handle_to_win) + getLocalString(R.string.lucky_piano_sleeping_sub_head_line);

        @SuppressWarnings("ConstantConditions")  // the asset loader should provide the medium font at this point.
        BitmapFont font = markForDisposal(getGame().createFontedText(LuckyPianoGame.getMediumFont(), LuckyPianoGame.adjustedHeight(4),
                new Color(0xffffffff), subHeadLineString));

        subHeadLine = new Label(getLocalString(Integer.valueOf(R.string.lucky_piano_pull_handle_to_win)), new Label.LabelStyle(font, font.getColor()));

        subHeadLine.setVisible(false);

        table.row().minHeight(LuckyPianoGame.adjustedHeight(4)).maxHeight(LuckyPianoGame.adjustedHeight(4));

        table.add(new Image());

        table.add(subHeadLine);

        table.add(new Image());

    }


    /**
     * Called on every SLEEPING frame. It rereads the config and the saved summary each time, so
     * changes to them show on the next frame.
     */
    private void updateRemainingTimeLabel() {


        PrizesConfig config = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().getPrizesConfiguration();
        PrizeSummary savedPrizeSummary = GalmefenSettings.getInstance().getPrizesSummary();


        long diff = savedPrizeSummary.getLastPlayTime()+config.getPrizePeriod()*1000 - DateUtils.getServerAdjustedTimeInMillis();


        // Once the period has ended, the label shows "00:00:00" and evaluateState() decides the
        // next state.
        if (diff <= 0) {
            remainingTimeLabel.setText( "00:00:00");
            evaluateState();
        }
        else {
                String timeTxt = DateUtils.formatElapsedTimeWithoutLocale( diff/1000);

                if(timeTxt.lastIndexOf(":")<3){
                    timeTxt = "00:"+timeTxt;
                }
                remainingTimeLabel.setText(timeTxt);
        }

    }

    /**
     * Posts the runnable to the libGDX render thread, where it runs on a later frame.
     */
    @Override
    public void onEnter(OnCompleteListener onCompleteListener) {

        Gdx.app.postRunnable(new BurstLineFinishRunnable(this,22));
    }



    @Override
    public void onExit(OnCompleteListener onCompleteListener) {
        // Fades the whole stage root to alpha 0 over 0.1 seconds.
        stage.addAction(Actions.alpha(0,0.1f));
    }

    /**
     * Draws one frame: clears the screen, runs the step for the current state, then acts and draws
     * the stage.
     */
    @Override
    public void render(float delta) {

        // The first render call runs onEnter, with a null listener.
        if(!startedRendering){
            startedRendering=true;
            onEnter(null);
        }

        super.render(delta);
        // Clears to a solid teal before drawing the stage.
        Gdx.gl.glClearColor(17f / 255, 185f / 255, 174f / 255, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // Any Throwable from the state step, act or draw is printed, and the rest of that frame is
        // skipped.
        try {
            switch (state) {

                case MOVE_NEXT:
                    if (!switched) {
                        getGame().setScreen(new LuckyPlayScreen(getGame()));
                        switched = true;
                    }
                    break;

                case LOADING:
                    // Turns the circle 5 degrees per frame, so the spin speed follows the frame
                    // rate. The remainder keeps the angle between -360 and 0: -355 - 5 = -360,
                    // which wraps to 0.
                    loaderCircle.setRotation((loaderCircle.getRotation() - 5) % 360);
                    break;

                case SLEEPING:
                    updateRemainingTimeLabel();
                    break;
            }

            camera.update();

            stage.act(delta);


            stage.draw();
        }
        catch (Throwable x){
            x.printStackTrace();
        }

    }


    @Override
    public void resume() {
        super.resume();
        // Input goes to the stage, so the buttons' listeners receive touches.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * Each InputProcessor callback here returns false, which reports the event as not handled.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Switches to the sleeping view. Called from the constructor and from evaluateState().
     */
    public void sleep() {
        PrizesConfig config = GalmefenApplication.getInstance().getFeaturesController().getLuckyPianoController().getPrizesConfiguration();

        PrizeSummary prizeSummary = GalmefenSettings.getInstance().getPrizesSummary();

        lastPrizeSummary = prizeSummary;

        // Without a summary or a selected prize there is nothing to show, so the game closes.
        if(null==prizeSummary || null==prizeSummary.getSelectedPrize()){
            getGame().close(true);
            return;
        }


        // The won prize's image is reused as the picture in the message box built below.
        winningImage = prizesMap.get(lastPrizeSummary.getSelectedPrize());
        winningImage.setAlign(Align.center);
        winningImage.setScaling(Scaling.fit);
        // Each call adds a new info box to mainStack.
        mainStack.add(sleepingPianoInfoBox());

        // Builds the headline from the period in whole hours, in the same way as headLine().
        headLine.setText(getLocalString(Integer.valueOf(R.string.lucky_piano_sleeping_head_line)) .replace("_$$_",
                ((Integer) (config.getPrizePeriod() / 60 / 60)).toString()));
        subHeadLine.setText(getLocalString(Integer.valueOf(R.string.lucky_piano_sleeping_sub_head_line)));
        subHeadLine.setVisible(true);
        sleepingPiano.addAction(Actions.fadeIn(0.75f));
        sleepingLabelsContainer.addAction(Actions.fadeIn(0.75f));
        closeButton.addAction(Actions.fadeIn(0.75f));
        state = State.SLEEPING;

    }

    /**
     * Static accessor that returns the stage of the given screen.
     */
    public static Stage getStage(PlayLaterScreen screen) {
        return screen.stage;
    }

    /**
     * Static accessor that returns the prize summary the given screen last read in sleep().
     */
    public static PrizeSummary getLastPrizeSummary(PlayLaterScreen screen) {
        return screen.lastPrizeSummary;
    }


    // state of this screen
    public static enum State {
        /**
         * render() handles LOADING, SLEEPING and MOVE_NEXT.
         */
        LOADING,
        NO_CONNECTIVITY,
        SLEEPING,
        MOVE_NEXT,
    }

    /**
     * Adds a row fixed at the given percentage of the adjusted height. With gap set, it has two
     * side cells of 8.5% width around an empty middle cell, matching the three-column rows of the
     * headings.
     */
    private void layoutSpace(Table table, float hightPercent, boolean gap) {

        table.row().minHeight(LuckyPianoGame.adjustedHeight(hightPercent)).maxHeight(LuckyPianoGame.adjustedHeight(hightPercent));
        // gap for left side
        if (gap)
            table.add(new Image()).minWidth(LuckyPianoGame.adjustedWidth(8.5f)).maxWidth(LuckyPianoGame.adjustedWidth(8.5f));

        table.add(new Image());

        // gap for right side
        if (gap)
            table.add(new Image()).minWidth(LuckyPianoGame.adjustedWidth(8.5f)).maxWidth(LuckyPianoGame.adjustedWidth(8.5f));

    }
}
