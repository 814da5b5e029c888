/*
 * Routes clicks on the lucky-play screen to one of three behaviors chosen by the id given at
 * construction. Id 0 claims the prize from the settings summary and reports collect and play
 * events. Id 1 treats a stage tap near the close button as a close. Any other id closes directly.
 * Both closing paths mute the screen before calling close(true) on the game.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.utils.GalmefenLog;

public final class LuckyPlayClickListener extends ClickListener {
    public final int id;
    public final LuckyPlayScreen screen;

    public LuckyPlayClickListener(LuckyPlayScreen luckyPlayScreen, int id) {
        this.id = id;
        this.screen = luckyPlayScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        switch (this.id) {
            case 0:
                super.clicked(event, x, y);
                GalmefenLog.debug(LuckyPlayScreen.TAG, "claimPrizeButton clicked.");
                LuckyPlayScreen screen = this.screen;
                screen.getGame().claimPrize(GalmefenSettings.getInstance().getPrizesSummary());
                // Both report calls read the screen's temporary prize summary, not the settings
                // summary just passed to claimPrize.
                LuckyPlayScreen.getReporter(screen).prizeCollectClicked(LuckyPlayScreen.getTempPrizeSummary(screen).getSelectedPrize(), LuckyPlayScreen.getTempPrizeSummary(screen).getWinningValue());
                LuckyPlayScreen.getReporter(screen).prizePlayClicked(LuckyPlayScreen.getTempPrizeSummary(screen).getSelectedPrize(), LuckyPlayScreen.getTempPrizeSummary(screen).getWinningValue());
                return;
            case 1:
                LuckyPlayScreen luckyPlayScreen = this.screen;
                // The threshold is the close button's position scaled by 0.9, with only lower
                // bounds checked. With the button at 100,100 the thresholds are 90,90, so a tap at
                // 95,95 or anywhere further up and right counts as a close.
                if (x >= LuckyPlayScreen.getCloseButton(luckyPlayScreen).getX() * 0.9f && y >= LuckyPlayScreen.getCloseButton(luckyPlayScreen).getY() * 0.9f) {
                    GalmefenLog.debug(LuckyPlayScreen.TAG, "stage hit on closeButton clicked.");
                    luckyPlayScreen.mute();
                    luckyPlayScreen.getGame().close(true);
                } else {
                    // Taps outside that region fall through to ClickListener without closing
                    // anything.
                    super.clicked(event, x, y);
                }
                return;
            default:
                super.clicked(event, x, y);
                GalmefenLog.debug(LuckyPlayScreen.TAG, "closeButton clicked.");
                this.screen.mute();
                this.screen.getGame().close(true);
                return;
        }
    }
}
