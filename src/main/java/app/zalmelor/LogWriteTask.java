/*
 * Runs one deferred action picked by mode, casting the untyped target, first and second fields to
 * the types that mode expects. The actions are: add a note actor to a bubbles layer, log an error,
 * forward loaded MIDI assets, animate two tutorial images, start play-for-ads for a song, or
 * settle a bolts TaskCompletionSource from a Callable. The constructors differ only in argument
 * order. The boolean marker is never stored, and the int-only constructor leaves all three objects
 * null.
 */
package app.zalmelor;

import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bolts.CancellationToken;
import bolts.TaskCompletionSource;

import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.features.pianoKeyboard.player.BubblesLayer;
import com.callavex.piano.features.playForAds.PlayForAdsContext;
import com.callavex.piano.features.utils.NotesTimedStore;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.BaseSongAdapter;
import com.callavex.piano.ui.fragments.playerfragments.LoadingFragment;
import com.callavex.piano.ui.fragments.playerfragments.MidiLoadProgressListener;
import com.callavex.piano.ui.fragments.playerfragments.TutorialFragment;
import com.callavex.piano.utils.CrashlyticsConfig;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * Runs one of several deferred operations, chosen by mode, on the objects it holds.
 */
public final class LogWriteTask implements Runnable
{
	/**
	 * Values other than 0, 6, 8, 9, 12 and 23 match no case, so run does nothing for them.
	 */
	public final int mode;
    /**
     * Holds, by mode: a BubblesLayer, a Throwable, a MidiLoadProgressListener, a TutorialFragment,
     * a BaseSongAdapter or a Callable.
     */
    public Object target;
    /**
     * Holds, by mode: a Long, the log tag, a MidiPlayer, the first ImageView, a CatalogSongEntry
     * or a CancellationToken.
     */
    public Object first;
    /**
     * Holds, by mode: a NotesTimedStore, the log message, a GalmefenPianoGame, the second
     * ImageView, a MainActivity or a TaskCompletionSource.
     */
    public Object second;

	public LogWriteTask(Object first, Object second, Object target, int mode, boolean marker) {
		this.mode = mode;
		this.first = first;
		this.second = second;
		this.target = target;
	}

	public LogWriteTask(Object target, int mode, Object first, Object second) {
		this.mode = mode;
		this.target = target;
		this.first = first;
		this.second = second;
	}

	public LogWriteTask(int mode) {
		this.mode = mode;
	}

	@Override
	public void run()
	{
		switch(this.mode)
		{
			case 0:
				BubblesLayer layer = (BubblesLayer) target;
				// The actor is built from the store's user notes keyed by the Long in first, then
				// added back to the same layer that built it.
				layer.addActor(BubblesLayer.accessNoteActor(layer, (Long) first, ((NotesTimedStore) second).getUserNotes()));
				return;

			case 6:
				String tag = (String) first;
				String safeTag = tag;
				// The defaults apply only to the GalmefenLog line. Log.e and Crashlytics below
				// receive the raw tag and message.
				if(safeTag == null)
		            safeTag = "GalmefenLogger";
		        String message = (String)second;
		        String safeMessage = message;
		        if(safeMessage == null)
		        	safeMessage = "error";
		        // A null throwable sends both the logger and Crashlytics down the message-only
		        // path below.
		        Throwable throwable = (Throwable)target;
		        if(throwable != null)
		            GalmefenLog.getLogger().error((new StringBuilder()).append(safeTag).append(": ").append(safeMessage).toString(), throwable);
		        else
		            GalmefenLog.getLogger().error((new StringBuilder()).append(safeTag).append(": ").append(safeMessage).toString());
		        if(throwable != null)
		        {
		            Log.e(tag, message, throwable);
		            // With a throwable, Crashlytics records it as an exception. Without one, only
		            // the raw message string is logged to it.
		            if(CrashlyticsConfig.ENABLE_CRASHLYTICS)
		                FirebaseCrashlytics.getInstance().recordException(throwable);
		        } else
		        {
		            Log.e(tag, message);
		            if(CrashlyticsConfig.ENABLE_CRASHLYTICS)
		                FirebaseCrashlytics.getInstance().log(message);
		        }
				return;

			case 8:
				MidiPlayer player = (MidiPlayer) first;
				LoadingFragment loadingFrag = ((MidiLoadProgressListener) target).loadingFragment;

				// The loaded player and game reach onAssetsLoaded only while the loading fragment
				// still has a game activity interface; otherwise this mode does nothing.
				if (LoadingFragment.getGameActivityInterface(loadingFrag) != null) 
				{
					LoadingFragment.getGameActivityInterface(loadingFrag).onAssetsLoaded(player, (GalmefenPianoGame) second);
				}
				return;

			case 9:
				TutorialFragment tutorialFragment = (TutorialFragment)target;
				int timeLineWidth = TutorialFragment.getTimeLineView(tutorialFragment).getWidth();
				ImageView firstImage = (ImageView)first;
				// Centres the image horizontally over the timeline. For example, a 1000 px
				// timeline and a 200 px image give x = 400.
				firstImage.setX((timeLineWidth - firstImage.getWidth()) * 0.5F);
				firstImage.setY(TutorialFragment.getTimeLineView(tutorialFragment).getY());
				((RelativeLayout)TutorialFragment.getTimeLineView(tutorialFragment).getParent()).addView(firstImage);
				firstImage.animate().scaleX(10.0F).alpha(0.0F).setDuration(1200L).start();
				float secondImageX = (TutorialFragment.getTimeLineView(tutorialFragment).getWidth() - firstImage.getWidth()) * 0.5F;
				ImageView secondImage = (ImageView)second;
				secondImage.setX(secondImageX);
				secondImage.setY(TutorialFragment.getTimeLineView(tutorialFragment).getY());
				((RelativeLayout)TutorialFragment.getTimeLineView(tutorialFragment).getParent()).addView(secondImage);
				// The second image slides left by half the timeline width while fading over 2000
				// ms. TaskRunnable mode 25 is posted for 2100 ms, after both this and the 1200 ms
				// animation of the first image have ended.
				secondImage.animate().translationXBy(-(TutorialFragment.getTimeLineView(tutorialFragment).getWidth() * 0.5F)).alpha(0.0F).setDuration(2000L).start();
				((RelativeLayout)TutorialFragment.getTimeLineView(tutorialFragment).getParent()).postDelayed(new TaskRunnable(this, 25), 2100L);
				return;

			case 12:
				MainActivity activity = (MainActivity) second;
				BaseSongAdapter songAdapter = (BaseSongAdapter) target;

				GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().playForAd(new PlayForAdsContext().withSongEntry((CatalogSongEntry) first).withActivity(activity).withSongAdapter(songAdapter));
				return;

            case 23:
                // The completion source gets one outcome: cancelled if the token already asks for
                // cancellation, the callable's result on success, cancelled on
                // CancellationException, or the error for any other Exception. A null token skips
                // the pre-check.
                final TaskCompletionSource tcs = (TaskCompletionSource) second;
                final CancellationToken ct = (CancellationToken) first;
                final Callable function = (Callable) target;
                if(ct != null && ct.isCancellationRequested()) 
                {
                    tcs.setCancelled();
                    return;
                }
                try
                {
                    tcs.setResult(function.call());
                    return;
                }
                catch (CancellationException cancellation) 
                {
                    // This catch must stay ahead of the generic Exception one, so that a callable
                    // throwing CancellationException ends cancelled rather than failed.
                    tcs.setCancelled();
                } 
                catch(Exception error) 
                {
                    tcs.setError(error);
                }
            break;
		}
	}
}
