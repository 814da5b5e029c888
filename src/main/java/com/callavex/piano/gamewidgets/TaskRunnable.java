/*
 * Runs one of many small jobs for the piano app, picked by an integer code and applied to a target
 * object whose type depends on that code. run() casts target to the type its branch expects and
 * then does one thing with it: release a game widget to its object pool, drive a UI step, clear a
 * login token, rethrow a wrapped error, or play MIDI events. Code 21 differs from the rest:
 * processMidi blocks the calling thread, holding a lock, until playback ends or is stopped. Codes
 * without a case do nothing.
 */
package com.callavex.piano.gamewidgets;

import app.zalmelor.LogWriteTask;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.songbook.NewSongbookFragment;
import com.callavex.piano.features.subscriptionPurchase.NewVipSubscribeCoinsFragment;
import com.callavex.piano.features.subscriptionPurchase.NewVipSubscribeFragment;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.activities.popups.ApprovedCoinsPopup;
import com.callavex.piano.ui.activities.popups.RankAlertPopup;
import com.callavex.piano.ui.fragments.playerfragments.PianoGameFragment;
import com.callavex.piano.ui.fragments.playerfragments.TutorialCallbackListener;
import com.callavex.piano.ui.fragments.playerfragments.TutorialFragment;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.utils.DataUtils;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.utils.iap.Purchase;
import com.callavex.piano.wrappers.ads.VungleEventHandler;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.leff.midi.event.MidiEvent;
import com.leff.midi.util.MidiProcessor;
import com.leff.midi.util.MidiTrackEventQueue;
import com.leff.midi.util.MidiUtil;

import app.popup.callbacks.GooglePlusLoginCallback;
import app.popup.callbacks.GooglePlusSignupLoginCallback;

import zalmelor.PianoGameCallbacks;

/**
 * Runs one of several small tasks on {@code target}, chosen by {@code kind}.
 */
@SuppressWarnings({"unchecked", "BooleanParameter"})
public final class TaskRunnable implements Runnable {

    // Picks the branch in run(); values with no case, such as 6, 8, 10, 12 or 26, make run() a
    // no-op.
    public final int kind;
    // run() casts this without checking, so a type that does not match the branch for kind throws
    // ClassCastException.
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Plays the processor's queued events in real time on the calling thread, returning only after
    // onStop has been called.
    private void processMidi() {
        MidiProcessor mp = (MidiProcessor) target;

        // The lock on mp.c is held for the whole playback, so any other code synchronizing on that
        // object waits until onStop returns.
        synchronized (mp.c) {
            boolean completed = true;
            // The flag passed is whether mp.f, which the loop advances by ticks, is still below
            // one.
            mp.onStart(mp.f < 1.0d);

            // The shortest interval between two processing steps
            final long maxDelay = 8;
            // Baseline for the first delta; it moves only after a full processing step.
            long prevSystemTime = System.currentTimeMillis();

            while (true) {
                // Clearing mp.e from elsewhere ends the loop at the next check, and onStop then
                // gets false.
                if (!mp.e) {
                    completed = false;
                    break;
                }

                long systemTime = System.currentTimeMillis();
                long delta = systemTime - prevSystemTime;

                // With maxDelay 8, an iteration 3 ms after the baseline sleeps 5 ms and checks
                // again; the baseline stays, so the next delta covers the full 8 ms or more.
                if (delta < maxDelay) {
                    try {
                        Thread.sleep(maxDelay - delta);
                    } catch (Exception ex) {
                    }

                    continue;
                }

                // Get the number of elapsed MIDI ticks
                double deltaTicks = MidiUtil.msToTicks(delta, mp.h, mp.i);

                // If there are no new ticks, wait some more
                if (deltaTicks < 1) {
                    // prevSystemTime is not advanced here, so the milliseconds keep adding up
                    // until they reach at least one tick and no time is lost.
                    continue;
                }

                // Let listeners update
                if (mp.j.update(deltaTicks)) {
                    // mp.j is dispatched only on steps where its update returns true.
                    mp.dispatch(mp.j);
                }

                // Update timing info
                mp.g += delta;
                // The new value of mp.f is the tick bound passed to every queue below.
                mp.f += deltaTicks;

                // Handle events
                boolean moreEvents = false;

                // Each queue is drained up to the same tick; empty queues are skipped but do not
                // end playback while others still hold events.
                for (int q = 0; q < mp.k.length; q++) {
                    MidiTrackEventQueue queue = mp.k[q];
                    if (!queue.hasMoreEvents()) {
                        continue;
                    }

                    // The inner loop stops at the first null, so it depends on the returned array
                    // having a null after its last event.
                    MidiEvent events[] = queue.getNextEventsUpToTick(mp.f);

                    for (int i = 0; ; i++) {
                        if (events[i] == null) {
                            break;
                        }

                        mp.dispatch(events[i]);
                    }

                    // If the queue still has events, keep the processor running
                    if (queue.hasMoreEvents()) {
                        moreEvents = true;
                    }
                }

                // When no queue has events left, playback ends with completed still true.
                if (!moreEvents) {
                    break;
                }
                // Advanced only after events are handled, so skipped iterations fold into the next
                // delta.
                prevSystemTime = systemTime;
            }

            // Stop playing
            mp.e = false;

            // true means the queues ran out; false means mp.e was cleared during playback.
            mp.onStop(completed);
        }
    }

    @Override
    @SuppressWarnings({"CallToThreadRun", "OverlyLongMethod"})
    public final void run() {
        switch (kind) {
            // The two ImageViews held in the task's first and second fields are removed from the
            // parent of the tutorial's timeline view, which must be a RelativeLayout.
            case 25: {
                LogWriteTask task = (LogWriteTask) target;
                TutorialFragment fragment = (TutorialFragment) task.target;

                ((RelativeLayout) TutorialFragment.getTimeLineView(fragment).getParent()).removeView((ImageView) task.first);
                ((RelativeLayout) TutorialFragment.getTimeLineView(fragment).getParent()).removeView((ImageView) task.second);
            }
            break;

            // Cases 0 to 4 each take a game widget off the scene and hand it back to its object
            // pool, in that order.
            case 0 : {
                LineShineAnimation tween = (LineShineAnimation) target;
                tween.remove();
                tween.gameInterface.getObjectPool().releaseLineShineAnimation(tween);
            }
            break;

            // Beyond the shared steps, marks the note dead, drops its note action and reports a
            // missed note to the game.
            case 1 : {
                NoteView tween = (NoteView) target;
                tween.isAlive = false;
                tween.remove();
                tween.removeAction(tween.notesAction);
                tween.gameInterface.onNoteMissed();
                tween.gameInterface.getObjectPool().releaseNoteView(tween);
            }
            break;

            case 2 : {
                ShadowView tween = (ShadowView) target;
                tween.remove();
                tween.gameInterface.getObjectPool().releaseShadow(tween);
            }
            break;

            case 3: {
                StarView tween = (StarView) target;
                tween.removeAction(tween.starAction);
                tween.remove();
                tween.gameInterface.getObjectPool().releaseStar(tween);
            }
            break;

            case 4: {
                TouchView tween = (TouchView) target;
                tween.remove();
                tween.gameInterface.getObjectPool().releaseTouch(tween);
            }
            break;

            // The target string is passed directly to the settings as the offer whose reward was
            // received.
            case 5:
                GalmefenSettings.getInstance().setOfferRewardReceived((String) target);
                break;

            // Lets the screen turn off again by clearing the keep-screen-on flag on the window of
            // the activity held in the handler's ad state.
            case 7: {
                ((Activity) ((VungleEventHandler) target).adState.activity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            break;

            // Throws on whichever thread runs this task, with the builder's text as the message.
            case 9: {
                throw new NullPointerException(((StringBuilder) target).toString());
            }

            // The wrapped exception stays available as the cause.
            case 11: {
                throw new RuntimeException((Exception) target);
            }

            case 13:
                // Moves the pager to page 1 with a smooth scroll.
                NewSongbookFragment.getViewPagerOf((NewSongbookFragment) target).setCurrentItem(1, true);
                break;

            case 14:
                // The toast and back navigation are skipped once the fragment is no longer
                // attached to an activity.
                if (((NewVipSubscribeCoinsFragment)target).getActivity() != null) {
                    UiUtils.makeToast(((NewVipSubscribeCoinsFragment)target).getActivity(), "This option is not available, please try again later.",Toast.LENGTH_SHORT);
                    ((NewVipSubscribeCoinsFragment)target).getActivity().onBackPressed();
                }
            break;

            case 15: {
                try {
                    // Builds a "sub" purchase from the purchase's response data and signature; any
                    // failure in validation is logged and not thrown.
                    DataUtils.validatePurchaseToken(new Purchase("sub", ((PurchaseInfo)target).responseData, ((PurchaseInfo)target).signature));
                } catch (Throwable e) {
                    GalmefenLog.error(NewVipSubscribeCoinsFragment.VIEW_TAG,  e);
                }
            }
            break;

           case 16:
                // Skips the toast and the back navigation once the fragment has no activity, as case
                // 14 does.
                if (((NewVipSubscribeFragment) target).getActivity() != null) {
                    UiUtils.makeToast(((NewVipSubscribeFragment) target).getActivity(), "This option is not available, please try again later.",Toast.LENGTH_SHORT);
                    ((NewVipSubscribeFragment) target).getActivity().onBackPressed();
                }
                break;

            case 17:
                ((ApprovedCoinsPopup) target).dismiss();
                break;

            case 18:
                // Resumes the songbook only when the popup's activity is a MainActivity; otherwise
                // nothing happens.
                if (RankAlertPopup.getAttachedActivity((RankAlertPopup)target) instanceof MainActivity) {
                    ((MainActivity) RankAlertPopup.getAttachedActivity((RankAlertPopup)target)).resumeSongBookAfterLogin(false);
                }
                break;

            case 19:
                // Clear the token for the next attempt
                try {
                    // Removes the stored token so the next login attempt gets a new one; a failure
                    // is printed and logged, not thrown.
                    GoogleAuthUtil.clearToken(GalmefenApplication.getInstance(), (String) ((GooglePlusLoginCallback)target).fragment.result);
                } catch (Throwable e) {
                    e.printStackTrace();
                    GalmefenLog.error(RankAlertPopup.getLogTag(), e);
                }
                break;

            case 20:
                // Clear the token for the next attempt
                try {
                    // Same token clearing as case 19, for the signup callback's fragment.
                    GoogleAuthUtil.clearToken(GalmefenApplication.getInstance(), (String) ((GooglePlusSignupLoginCallback)target).fragment.result);
                } catch (Throwable e) {
                    e.printStackTrace();
                    GalmefenLog.error(RankAlertPopup.getLogTag(), e);
                }
                break;

            case 21:
                // Does not return until MIDI playback finishes or is stopped.
                processMidi();
                break;

            // Fades out the video of the fragment held by the callbacks.
            case 22: PianoGameFragment.getMediaSupport(((PianoGameCallbacks)target).frag).fadeoutVideo();
                break;

            case 23: {
                PianoGameFragment tween = (PianoGameFragment) target;
                // Shows the pause button, then restarts the player, the media and the notes.
                PianoGameFragment.getPauseButton(tween).setVisibility(View.VISIBLE);
                PianoGameFragment.getPlayer(tween).play();
                PianoGameFragment.getMediaSupport(tween).play();
                PianoGameFragment.getGame(tween).onResumeNotes();
            }
            break;
            case 24:
                TutorialCallbackListener tween = (TutorialCallbackListener) target;
                TutorialFragment fragment = tween.tutorialFragment;

                // The finish event is sent only when the tutorial has a game activity interface.
                if(TutorialFragment.getGameActivityInterface(fragment) != null) {
                    TutorialFragment.getGameActivityInterface(fragment).onTutorialFinished();
                }
            break;

            // The target must be a MainActivity; this opens its VIP upgrade screen.
            case 27 : ((MainActivity) target).showUpgradeToVIPFragment();
                break;
        }
    }
}
