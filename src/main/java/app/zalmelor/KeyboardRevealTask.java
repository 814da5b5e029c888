/*
 * Runs when NoteEventTask mode 0 has turned on auto-scroll, one second after that first pass: it
 * re-applies navigation keyboard visibility for the same queued notes and calls increaseKeysWindow
 * with zero on the main keyboard.
 */
package app.zalmelor;

import com.callavex.piano.features.pianoKeyboard.player.BubblesLayer;

import java.util.List;

import app.dispatch.BurstLineFinishRunnable;

public final class KeyboardRevealTask implements Runnable 
{
	public final List notes;
	public final boolean autoScroll;
	public final NoteEventTask owner;

	public KeyboardRevealTask(NoteEventTask owner, List nextNotes, boolean autoScroll) {
        this.owner = owner;
        this.notes = nextNotes;
        this.autoScroll = autoScroll;
    }

	@Override
	public void run() {
		BubblesLayer.accessScreen(owner.layer).getNavigationKeyboard().ensureVisibility(notes, autoScroll);
		BubblesLayer.accessScreen(owner.layer).getMainKeyboard().increaseKeysWindow(0.0f);
		// Schedules a BurstLineFinishRunnable in mode 1 for two seconds after this task runs.
		BubblesLayer.accessGame(owner.layer).runLaterInUIThread(2000L,
				new BurstLineFinishRunnable(this, 1));
	}
}
