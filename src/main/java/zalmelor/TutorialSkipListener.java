/*
 * Skip-button click handler that forwards the click to the fragment's tutorial callback. The
 * clicked view is not used.
 */
package zalmelor;

import android.view.View;

import com.callavex.piano.ui.fragments.playerfragments.TutorialFragment;

public final class TutorialSkipListener implements View.OnClickListener
{
  public final TutorialFragment fragment;

  public TutorialSkipListener(TutorialFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    TutorialFragment.getTutorialCallback(fragment).onSkipClicked();
  }
}
