/*
 * Applies a list of MIDI NoteOn events to the bubbles layer's screen, with the mode choosing the
 * effect. Mode 0 queues upcoming notes and may schedule an auto-scroll reveal. Mode 1 shows a
 * timed reaction label per marker note. Mode 2 presses a chord and makes its chord view glow. Any
 * other mode highlights and presses the notes one by one. KeyboardRevealTask reads this task's
 * layer when mode 0 hands off to it.
 */
package app.zalmelor;

import com.badlogic.gdx.Gdx;
import com.callavex.piano.features.pianoKeyboard.player.BubblesLayer;
import com.callavex.piano.features.pianoKeyboard.player.ChordView;
import com.leff.midi.event.NoteOn;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NoteEventTask implements Runnable 
{
	public final List notes;
	public final BubblesLayer layer;
	public final int mode;

	/**
	 * Constructor
	 * 
	 * @param list
	 *            notes to pass
	 * @param mode
	 *            task variant
	 */
	public NoteEventTask(BubblesLayer layer, List list, int mode) {
		this.mode = mode;
		this.layer = layer;
		this.notes = list;
	}

	@Override
	public void run()
	{
		switch(mode)
		{
			case 0:
			{
				// A null or empty list makes mode 0 do nothing. The other modes iterate the list
				// directly, so they need it non-null.
				if(notes == null || notes.isEmpty())
					break;
				// Appends to the list returned by the layer, and that same list object is what
				// KeyboardRevealTask later receives.
				final List nextNotes = BubblesLayer.accessNextNotes(layer);
				nextNotes.addAll(notes);
				boolean autoScroll = false;
				// Auto-scroll applies only in a tutorial, while the song roller's position is
				// still before the layer's first point in time.
				if (BubblesLayer.accessScreen(layer).isTutorial() && BubblesLayer.accessScreen(layer).getSongRoller().getCurrentPosition() < BubblesLayer.accessFirstPointInTime(layer))
				{
					autoScroll = true;
				}

				BubblesLayer.accessScreen(layer).getNavigationKeyboard().ensureVisibility(nextNotes, autoScroll);

				if (autoScroll) 
				{
					// A second visibility pass follows one second later, only when auto-scroll was
					// chosen.
					BubblesLayer.accessGame(layer).runLaterInUIThread(1000L, new KeyboardRevealTask(this, nextNotes, autoScroll));
				}
			}
			break;

			case 1:
			{
				NoteOn noteOn;
				for (Iterator localIterator = notes.iterator(); localIterator.hasNext();)
				{
					noteOn = (NoteOn) localIterator.next();
					Gdx.app.log(BubblesLayer.TAG, "Marker note: " + noteOn.getText());
					// Looks up the reaction by the note's text and reads its Double "duration".
					// The label time is that value times 1000, truncated, so 1.25 gives 1250. A
					// missing reaction entry throws NullPointerException here.
					double duration = ((java.lang.Double)((Map)BubblesLayer.accessGame(layer).getAssets().getReactions().get(noteOn.getText())).get("duration")).doubleValue();
					layer.label(noteOn.getText(), (long) (1000D * duration));
				}
			}
			break;

			case 2:
			{
				BubblesLayer.accessScreen(layer).getNavigationKeyboard().notesPressed(notes);

				for (Iterator localIterator2 = notes.iterator(); localIterator2.hasNext();)
				{
					NoteOn noteOn = (NoteOn) localIterator2.next();
					BubblesLayer.accessScreen(layer).getMainKeyboard().highlightNote(noteOn.getNoteValue());
				}

				if (!notes.isEmpty()) 
				{
					// Only the first note's position picks the chord view. With no view at that
					// position, nothing glows.
					ChordView actor = (ChordView) BubblesLayer.accessChordViewMap(layer).get(((NoteOn) notes.get(0)).getNotePosition());
					if (actor != null) {
						actor.glow();
					}
				}
			}
			break;

			default:
			{
				NoteOn noteOn;
				for (Iterator localIterator1 = notes.iterator(); localIterator1.hasNext();) {
					noteOn = (NoteOn) localIterator1.next();
					BubblesLayer.accessScreen(layer).getMainKeyboard().highlightNote(
							noteOn.getNoteValue());
					BubblesLayer.accessScreen(layer).getNavigationKeyboard().notePressed(
							noteOn.getNoteValue());
				}
				// A single visibility update after every note is pressed, using the overload
				// without the auto-scroll flag.
				BubblesLayer.accessScreen(layer)
						.getNavigationKeyboard()
						.ensureVisibility(notes);
			}
			break;
		}
	}

}
