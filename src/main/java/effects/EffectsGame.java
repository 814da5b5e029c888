package effects;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.callavex.piano.features.splash.EffectsFragment;
import com.callavex.piano.utils.GalmefenLog;

/**
 * The libGDX game of EffectsFragment: it shows the screen of the popup type the fragment was
 * created with (see Popups), built with that screen's no-argument constructor.
 */
public final class EffectsGame extends Game {

    private final EffectsFragment fragment;

    public EffectsGame(EffectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create() {
        Class screenClass = EffectsFragment.getPopup(fragment).getTheClass();
        try {
            // Needs a public no-argument constructor; without one the error is logged and no
            // screen is set, so nothing is rendered. The class must implement Screen, or the cast
            // throws.
            setScreen((Screen) screenClass.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            GalmefenLog.error(EffectsFragment.TAG, "Cannot create the popup screen " + screenClass.getName(), e);
        }
    }

    /**
     * Game.dispose only hides the screen, so the screen is disposed here as well.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (getScreen() != null) {
            getScreen().dispose();
        }
    }
}
