package app.zalmelor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.callavex.piano.features.pianoKeyboard.player.BubblesLayer;

/**
 * Bubbles layer task: fades out the marker label, preloads the next notes
 * or releases every key, depending on the mode.
 */
public final class BubblesFadeTask implements Runnable
{
	public final int mode;
	public final BubblesLayer layer;
	/**
	 * Constructor
	 */
	public BubblesFadeTask(BubblesLayer layer, int mode) 
	{
		this.mode = mode;
		this.layer = layer;
	}

	@Override
	public void run()
	{
		switch(mode)
		{
			case 0:
			{
				// Fades out and slides down by 1% of screen height at the same time over 0.25 s.
				// On a 1080 px screen that is 10.8 px.
				BubblesLayer.accessMarkerLabel(layer).addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.25F), Actions.moveBy(0.0F, -Gdx.graphics.getHeight() * 0.01F, 0.25F, Interpolation.fade))));
			}
			break;

			case 1:
			{
				try
				{
					// Any exception is printed and swallowed, so it never leaves run().
					BubblesLayer.accessLoadNextNotes(layer);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;

			default:
			{

				// Covers 21 through 108 inclusive, which is 88 calls. Values outside that range
				// are not released.
				for (int i = 21; i < 109; i++)
				{
					// release the key
					BubblesLayer.accessScreen(layer).getMainKeyboard().noteReleased(i);
				}
			}
		}
	}
}
