package com.callavex.piano.features.pianoKeyboard;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * This class reacts to changes of the BPM slider: it updates the BPM label's text and moves the label to the slider's position.
 * Upon that, the class schedules another runnable in order to change the BPM of the game.
 * 
 */
public final class SliderChangeListener extends ChangeListener {
	
	
	
	public final Slider slider;
    public final PianoKeyboardFreePlayScreen screen;


	public SliderChangeListener(PianoKeyboardFreePlayScreen screen, Slider slider) {
        this.screen = screen;
        this.slider = slider;
    }

	/**
	 * Upon change of the slider, this method updates and positions the BPM label and schedules the BPM change runnable
	 * 
	 * @see BpmChangeRunnable
	 */
    @Override
    public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
    	PianoKeyboardFreePlayScreen localScreen = screen;
    	// The label shows the truncated value, the same one later sent to the metronome.
    	PianoKeyboardFreePlayScreen.getBpmLabel(localScreen).setText("" + (int) slider.getValue());
    	// The label follows the thumb across the slider width minus its own width, so it stays
    	// inside; it is centred vertically. Example: width 200, label 40, at 50%, gives x + 80.
    	PianoKeyboardFreePlayScreen.getBpmLabel(localScreen)
    			.setPosition(
    					PianoKeyboardFreePlayScreen.getSliderStageCoordinates(localScreen).x + ((PianoKeyboardFreePlayScreen.getSliderContainer(localScreen).getWidth() - PianoKeyboardFreePlayScreen.getBpmLabel(localScreen).getWidth()) * slider.getVisualPercent()), 
    					PianoKeyboardFreePlayScreen.getSliderStageCoordinates(localScreen).y + (PianoKeyboardFreePlayScreen.getSliderContainer(localScreen).getHeight()/2 - PianoKeyboardFreePlayScreen.getBpmLabel(localScreen).getHeight()/2));
    	// The BPM change is deferred through runLater with a delay of 0 rather than applied inside
    	// the change event.
    	screen.getGame().runLater(0, new BpmChangeRunnable(this));
    }
}
