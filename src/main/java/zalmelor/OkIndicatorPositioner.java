/*
 * Runnable that places an "ok" indicator image beside each level button whose stored high score is
 * above zero, searching within the given view. Each level is checked on its own, so any mix of
 * indicators can be placed in one run. The keyboard level is considered only when the fragment
 * reports a keyboard.
 */
package zalmelor;

import android.view.View;

import com.callavex.piano.R;
import com.callavex.piano.ui.fragments.playerfragments.KeyboardBeforeSongFragment;

public final class OkIndicatorPositioner implements Runnable
{

  public final KeyboardBeforeSongFragment fragment;
  public final View view;

  public OkIndicatorPositioner(KeyboardBeforeSongFragment fragment, View view)
  {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public final void run()
  {

    KeyboardBeforeSongFragment frag = this.fragment;

    if (KeyboardBeforeSongFragment.getBeginnerHighScore(frag) > 0)
    {
      frag.positionOkIndicators(view, R.id.beginner_button, R.id.beginner_ok_button_image);
    }
    if (KeyboardBeforeSongFragment.getIntermediateHighScore(frag) > 0)
    {
      frag.positionOkIndicators(view, R.id.intermediate_button, R.id.intermediate_ok_button_image);
    }
    if (KeyboardBeforeSongFragment.getAdvancedHighScore(frag) > 0)
    {
      frag.positionOkIndicators(view, R.id.advanced_button, R.id.advanced_ok_button_image);
    }
    // The keyboard check comes first, so without a keyboard the keyboard high score is never read.
    if (frag.isHasKeyboard() && KeyboardBeforeSongFragment.getKeyboardHighScore(frag) > 0)
    {
      frag.positionOkIndicators(view, R.id.keyboard_button, R.id.keyboard_ok_button_image);
    }
  }
}
