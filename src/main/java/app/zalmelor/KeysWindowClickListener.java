/*
 * Handles clicks on the buttons that change the visible keys window, on the player screen (modes 0
 * and 1) or on the free play screen (mode 3 and any other value). Each branch first runs the base
 * ClickListener handling, then acts only if its button is not disabled. On the player screen it
 * calls invokeMore or invokeLess unless the keyboard already reports its min or max window, then
 * repositions the boards, bubbles, pause button and progress bar. On the free play screen it
 * changes the window by 2.25.
 */
package app.zalmelor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardFreePlayScreen;
import com.callavex.piano.features.pianoKeyboard.player.PianoKeyboardPlayerScreen;

public final class KeysWindowClickListener extends ClickListener {
    public final int mode;
    public final Object target;
    /**
     * clicked casts this actor to a different button class per mode. Mode 0 expects this package's
     * MinKeysButton and mode 1 this package's MaxKeysButton. Mode 3 expects the feature package's
     * MaxKeysButton, and every other mode its MinKeysButton.
     */
    public final Actor actor;

    public KeysWindowClickListener(Object target, Actor actor, int mode) {
        this.mode = mode;
        this.target = target;
        this.actor = actor;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        switch (this.mode) {
            case 0: {
                super.clicked(event, x, y);
                if (!((MinKeysButton) this.actor).isDisabled()) {
                    // invokeMore is skipped when the min keys window is already reported, but the
                    // four layout calls run either way.
                    if (!PianoKeyboardPlayerScreen.getNavigationKeyboard((PianoKeyboardPlayerScreen) this.target).isMinKeysWindow()) {
                        PianoKeyboardPlayerScreen.invokeMore((PianoKeyboardPlayerScreen) this.target);
                    }
                    PianoKeyboardPlayerScreen.invokePositionBoards((PianoKeyboardPlayerScreen) this.target);
                    PianoKeyboardPlayerScreen.invokePositionBubbles((PianoKeyboardPlayerScreen) this.target);
                    PianoKeyboardPlayerScreen.invokePositionPauseButton((PianoKeyboardPlayerScreen) this.target);
                    PianoKeyboardPlayerScreen.invokePositionProgressBar((PianoKeyboardPlayerScreen) this.target);
                }
                break;
            }
            case 1: {
                super.clicked(event, x, y);
                if (!((MaxKeysButton) this.actor).isDisabled()) {
                    // invokeLess is skipped at the max keys window; the layout is still redone.
                    if (!PianoKeyboardPlayerScreen.getNavigationKeyboard((PianoKeyboardPlayerScreen) this.target).isMaxKeysWindow()) {
                        PianoKeyboardPlayerScreen.invokeLess((PianoKeyboardPlayerScreen) this.target);
                    }
                    PianoKeyboardPlayerScreen.invokePositionBoards((PianoKeyboardPlayerScreen) this.target);
                    PianoKeyboardPlayerScreen.invokePositionBubbles((PianoKeyboardPlayerScreen) this.target);
                    PianoKeyboardPlayerScreen.invokePositionPauseButton((PianoKeyboardPlayerScreen) this.target);
                    PianoKeyboardPlayerScreen.invokePositionProgressBar((PianoKeyboardPlayerScreen) this.target);
                }
                break;
            }
            // Mode 2 has no case of its own and falls through to default.
            case 3: {
                super.clicked(event, x, y);
                if (!((com.callavex.piano.features.pianoKeyboard.MaxKeysButton) this.actor).isDisabled()) {
                    // Steps the free play window by 2.25 per click, with no layout calls after it.
                    PianoKeyboardFreePlayScreen.getNavigationKeyboard((PianoKeyboardFreePlayScreen) this.target).increaseKeysWindow(2.25f);
                }
                break;
            }
            default: {
                super.clicked(event, x, y);
                if (!((com.callavex.piano.features.pianoKeyboard.MinKeysButton) this.actor).isDisabled()) {
                    PianoKeyboardFreePlayScreen.getNavigationKeyboard((PianoKeyboardFreePlayScreen) this.target).decreaseKeysWindow(2.25f);
                }
                break;
            }
        }
    }
}
