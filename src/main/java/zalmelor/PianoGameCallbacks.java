/*
 * Routes game-engine and media callbacks into the fragment's game, players and score. Generated
 * notes go to the game. Pause and resume act on both the note player and the media support.
 * Scoring callbacks update one shared score object. Played notes are sounded and, for
 * voice-channel songs, used to keep the video in sync. Creation marks the game created and then
 * starts it.
 */
package zalmelor;

import com.callavex.piano.GameEventsInterface;
import com.callavex.piano.audio.OnMediaPlayerStartCallback;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.activities.GameActivity;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;
import com.callavex.piano.utils.OnGenerateNotesCallback;
import com.leff.midi.event.NoteOn;

import java.util.ArrayList;

public final class PianoGameCallbacks implements OnMediaPlayerStartCallback, OnGenerateNotesCallback, GameEventsInterface
{
  public final PianoGameFragment frag;

  public PianoGameCallbacks(final PianoGameFragment fragment)
  {
    frag = fragment;
  }

  @Override
  public void generateNotes(ArrayList<NoteOn> notes, final long time)
  {

    // Notes are added before the end-of-song check, so the last batch still reaches the game.
    PianoGameFragment.getGame(frag).onAddNotes(notes);

    // Less than five seconds of the song are left.
    if (PianoGameFragment.getSongLength(frag) - time < 5000)
    {
      // The check runs on every batch, so each batch in the last five seconds posts another task.
      // With length 180000 and time 176000, the gap is 4000, which is under 5000, so this batch
      // and each later one post.
      frag.runOnUiThread(new TaskRunnable(this, 22));
    }
  }

  @Override
  public void pausePlayer()
  {
    PianoGameFragment.getPlayer(frag).pause();
    PianoGameFragment.getMediaSupport(frag).pause();
  }

  @Override
  public void resumePlayer()
  {
    PianoGameFragment.getPlayer(frag).play();
    PianoGameFragment.getMediaSupport(frag).play();
  }

  @Override
  public void onTimingHit(int timing, float notePercentageLeft)
  {

  }

  @Override
  public void onAddScore(int score, boolean successfulHit)
  {

    PianoGameFragment.getScore(frag).addScore(score);
    // Every scored callback counts as a successful hit. successfulHit only decides whether the
    // timing counts as good or failed.
    PianoGameFragment.getScore(frag).addSuccessfulHit();

    if (successfulHit)
    {
      PianoGameFragment.getScore(frag).addSuccessfulTiming();
    }
    else
    {
      PianoGameFragment.getScore(frag).addFailedTiming();
    }
  }

  @Override
  public void onMissedNote()
  {
    // A miss counts as both a missed hit and a failed timing, so the failed-timing total includes
    // misses.
    PianoGameFragment.getScore(frag).addMissedHit();
    PianoGameFragment.getScore(frag).addFailedTiming();
  }

  @Override
  public void onNotePlayed(NoteOn note)
  {

    // Resyncs only when the song, its voice channel, the activity interface and its video player
    // are all present. The checks short-circuit in that order, so later getters are not called
    // once one fails.
    if (null != PianoGameFragment.getSongToPlay(frag) && PianoGameFragment.getSongToPlay(frag).hasVoiceChannel() && null != PianoGameFragment.getGameActivityInterface(frag) && null != PianoGameFragment.getGameActivityInterface(frag).getVideoPlayer())
    {

      // check sync
      if (Math.abs((int) note.getNotePosition() - PianoGameFragment.getGameActivityInterface(frag).getVideoPlayer().getCurrentPosition()) > 150)
      {
        // Seeks only when the drift exceeds 150 ms. A note at 10000 with the video at 9800 differs
        // by 200, so the video seeks to 10000 plus the monitored latency. The seek time is then
        // recorded.
        PianoGameFragment.getGameActivityInterface(frag).getVideoPlayer().seekTo(((int) note.getNotePosition() + GameActivity.MONITORED_AUDIO_LATENCY));
        GameActivity.LAST_SEEK_OP = System.currentTimeMillis();
      }
    }

    // The note is played whether or not a resync happened.
    PianoGameFragment.getPlayer(frag).playNote(note);
  }

  @Override
  public final void onGameCreated()
  {

    PianoGameFragment.markGameCreated(frag);
    PianoGameFragment.triggerStartGame(frag);
  }

  @Override
  public void onStartMediaPlayer()
  {
    PianoGameFragment.getMediaSupport(frag).play();
  }
}
