package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Scaling;
import com.callavex.piano.features.luckyPiano.ui.LuckyPianoGame;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.tasks.OnCompleteListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Base of the lucky piano screens: holds the game, disposes every registered resource with the
 * screen, and builds images and strings from the game's atlases and string resources.
 */
public abstract class LuckyPianoScreen extends ScreenAdapter {
    private final LuckyPianoGame game;
    /**
     * Registration order is kept so that dispose can release the newest resource first.
     */
    private final List<Disposable> disposables = new LinkedList<Disposable>();

    public LuckyPianoScreen(LuckyPianoGame game) {
        this.game = game;
    }

    public LuckyPianoGame getGame() {
        return game;
    }

    /**
     * Run from the screen's first rendered frame.
     */
    public abstract void onEnter(OnCompleteListener onCompleteListener);

    /**
     * Run when the game is closed while this screen shows.
     */
    public abstract void onExit(OnCompleteListener onCompleteListener);

    /**
     * Returns its argument so that a resource can be created and registered in a single
     * expression.
     */
    public <T extends Disposable> T markForDisposal(T disposable) {
        // There is no duplicate check, so an object registered twice is disposed twice.
        disposables.add(disposable);
        return disposable;
    }

    public String getLocalString(int resId) {
        return game.getLangStringByResource(resId);
    }

    public TextureRegionDrawable drawable(TextureAtlas atlas, String regionName) {
        // findRegion returns null for a name that is not in the atlas.
        return new TextureRegionDrawable(atlas.findRegion(regionName));
    }

    public TextureRegionDrawable drawable(TextureAtlas atlas, String regionName, int index) {
        return new TextureRegionDrawable(atlas.findRegion(regionName, index));
    }

    public Image image(TextureAtlas atlas, String regionName, Scaling scaling) {
        Image image = new Image(drawable(atlas, regionName));
        image.setScaling(scaling);
        return image;
    }

    @Override
    public void dispose() {
        GalmefenLog.debug(LuckyPianoGame.TAG, String.format("disposing of screen %s", this));
        // Released in reverse order of registration, then cleared so a second dispose does
        // nothing.
        Collections.reverse(disposables);
        // The list is reversed in place: [atlas, font, stage] is released as stage, font, atlas,
        // so a resource built from an earlier one goes first.
        for (Disposable item : disposables) {
            item.dispose();
        }
        disposables.clear();
        super.dispose();
    }
}
