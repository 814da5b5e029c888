package zalmelor;

import android.view.View;

import com.callavex.piano.R;
import com.callavex.piano.ui.fragments.playerfragments.BeforeSongFragment2;

/**
 * Places an OK mark on each level button whose high score is above zero.
 */
public final class OkIndicatorPositioner implements Runnable
{

  public final BeforeSongFragment2 fragment;
  public final View view;

  public OkIndicatorPositioner(BeforeSongFragment2 fragment, View view)
  {
    this.fragment = fragment;
    this.view = view;
  }

  @Override
  public final void run()
  {

    BeforeSongFragment2 frag = this.fragment;

    // A score of zero or below means nothing has been recorded, and that button gets no mark.
    if (BeforeSongFragment2.getBeginnerHighScore(frag) > 0)
    {
      frag.positionOkIndicators(view, R.id.beginner_button, R.id.beginner_ok_button_image);
    }
    if (BeforeSongFragment2.getIntermediateHighScore(frag) > 0)
    {
      frag.positionOkIndicators(view, R.id.intermediate_button, R.id.intermediate_ok_button_image);
    }
    if (BeforeSongFragment2.getAdvancedHighScore(frag) > 0)
    {
      frag.positionOkIndicators(view, R.id.advanced_button, R.id.advanced_ok_button_image);
    }
    // The keyboard mark is placed only when a keyboard is present, whatever its score.
    if (frag.isHasKeyboard() && BeforeSongFragment2.getKeyboardHighScore(frag) > 0)
    {
      frag.positionOkIndicators(view, R.id.keyboard_button, R.id.keyboard_ok_button_image);
    }
  }
}
