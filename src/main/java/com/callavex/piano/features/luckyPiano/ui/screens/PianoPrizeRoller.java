/*
 * Draws a prize reel in which prize images scroll downward through a fixed clip window, with two
 * hint labels inside it. The state field drives the flow. The first draw lays out every actor and
 * moves from POSITIONING to PRE_ROLL. roll switches to ROLLING and launches an image, and each
 * falling image launches the next one halfway down its path. Once win sets DONE, the next midway
 * callback launches the winning image instead, and the chain ends. emphasizeWin sets WIN, which
 * turns off clipping so the winning image can rise out of the window.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.callavex.piano.R;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;

import java.util.HashMap;
import java.util.Map;

public class PianoPrizeRoller extends WidgetGroup {

    public enum State {
        POSITIONING,
        PRE_ROLL,
        READY,
        ROLLING,
        DONE,
        WIN
    }


    /**
     * Selects which image set the next launch draws from; it flips on every launch, so two
     * back-to-back launches never move the same Image object, even when the random index repeats.
     */
    private boolean primarySecondaryToggle = true;
    private Image[] prizeImagesPrimary;
    /**
     * A second set of actors built from the same five regions, so alternate launches can animate
     * distinct actors.
     */
    private Image[] prizeImagesSecondary;
    /**
     * This is the primary instance for the selected prize, because the lookup map holds the
     * primary images.
     */
    private Image winningImage;
    private Label preRollLabel;
    private Label readyLabel;
    /**
     * Clip window in stage coordinates. Layout methods convert its corners to local coordinates,
     * while image sizes use its raw height.
     */
    private Rectangle clipBounds;
    private State state = State.POSITIONING;
    /**
     * lastPreRollLabelY and lastReadyY are baselines captured right after the first layout.
     * adjustPreroll offsets from these baselines rather than from the current Y, so repeated calls
     * do not add up.
     */
    private float lastPreRollLabelY = 0;
    private float lastReadyY = 0;
    /**
     * Height of the grandparent actor, set in preRoll; adjustPreroll caps readyLabel's Y at half
     * this value.
     */
    private float parentHeight;
    private static final float ROLLER_VELOCITY = 0.01f;
    /**
     * Each half of a falling image's move lasts velocity + 0.01 seconds. roll resets velocity to
     * 0.02 and each launch adds 0.025. The first halves therefore last 0.055 s, the next 0.08 s,
     * so the reel keeps slowing.
     */
    private float velocity = ROLLER_VELOCITY + 0.01f;

    public PianoPrizeRoller(LuckyPianoGame game, PrizeSummary summary) {
        super();
        setFillParent(false);
        clipBounds = new Rectangle(
                LuckyPianoGame.adjustedWidth(35.059998f),
                LuckyPianoGame.adjustedHeight(38.294f),
                LuckyPianoGame.adjustedWidth(28.801f),
                LuckyPianoGame.adjustedHeight(21.32f));

        // load atlas
        TextureAtlas atlas = new TextureAtlas(LuckyPianoGame.getOrLoadInternalFile(game.getAtlasWithDensity("textures/lucky_piano/piano_prizes")));
        FileHandle boldFont = LuckyPianoGame.getBoldFont();
        // label
        BitmapFont labelFont = game.createFontedText(
                boldFont,
                LuckyPianoGame.adjustedHeight(5),
                new Color(0x8ecfccff),
                game.getLangStringByResource(R.string.lucky_piano_pull_handle) + game.getLangStringByResource(R.string.lucky_piano_release));
        // Both labels share one font, created from the two hint strings joined together.
        preRollLabel = new Label(
                game.getLangStringByResource(R.string.lucky_piano_pull_handle),
                new Label.LabelStyle(labelFont, labelFont.getColor()));
        preRollLabel.setAlignment(Align.center);
        readyLabel = new Label(
                game.getLangStringByResource(R.string.lucky_piano_release),
                new Label.LabelStyle(labelFont, labelFont.getColor()));
        readyLabel.setAlignment(Align.center);

        // Maps prize keys to the primary images; HashMap.get returns null for a selected prize
        // that is not one of these five keys.
        Map<String, Image> prizeImages = new HashMap<>();
        prizeImages.put("coins", image(atlas.findRegion("coins")));
        prizeImages.put("artist", image(atlas.findRegion("artist")));
        prizeImages.put("song", image(atlas.findRegion("song")));
        // The "playlist" key uses the atlas region named "sws".
        prizeImages.put("playlist", image(atlas.findRegion("sws")));
        prizeImages.put("vip", image(atlas.findRegion("vip")));

        prizeImagesPrimary = new Image[]{
                prizeImages.get("coins"),
                prizeImages.get("artist"),
                prizeImages.get("song"),
                prizeImages.get("playlist"),
                prizeImages.get("vip")
        };
        for(Image prizePrimaryImage : prizeImagesPrimary) {
            addActor(prizePrimaryImage);
        }
        prizeImagesSecondary = new Image[]{
                image(atlas.findRegion("coins")),
                image(atlas.findRegion("artist")),
                image(atlas.findRegion("song")),
                image(atlas.findRegion("sws")),
                image(atlas.findRegion("vip"))
        };
        for(Image prizeSecondaryImage : prizeImagesSecondary) {
            addActor(prizeSecondaryImage);
        }
        winningImage = prizeImages.get(summary.getSelectedPrize());
        addActor(winningImage);

        // Labels are added after the images, so the group draws them on top.
        addActor(preRollLabel);
        addActor(readyLabel);
    }

    /**
     * Static read used by PrizeRollRunnable; it returns the same value as getState.
     */
    public static State readState(PianoPrizeRoller roller) {
        return roller.state;
    }

    private Image image(TextureRegion texture){
        return new Image(texture);
    }

    /**
     * One-time layout, run from draw after the actor tree exists. The pull label is centered in
     * the window and the release label sits one window height lower. Every prize image is sized to
     * a square of 0.75 × clipBounds.height and parked above the window. With a clip height of 200
     * and unit scale, a 150-high image centered at bottom+300 spans bottom+225 to bottom+375,
     * wholly above the window top at bottom+200.
     */
    private void preRoll(){
        // Requires at least two ancestors; getParent() must not be null at either level.
        parentHeight = getParent().getParent().getHeight();
        // Converting both clip corners from stage to local coordinates places the actors correctly
        // wherever the group itself sits.
        Vector2 clipLeftBottom = stageToLocalCoordinates(new Vector2(clipBounds.x, clipBounds.y));
        Vector2 clipRightTop = stageToLocalCoordinates(new Vector2(clipBounds.x+clipBounds.width, clipBounds.y+clipBounds.height));
        float clipWidth = clipRightTop.x - clipLeftBottom.x;
        float clipHeight = clipRightTop.y - clipLeftBottom.y;

        // pre rollers label
        preRollLabel.setPosition(
                (clipLeftBottom.x + clipWidth / 2) - preRollLabel.getWidth()*preRollLabel.getScaleX()/2,
                (clipLeftBottom.y + clipHeight/2) - preRollLabel.getHeight()*preRollLabel.getScaleY()/2);
        readyLabel.setPosition(
                (clipLeftBottom.x + clipWidth / 2) - readyLabel.getWidth()*readyLabel.getScaleX()/2,
                (clipLeftBottom.y - clipHeight/2) - readyLabel.getHeight()*readyLabel.getScaleY()/2);
        // hide roller bars
        for(Actor prizePrimaryImage : prizeImagesPrimary) {
            prizePrimaryImage.setWidth(clipBounds.height * 0.75f);
            prizePrimaryImage.setHeight(clipBounds.height * 0.75f);
            prizePrimaryImage.setPosition(
                    (clipLeftBottom.x + clipWidth / 2) - prizePrimaryImage.getWidth()*prizePrimaryImage.getScaleX()/2,
                    (clipLeftBottom.y + 1.5f * clipHeight) - prizePrimaryImage.getHeight()*prizePrimaryImage.getScaleY()/2);
        }
        for(Actor prizeSecondaryImage : prizeImagesSecondary) {
            prizeSecondaryImage.setWidth(clipBounds.height * 0.75f);
            prizeSecondaryImage.setHeight(clipBounds.height * 0.75f);
            prizeSecondaryImage.setPosition(
                    (clipLeftBottom.x + clipWidth / 2) - prizeSecondaryImage.getWidth()*prizeSecondaryImage.getScaleX()/2,
                    (clipLeftBottom.y + 1.5f * clipHeight) - prizeSecondaryImage.getHeight()*prizeSecondaryImage.getScaleY()/2);
        }

        winningImage.setWidth(clipBounds.height * 0.75f);
        winningImage.setHeight(clipBounds.height * 0.75f);
        winningImage.setPosition(
                (clipLeftBottom.x + clipWidth / 2) - winningImage.getWidth()*winningImage.getScaleX()/2,
                (clipLeftBottom.y + 1.5f * clipHeight) - winningImage.getHeight()*winningImage.getScaleY()/2);
    }

    /**
     * Returns an image to preRoll's parked spot above the window, recomputing the clip corners on
     * every call.
     */
    private void resetPosition(Image image) {
        Vector2 clipLeftBottom = stageToLocalCoordinates(new Vector2(clipBounds.x, clipBounds.y));
        Vector2 clipRightTop = stageToLocalCoordinates(new Vector2(clipBounds.x+clipBounds.width, clipBounds.y+clipBounds.height));
        float clipWidth = clipRightTop.x - clipLeftBottom.x;
        float clipHeight = clipRightTop.y - clipLeftBottom.y;

        image.setPosition(
                (clipLeftBottom.x + clipWidth / 2) - image.getWidth()*image.getScaleX()/2,
                (clipLeftBottom.y + 1.5f * clipHeight) - image.getHeight()*image.getScaleY()/2);
    }


    private void running(float delta, float alpha) {
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Has no effect outside PRE_ROLL. It tweens both labels over 0.1 s to their baselines plus
     * changeY, with readyLabel capped at parentHeight/2. For example, lastReadyY 100, changeY 50
     * and parentHeight 120 send readyLabel to min(150, 60) = 60.
     */
    public void adjustPreroll(float changeY) {
        if(State.PRE_ROLL.equals(state)) {
            preRollLabel.addAction(Actions.moveTo(
                    preRollLabel.getX(),
                    lastPreRollLabelY + changeY,
                    0.1f, Interpolation.sine));
            readyLabel.addAction(Actions.moveTo(
                    readyLabel.getX(),
                    Math.min(
                            lastReadyY + changeY, parentHeight / 2f),
                    0.1f, Interpolation.sine));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Tints the batch with the group color, with alpha multiplied by parentAlpha.
        Color rollerColor = this.getColor();
        batch.setColor(rollerColor.r, rollerColor.g, rollerColor.b, rollerColor.a * parentAlpha);
        // Layout waits for the first draw because preRoll needs the parent chain and stage
        // coordinates, which do not exist while the constructor runs.
        if(State.POSITIONING.equals(state)){
            preRoll();
            lastPreRollLabelY = preRollLabel.getY();
            lastReadyY = readyLabel.getY();
            state = State.PRE_ROLL;
        }
        if(!State.WIN.equals(state)) {
            // The first flush keeps earlier sprites out of the scissor area. The flush before
            // clipEnd renders the children inside it. When clipBegin returns false, the children
            // are skipped for that frame.
            batch.flush();
            if (clipBegin(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height)) {
                super.draw(batch, parentAlpha);
                batch.flush();
                clipEnd();
            }
        } else {
            // In WIN the children draw unclipped, so the winning image stays visible as it rises
            // above the window.
            super.draw(batch, parentAlpha);
        }
        // Resets the batch color so the tint does not carry over to later actors.
        batch.setColor(Color.WHITE);
    }

    /**
     * Sets WIN first, which disables clipping in draw. The winning image then waits 1.75 s and
     * rises by adjustedHeight(14.5) over 0.8 s.
     */
    public void emphasizeWin() {
        setState(State.WIN);
        Vector2 clipLeftBottom = stageToLocalCoordinates(new Vector2(clipBounds.x, clipBounds.y));
        Vector2 clipRightTop = stageToLocalCoordinates(new Vector2(clipBounds.x+clipBounds.width, clipBounds.y+clipBounds.height));
        float clipWidth = clipRightTop.x - clipLeftBottom.x;

        winningImage.setAlign(Align.center);
        winningImage.setOrigin(winningImage.getImageWidth()/2, winningImage.getImageHeight()/2);
        winningImage.addAction(Actions.sequence(Actions.delay(1.75f),
                Actions.moveBy(
                        0,
                        LuckyPianoGame.adjustedHeight(14.5f),
                        0.8f,
                        Interpolation.smooth)));

    }

    public State getState() {
        return state;
    }

    /**
     * Adds 0.025 to velocity, picks an index from 0 to 4 (MathUtils.random with an int bound
     * includes the bound) and takes the image from the set given by the toggle. The image is
     * parked above the window, then dropped 2.5 image heights in each of two linear halves. A
     * PrizeRollRunnable starts alongside the second half, so the next image begins falling while
     * this one is midway. With a 150-high image each half moves 375 units.
     */
    public void launchPrizeImage() {
        velocity += 0.025f;
        int prizeIndex = MathUtils.random((prizeImagesPrimary.length-1));
        Image launchImage = primarySecondaryToggle?prizeImagesPrimary[prizeIndex]:prizeImagesSecondary[prizeIndex];
        primarySecondaryToggle = !primarySecondaryToggle;
        resetPosition(launchImage);
        launchImage.addAction(Actions.sequence(
                    Actions.moveBy(
                            0,
                                -launchImage.getHeight()*2.5f,
                            velocity + 0.01f,
                            Interpolation.linear),
                    Actions.parallel(
                            Actions.run(new PrizeRollRunnable(this)),
                            Actions.moveBy(
                                    0,
                                    -launchImage.getHeight()*2.5f,
                                    velocity + 0.01f,
                                    Interpolation.linear))));
    }

    /**
     * Parks the winning image above the window and swings it down to the window's center over
     * velocity + 0.01 s. It also hides both labels and every prize image except the winning one.
     * Because winningImage is a primary instance, equals keeps exactly that primary image visible
     * and hides all secondary images, including any still falling.
     */
    public void launchWinImage() {
        Vector2 clipLeftBottom = stageToLocalCoordinates(new Vector2(clipBounds.x, clipBounds.y));
        Vector2 clipRightTop = stageToLocalCoordinates(new Vector2(clipBounds.x+clipBounds.width, clipBounds.y+clipBounds.height));
        float clipWidth = clipRightTop.x - clipLeftBottom.x;
        float clipHeight = clipRightTop.y - clipLeftBottom.y;
        winningImage.setPosition(
                (clipLeftBottom.x + clipWidth / 2) - winningImage.getWidth() * winningImage.getScaleX() / 2,
                (clipLeftBottom.y + 1.5f * clipHeight) - winningImage.getHeight() * winningImage.getScaleY() / 2);
        winningImage.addAction(Actions.moveTo(
                (clipLeftBottom.x + clipWidth / 2) - winningImage.getWidth() * winningImage.getScaleX() / 2,
                clipLeftBottom.y + clipHeight / 2 - winningImage.getHeight() * winningImage.getScaleY() / 2,
                velocity + 0.01f,
                Interpolation.swingOut));
        preRollLabel.setVisible(false);
        readyLabel.setVisible(false);
        for(Actor prizePrimaryImage : prizeImagesPrimary) {
            prizePrimaryImage.setVisible(prizePrimaryImage.equals(winningImage));
        }
        for(Actor prizeSecondaryImage : prizeImagesSecondary) {
            prizeSecondaryImage.setVisible(prizeSecondaryImage.equals(winningImage));
        }
    }

    /**
     * adjustPreroll is called before ROLLING is set, because it has no effect outside PRE_ROLL.
     * The -400 shift moves both labels to 400 units below their baselines, and readyLabel also
     * keeps its parentHeight/2 cap.
     */
    public void roll() {
        adjustPreroll(-400);
        setState(State.ROLLING);
        velocity = 0.02f;
        this.launchPrizeImage();
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Only marks DONE. The winning image appears when the next midway PrizeRollRunnable sees that
     * state.
     */
    public void win() {
        setState(State.DONE);
    }
}
