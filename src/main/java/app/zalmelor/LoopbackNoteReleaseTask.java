package app.zalmelor;

import com.callavex.piano.features.pianoKeyboard.player.BubblesLayer;

/**
 * Releases a note on the bubbles layer.
 */
public final class LoopbackNoteReleaseTask implements Runnable 
{
	public final int note;
	public final BubblesLayer layer;
	/**
	 * Read only by the switch in run, whose branches all make the same call.
	 */
	public final int mode;

	/**
	 * @param layer layer that releases the note
	 * @param note note value to release
	 * @param mode task variant
	 */
	public LoopbackNoteReleaseTask(BubblesLayer layer, int note, int mode)
	{
		this.mode = mode;
		this.layer = layer;
		this.note = note;
	}

	@Override
	public void run()
	{
		// Every mode makes the same call, so the note is released on the layer whatever value mode
		// holds.
		switch(mode)
		{
			case 0:
				// The note goes to the layer as given; nothing here checks its range.
				layer.noteReleased(note);
			break;

			case 1:
				layer.noteReleased(note);
			break;

			default:
				layer.noteReleased(note);
			break;
		}
	}
}
