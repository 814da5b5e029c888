/*
 * Runnable that ends the fragment's countdown at once by calling its timer's onFinish directly,
 * then asks the songbook popups provider to show the TOU_ON_BOARDING popup in the songbook
 * context.
 */
package app.zalmelor;

import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerFragment;
import com.callavex.piano.features.popups.PopupLogic;
import com.callavex.piano.features.popups.PopupType;
import com.callavex.piano.features.popups.SongbookPopupsProvider;

public final class ShowOnBoardingPopupTask implements Runnable {

    public final PianoKeyboardPlayerFragment fragment;

    public ShowOnBoardingPopupTask(PianoKeyboardPlayerFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        PianoKeyboardPlayerFragment.getCountdownTimer(fragment).onFinish();
        // The popup is requested only after onFinish returns, using the fragment's activity;
        // whether it actually shows is left to showPopupIfPossible.
        SongbookPopupsProvider.getInstance()
                .showPopupIfPossible(fragment.getActivity(), PopupType.TOU_ON_BOARDING,
                        PopupLogic.Context.SONGBOOK);
    }
}
