/*
 * Runs one of two deferred screen updates chosen by the constructor id. Id 0 sets the subheadline
 * to the localized name of the selected prize and scales it to 1.3; any other id fades the whole
 * stage in over one second.
 */
package com.callavex.piano.features.luckyPiano.ui.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class PrizeTextRunnable implements Runnable {
    public final int id;
    public final LuckyPlayScreen screen;

    public PrizeTextRunnable(LuckyPlayScreen luckyPlayScreen, int i) {
        this.id = i;
        this.screen = luckyPlayScreen;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                LuckyPlayScreen luckyPlayScreen = this.screen;
                // The map's value for the selected prize is cast to Integer and used as the string
                // resource id passed to getLocalString.
                LuckyPlayScreen.getSubHeadLine(luckyPlayScreen).setText(luckyPlayScreen.getLocalString((Integer) LuckyPlayScreen.getPrizesResourcesIdsMap(luckyPlayScreen).get(LuckyPlayScreen.getTempPrizeSummary(luckyPlayScreen).getSelectedPrize())));
                LuckyPlayScreen.getSubHeadLine(luckyPlayScreen).setScale(1.3f);
                return;
            default:
                LuckyPlayScreen.getStage(this.screen).addAction(Actions.sequence(Actions.fadeIn(1.0f)));
                return;
        }
    }
}
