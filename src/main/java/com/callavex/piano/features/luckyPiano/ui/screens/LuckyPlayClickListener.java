package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;

public final class LuckyPlayClickListener extends ClickListener {
    public final int id;
    public final LuckyPlayScreen screen;

    public LuckyPlayClickListener(LuckyPlayScreen luckyPlayScreen, int i) {
        this.id = i;
        this.screen = luckyPlayScreen;
    }

    @Override
    public final void clicked(InputEvent inputEvent, float f, float f2) {
        // id 0 is the claim button, 1 the whole stage and any other value the close button.
        switch (this.id) {
            case 0:
                super.clicked(inputEvent, f, f2);
                GalmefenLog.debug(LuckyPlayScreen.TAG, "claimPrizeButton clicked.");
                LuckyPlayScreen luckyPlayScreen2 = this.screen;
                luckyPlayScreen2.getGame().claimPrize(GalmefenSettings.getInstance().getPrizesSummary());
                // Both the collect and play events are reported for one claim, taken from the
                // temporary summary and not the stored summary passed to claimPrize.
                LuckyPlayScreen.getReporter(luckyPlayScreen2).prizeCollectClicked(LuckyPlayScreen.getTempPrizeSummary(luckyPlayScreen2).getSelectedPrize(), LuckyPlayScreen.getTempPrizeSummary(luckyPlayScreen2).getWinningValue());
                LuckyPlayScreen.getReporter(luckyPlayScreen2).prizePlayClicked(LuckyPlayScreen.getTempPrizeSummary(luckyPlayScreen2).getSelectedPrize(), LuckyPlayScreen.getTempPrizeSummary(luckyPlayScreen2).getWinningValue());
                return;
            case 1:
                LuckyPlayScreen luckyPlayScreen = this.screen;
                // Rough hit test: any stage click beyond 90% of the close button's x and y counts
                // as pressing it, even far past the button.
                if (f >= LuckyPlayScreen.getCloseButton(luckyPlayScreen).getX() * 0.9f && f2 >= LuckyPlayScreen.getCloseButton(luckyPlayScreen).getY() * 0.9f) {
                    GalmefenLog.debug(LuckyPlayScreen.TAG, "stage hit on closeButton clicked.");
                    // Sound is muted before closing.
                    luckyPlayScreen.mute();
                    luckyPlayScreen.getGame().close(true);
                } else {
                    super.clicked(inputEvent, f, f2);
                }
                return;
            default:
                super.clicked(inputEvent, f, f2);
                GalmefenLog.debug(LuckyPlayScreen.TAG, "closeButton clicked.");
                this.screen.mute();
                this.screen.getGame().close(true);
                return;
        }
    }
}
