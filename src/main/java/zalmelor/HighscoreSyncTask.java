package zalmelor;

import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;

public final class HighscoreSyncTask implements Runnable
{
  public final PianoGameFragment fragment;

  public HighscoreSyncTask(PianoGameFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    PianoGameFragment frag = this.fragment;
    // Starts an asynchronous fetch of the global highscore table for the current song. The limit is
    // passed through unchanged.
    HighscoreTableWrapper.executeRestAsync(PianoGameFragment.getSongToPlay(frag).getUID(), HighscoreTableWrapper.HIGHSCORE_GLOBAL_MAX_COUNT,
        HighscoreTableWrapper.TABLE_NAME.HighscoreGlobal);
  }
}
