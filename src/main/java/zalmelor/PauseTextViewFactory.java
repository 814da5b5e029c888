/*
 * Supplies the ViewSwitcher with the text views it alternates between for the pause message. Each
 * call builds a fresh white, centered, 20sp TextView limited to one line, in the fragment's
 * activity.
 */
package zalmelor;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.callavex.piano.ui.fragments.playerfragments.PauseFragment;

public final class PauseTextViewFactory implements ViewSwitcher.ViewFactory
{

  public final PauseFragment fragment;

  public PauseTextViewFactory(PauseFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public View makeView()
  {

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

    // getActivity() returns null while the fragment is not attached, so the switcher's views must
    // be created while it is attached.
    TextView pauseMessageTextView = new TextView(fragment.getActivity());

    pauseMessageTextView.setLayoutParams(params);
    pauseMessageTextView.setGravity(Gravity.CENTER);
    pauseMessageTextView.setTextSize(20);
    // Together with setLines(1), this fixes the view at exactly one line, so longer messages are
    // not wrapped.
    pauseMessageTextView.setMaxLines(1);
    pauseMessageTextView.setLines(1);

    pauseMessageTextView.setTextColor(Color.WHITE);
    return pauseMessageTextView;
  }
}
