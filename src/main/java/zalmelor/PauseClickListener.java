/*
 * Pauses play through the fragment first and only then records an analytics event tagged with the
 * current song's title.
 */
package zalmelor;

import android.view.View;

import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;
import com.callavex.piano.wrappers.analytics.AnalyticsWrapper;

/** handle click on the pause button */
public final class PauseClickListener implements View.OnClickListener
{
  public final PianoGameFragment fragment;

  public PauseClickListener(PianoGameFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    PianoGameFragment.invokeDoPause(fragment);
    // The song is read after pausing, so a null song throws here after the pause has already
    // happened.
    AnalyticsWrapper.getAnalytics().trackEvent("Piano player", "Pause clicked", PianoGameFragment.getSongToPlay(fragment).getSongTitle(), 0L);
  }
}
