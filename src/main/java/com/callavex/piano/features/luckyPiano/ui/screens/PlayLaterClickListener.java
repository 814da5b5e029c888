package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callavex.piano.utils.GalmefenLog;

public final class PlayLaterClickListener extends ClickListener {
    public final int id;
    public final PlayLaterScreen screen;

    public PlayLaterClickListener(PlayLaterScreen playLaterScreen, int i) {
        this.id = i;
        this.screen = playLaterScreen;
    }

    @Override
    public final void clicked(InputEvent inputEvent, float f, float f2) {
        switch (this.id) {
            // id 0 closes with false, unlike the claim and close paths, which pass true.
            case 0:
                this.screen.getGame().close(false);
                return;
            default:
                super.clicked(inputEvent, f, f2);
                GalmefenLog.debug(PlayLaterScreen.TAG, "claimPrizeButton clicked.");
                PlayLaterScreen luckyPlayScreen2 = this.screen;
                // Claims the last stored summary of the screen, not a newly rolled one.
                luckyPlayScreen2.getGame().claimPrize(PlayLaterScreen.getLastPrizeSummary(luckyPlayScreen2));
                return;
        }
    }
}
