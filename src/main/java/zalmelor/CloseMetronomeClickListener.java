package zalmelor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.callavex.piano.features.pianoKeyboard.PianoKeyboardFreePlayScreen;

/**
 * The close button at the end of the metronome row: hides the metronome menu and leaves the
 * metronome ticking.
 */
public final class CloseMetronomeClickListener extends ClickListener
{
  // 2 is the only mode the free-play screen uses: its metronome close button.
  public final int mode;
  public final PianoKeyboardFreePlayScreen screen;

  public CloseMetronomeClickListener(PianoKeyboardFreePlayScreen screen, int mode)
  {
    this.mode = mode;
    this.screen = screen;
  }

  @Override
  public void clicked(InputEvent event, float x, float y)
  {
    // ClickListener's own click handling runs first, then the menu is closed.
    super.clicked(event, x, y);
    // The static accessor gets the screen passed in; mode takes no part in what a click does.
    PianoKeyboardFreePlayScreen.accessCloseMetronomeMenu(screen);
  }
}
