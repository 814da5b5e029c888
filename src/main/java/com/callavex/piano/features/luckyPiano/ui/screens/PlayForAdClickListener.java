/*
 * On a click, closes the lucky-piano game and then asks the play-for-ads controller to play an ad.
 * The request passes a context carrying the game's activity and a CallbackDispatcher built on this
 * listener.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import dispatch.CallbackDispatcher;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.config.PrizesConfig;
import com.callavex.piano.features.playForAds.PlayForAdsContext;
import com.callavex.piano.utils.GalmefenLog;

public final class PlayForAdClickListener extends ClickListener {
    public final PrizeSummary summary;
    public final PlayLaterScreen screen;
    public final PrizesConfig config;

    public PlayForAdClickListener(PlayLaterScreen luckyPianoScreen, PrizeSummary prizeSummary, PrizesConfig prizesConfig) {
        this.screen = luckyPianoScreen;
        this.summary = prizeSummary;
        this.config = prizesConfig;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        GalmefenLog.debug(PlayLaterScreen.TAG, "playForAdButton Clicked");
        // The screen is held as a LuckyPianoScreen, which compiles only because PlayLaterScreen is
        // a subtype of it.
        LuckyPianoScreen luckyPianoScreen = this.screen;
        // close(true) runs before the ad request, so the activity passed in the context is read
        // from the game after it has been closed.
        luckyPianoScreen.getGame().close(true);
        GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().playForAd(new PlayForAdsContext().withActivity(luckyPianoScreen.getGame().getActivity()), new CallbackDispatcher(this, 13));
    }
}
